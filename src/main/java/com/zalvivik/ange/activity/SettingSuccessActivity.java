/*
 * Confirmation screen shown after registration: it sets its header text and offers two exits. The
 * back button just finishes. The setting-code button finishes with result code 500, so the screen
 * that started it can tell which way the user left. No presenter is created, and both request
 * callbacks are empty.
 */
package com.zalvivik.ange.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;

public class SettingSuccessActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private static final String TAG = "SettingSuccessActivity";

    private LinearLayout btn_back;
    private TextView tv_top_title;
    private TextView tv_setting_code;

    @Override
    protected void initview() {
        setmImmersionBar();
        setview();
        initData();
    }

    private void initData() {
        tv_top_title.setText("成功注册");
    }

    private void setview() {
        btn_back = findViewById(R.id.btn_back);
        tv_top_title = findViewById(R.id.tv_top_title);
        tv_setting_code = findViewById(R.id.tv_setting_code);
        tv_setting_code.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_setting_code:
                // 500 is the only result this screen sets; leaving by the back button keeps the
                // default result.
                setResult(500);
                finish();
                break;
        }
    }

    @Override
    protected CurrencyPresenter createP() {
        // No presenter is created, so this screen sends no requests.
        return null;
    }

    @Override
    public void requestCurrencyView(int requestType, String result) {

    }

    @Override
    public void requestCurrencyViewFailed() {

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
    public int setxmlview() {
        return R.layout.activity_setting_success;
    }

}
