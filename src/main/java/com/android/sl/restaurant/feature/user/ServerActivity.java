package com.android.sl.restaurant.feature.user;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sl.restaurant.Navigator;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.feature.base.BaseActivity;

public class ServerActivity extends BaseActivity {

    private String urlServer = "http://market.api.shop.example:8089/SLService.html";
    private String urlCoupon = "http://market.api.shop.example:8089/SLPointRule.html";
    private String urlSalesPolicy = "http://market.api.shop.example/SalesPolicy.html";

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
        ButterKnife.bind(this);

        serverWebView.getSettings().setTextZoom(70);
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
