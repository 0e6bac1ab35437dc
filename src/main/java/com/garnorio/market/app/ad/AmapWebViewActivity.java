/*
 * A bare web page screen. It builds a WebView in code as the whole content, sets the title extra
 * as the window title and loads the url extra when present. The plain WebViewClient keeps link
 * navigation inside this view, and back steps through its history before closing.
 */
package com.garnorio.market.app.ad;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 广告服务页面的替身：原广告页面不在本工程中，这里不重建它，只用一个WebView打开extra里的url，
 * 标题取extra里的title。
 */
public class AmapWebViewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
