/*
 * Shows one of three backend HTML pages in a WebView, choosing the page and its title from the int
 * that Navigator reads from the launching intent.
 */
package com.android.sl.restaurant.feature.user;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sl.restaurant.Navigator;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.feature.base.BaseActivity;

public class ServerActivity extends BaseActivity {

    // The pages are served by the backend, at the base URL RetrofitHost points at.
    private String urlServer = RetrofitHost.getRetrofit().baseUrl() + "SLService.html";
    private String urlCoupon = RetrofitHost.getRetrofit().baseUrl() + "SLPointRule.html";
    private String urlSalesPolicy = RetrofitHost.getRetrofit().baseUrl() + "SalesPolicy.html";

    int flag;
    @BindView(R.id.serverWebView)
    WebView serverWebView;

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_server;
    }

    @Override
    protected String getChildTitle() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills serverWebView, and every later line uses it, so this call must come first.
        ButterKnife.bind(this);

        // Scales the page text to 70 percent of the normal size.
        serverWebView.getSettings().setTextZoom(70);
        // A value other than 0, 1 or 2 matches no branch, so nothing is loaded and the title stays
        // the empty one from getChildTitle.
        flag = Navigator.getInt(getIntent());

        // 0: service agreement, 1: points rules, 2: after-sales policy
        if(flag == 1) {
            super.setTitle("积分优惠规则");
            serverWebView.loadUrl(urlCoupon);
        } else if(flag == 0) {
            super.setTitle("服务协议");
            serverWebView.loadUrl(urlServer);
        } else if(flag == 2) {
            super.setTitle("售后规则");
            serverWebView.loadUrl(urlSalesPolicy);
        }
    }
}
