/*
 * Shows the app version from Tools.getVersion in the about layout when initview runs. The
 * activity's presenter type is CurrencyPresenter, so it implements CurrencyView, yet it sends no
 * request and both reply callbacks are empty. A tap on tv_next opens CarInfoActivity, and clicks
 * on any other view do nothing.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.utils.Tools;

public class AboutActivity extends BaseActivity<CurrencyPresenter> implements
        View.OnClickListener, CurrencyView {
    private TextView tv_version;

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_about;
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        tv_version = findViewById(R.id.tv_version);
        // The version is prefixed with "Version ", so a version string of 1.2 is shown as "Version
        // 1.2".
        tv_version.setText("Version " + Tools.getVersion(AboutActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                startActivity(new Intent(this, CarInfoActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestCurrencyView(int type, String str) {

    }

    @Override
    public void requestCurrencyViewFailed() {

    }
}
