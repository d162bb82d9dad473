/*
 * A single-field editor opened for a result. The caller's int extra "type" picks name mode (0,
 * plain text) or contact mode (1, digits only). Confirming returns the typed text under the "data"
 * extra with RESULT_OK. Cancelling finishes without setting a result, so the caller receives
 * RESULT_CANCELED. A presenter is created, but this screen issues no requests, so its request
 * callbacks stay empty.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;

public class EditInfoActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener,
        CurrencyView {

    /**
     * Stays -1 until initData reads the launch extra, and it also stays -1 when the extra is
     * absent.
     */
    private int type = -1;
    private EditText et_input;
    private TextView tv_title, tv_ok, tv_cancel;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        type = getIntent().getIntExtra("type", -1);
        et_input = findViewById(R.id.et_input);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_title = findViewById(R.id.tv_title1);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        // Any type other than 0 or 1 leaves the input type and title as the layout defines them.
        if (type == 0) {
            et_input.setInputType(InputType.TYPE_CLASS_TEXT);
            tv_title.setText("设置名称");
        } else if (type == 1) {
            et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv_title.setText("设置联系方式");
        }
    }

    @Override
    public void requestCurrencyView(int resCode, String response) {

    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_edit_info;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_ok:
                Intent intent = new Intent();
                // An empty field is returned as an empty string, and any validation is left to the
                // caller.
                intent.putExtra("data", et_input.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
