package com.android.sl.restaurant.feature.goodsdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.sl.restaurant.R;

public class GoodsDetailWebViewFragment extends Fragment {
    /**
     * Must be set before onViewCreated first runs, since it is loaded into the WebView there; it
     * is kept in the arguments too, so a fragment the system recreates still has it.
     */
    private String mHtmlString;

    public static GoodsDetailWebViewFragment newInstance() {
        Bundle args = new Bundle();
        GoodsDetailWebViewFragment fragment = new GoodsDetailWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setHtmlString(String mHtmlString) {
        this.mHtmlString = mHtmlString;
        getArguments().putString("htmlString", mHtmlString);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gd_webview, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = view.findViewById(R.id.goodsDetailWebView);
        mHtmlString = getArguments().getString("htmlString");
        // Installed before the page is loaded so that link taps on it already go through this
        // client.
        webView.setWebViewClient(new SLWebViewClient());
        // Loads the string as an HTML document in UTF-8, not as a URL.
        webView.loadDataWithBaseURL(null, mHtmlString, "text/html", "UTF-8", null);
        WebSettings webSettings = webView.getSettings();
        // With overview mode, the page is laid out at its own viewport width and zoomed out to fit
        // the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * Keeps link navigation inside the same WebView.
     */
    private class SLWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps navigation in this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
