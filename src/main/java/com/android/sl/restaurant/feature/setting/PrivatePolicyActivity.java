/*
 * Displays the user authorization agreement. BaseActivity supplies the frame from getChildLayoutId
 * and the title from getChildTitle. onCreate then loads a page bundled in the app's assets into
 * the WebView, so no network is needed to show it.
 */
package com.android.sl.restaurant.feature.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.feature.base.BaseActivity;

/**
 * 用户授权协议, shown from the app's own page in assets/www.
 */
public class PrivatePolicyActivity extends BaseActivity {

    private static final String URL_PRIVATE_POLICY = "file:///android_asset/www/private_policy.html";

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_private_policy;
    }

    @Override
    protected String getChildTitle() {
        return "用户授权协议";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.privatePolicyWebView);
        webView.loadUrl(URL_PRIVATE_POLICY);
    }
}
