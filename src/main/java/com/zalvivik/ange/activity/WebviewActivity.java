/*
 * Opens the page inside the app's own WebView with JavaScript turned on. initview reads both
 * extras, so the caller is expected to set them.
 */
package com.zalvivik.ange.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.R;
import com.zalvivik.ange.view.CustomerTitleView;

/**
 * Shows a web page: the "title" extra in the title bar and the "content" extra (a URL) below it.
 */
public class WebviewActivity extends BaseActivity<CurrencyPresenter> {

    @Override
    protected CurrencyPresenter createP() {
        // This screen sends no requests, so it makes no presenter.
        return null;
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_webview;
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initview() {
        CustomerTitleView view_title = findViewById(R.id.view_title);
        view_title.tvTitle.setText(getIntent().getStringExtra("title"));
        WebView web_view = findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes links open in this WebView instead of being handed
        // to an outside browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("content"));
    }
}
