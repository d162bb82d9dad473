/*
 * Lets the user set a login password for the phone number passed in the "phoneNum" extra. Both
 * input fields are watched while typing, and checkPsw turns the submit button blue once both hold
 * 6–20 characters, match, and pass InputUtils.isLetterDigit. Tapping submit checks again for empty
 * fields, equality and isLetterDigit, then posts the password as new_password under request type
 * 1. A reply code of "1" closes the screen, first opening RegisteTipActivity when the stored
 * authed value is not 2.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.SettingCodeBean;
import com.zalvivik.ange.utils.InputUtils;
import com.zalvivik.ange.utils.Tools;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.HashMap;

public class SettingCodeActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private static final String TAG = "SettingCodeActivity";

    private TextView tv_setting_intro,tv_setting_code;
    private EditText et_setting_code,et_setting_code_two;


    private String phoneNum;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        // setview must run first, because initData writes to tv_setting_intro and the watchers
        // below attach to both input fields.
        setview();
        initData();

        et_setting_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change in either field re-runs checkPsw, so the button reflects the latest
                // pair of inputs.
                checkPsw();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        et_setting_code_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkPsw();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public int setxmlview() {
        // The immersion bar is set up each time setxmlview is called, just before the layout id is
        // returned.
        setmImmersionBar();
        return R.layout.activity_setting_code;
    }

    private void initData() {
        phoneNum = getIntent().getStringExtra("phoneNum");

        // Shows the number after a +86 prefix; a missing extra leaves phoneNum null and the text
        // reads "null".
        tv_setting_intro.setText("当前手机号 +86 " + phoneNum);

    }

    private void setview() {
        tv_setting_intro = findViewById(R.id.tv_setting_intro);
        et_setting_code = findViewById(R.id.et_setting_code);
        et_setting_code_two = findViewById(R.id.et_setting_code_two);
        tv_setting_code = findViewById(R.id.tv_setting_code);
        tv_setting_code.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_setting_code) {
            // Both inputs are trimmed, so entries of only spaces count as empty below.
            String password = et_setting_code.getText().toString().trim();
            String confirm = et_setting_code_two.getText().toString().trim();
            if (Tools.isNull(password)||Tools.isNull(confirm)) {
                Tools.showInfo(this,"请输入密码");
                return;
            }
            if (password.equals(confirm)) {
                boolean b = InputUtils.isLetterDigit(et_setting_code.getText().toString());

                if (b == true) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // confirm equals password at this point, so sending either gives the same
                    // value.
                    map.put("new_password", confirm);
                    getP().requestPost(1,"https://logistics.example/api/v1/driver/set_password?",map);

                } else {
                    hideKeyboard(tv_setting_code.getRootView());
                    // Hides the keyboard, then shows the rule: 6–20 characters combining digits
                    // and letters.
                    ToastUtils.s(this, "请输入6-20位的数字与字母组合的密码");
                }

            } else {
                //密码不一致的提示
                Tools.showInfo(this,"两次密码输入不一致");
            }
        }
    }

    @Override
    public void requestCurrencyView(int requestType, String result) {
        // Only type 1 is handled, and the progress dialog is closed before the reply is parsed.
        if(requestType==1){
            Tools.closeProgressDialog();
            SettingCodeBean bean=new Gson().fromJson(result,SettingCodeBean.class);
            if(bean.getResult().getCode().equals("1")){
                // When the code is "1", an authed value other than 2 sends the user on to
                // RegisteTipActivity; in both cases this screen then finishes.
                if(shareference.getAuthed()!=2){
                    startActivity(new Intent(this, RegisteTipActivity.class));
                }
                finish();

            }
        }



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


    /**
     * 密码的验证填写
     */
    private void checkPsw() {

        // The button changes only when all four checks pass. For example, "abc123" in both fields
        // passes the length and equality checks, and the result then depends on isLetterDigit.
        if (et_setting_code.getText().toString().length() >= 6 && et_setting_code.getText().toString().length()<=20) {
            if (et_setting_code_two.getText().toString().length() >= 6 && et_setting_code_two.getText().toString().length()<=20) {
                if (et_setting_code.getText().toString().equals(et_setting_code_two.getText().toString())) {

                    boolean b = InputUtils.isLetterDigit(et_setting_code.getText().toString());

                    if (b == true) {
                        tv_setting_code.setBackground(getResources().getDrawable(R.drawable.shape_button_blue));
                        tv_setting_code.setTextColor(getResources().getColor(R.color.white));
                    }
                }

            }

        }
    }
}
