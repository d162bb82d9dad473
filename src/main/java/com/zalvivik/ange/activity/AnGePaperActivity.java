/*
 * Opens one fixed web page in a WebView with JavaScript turned on, below a back button that closes
 * the screen. No presenter is created, and links tapped in the page load inside the same WebView.
 */
package com.zalvivik.ange.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.BasePresenter;
import com.zalvivik.ange.R;

public class AnGePaperActivity extends BaseActivity {
    @Override
    protected void initview() {
        initData();
    }
    private void initData() {
        btn_back = findViewById(R.id.btn_back);
        webiew = findViewById(R.id.webiew);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webiew.getSettings().setJavaScriptEnabled(true);//设置webview支持javascript脚本
        webiew.loadUrl("http://www.baidu.com");
        // The client is attached after loadUrl has been called; every link the page opens is
        // loaded again inside this WebView.
        webiew.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    protected BasePresenter createP() {
        return null;
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_ange_paper;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return null;
    }

    LinearLayout btn_back;
    WebView webiew;
    int netState=0;
}
