/*
 * Opens the address passed in extra "urlPath" in a WebView with JavaScript on, and titles the
 * screen with extra "urlTitle".
 */
package com.caldador.bjevapp.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldador.bjevapp.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 通用网页界面: shows the page of extra "urlPath", titled by extra "urlTitle".
 */
public class CommonWebViewActivity extends BaseActivity {

    @ViewInject(R.id.common_web_view)
    private WebView webView;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_common_web_view);
    }

    @Override
    public void init() {
        setTitle(getIntent().getStringExtra("urlTitle"));
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("urlPath"));
    }
}
