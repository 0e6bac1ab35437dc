/*
 * An in-app browser that loads the intent's url into the layout's WebView and uses the title extra
 * as the screen title. Back walks the page history before closing the screen. When launched with
 * type ARCHIVE, finishing opens ArchiveDetailActivity with the same id and package, so the archive
 * detail follows this page.
 */
package com.garnorio.market.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnorio.market.app.archive.ArchiveDetailActivity;
import com.garnorio.market.app.base.BaseTitleFragmentActivity;
import com.yxxinglin.xzid152422.R;

/**
 * 内置浏览器：显示extra里的title和url
 */
public class WebViewActivity extends BaseTitleFragmentActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Found after super.onCreate, which has already set layout_webview as the content view.
        webView = (WebView) findViewById(R.id.layout_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing or empty url leaves a blank page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Content is the WebView from the layout, so no fragment is added.
     */
    @Override
    protected void addFragment() {
    }

    @Override
    protected void initTitle() {
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * 首次进入存档时先看说明页，看完后进入存档详情
     */
    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, whether the back key or the title bar's up arrow; id defaults
        // to 0 when absent.
        if ("ARCHIVE".equals(getIntent().getStringExtra("type"))) {
            Intent intent = new Intent(this, ArchiveDetailActivity.class);
            intent.putExtra("id", getIntent().getIntExtra("id", 0));
            intent.putExtra("package", getIntent().getStringExtra("package"));
            startActivity(intent);
        }
    }
}
