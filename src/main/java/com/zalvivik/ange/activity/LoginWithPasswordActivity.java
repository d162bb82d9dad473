/*
 * Signs a driver in with a phone number and password, but only once the agreement box is ticked.
 * loginByPsw posts request 1, and requestCurrencyView reads its response. On success that method
 * saves the token and driver status and binds the device under request 2. It then sends the user
 * to password setup, verification or the home screen, and finishes. Other links on the screen open
 * the agreement page, open the forgotten-password screen for a result, or replace this screen with
 * code login.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.ActivityManger;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.LoginByCodeBean;
import com.zalvivik.ange.utils.Const;

import java.util.HashMap;

public class LoginWithPasswordActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private static final String TAG = "LoginWithPasswordActivity";

    private TextView tv_codeLogin_paper;
    private EditText et_codeLogin_phone, et_codeLogin_psw;
    private TextView tv_codeLogin_code;
    private TextView tv_codeLogin_password;
    private CheckBox cb_codeLogin_paper;
    private TextView tv_codeLogin_forget;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        setview();
        initData();
    }

    private void initData() {
        // The box starts unchecked, so each visit needs a fresh tick before loginByPsw can run.
        cb_codeLogin_paper.setChecked(false);
    }

    private void setview() {
        tv_codeLogin_paper=findViewById(R.id.tv_codeLogin_paper);
        et_codeLogin_phone=findViewById(R.id.et_codeLogin_phone);
        et_codeLogin_psw=findViewById(R.id.et_codeLogin_psw);
        tv_codeLogin_code=findViewById(R.id.tv_codeLogin_code);
        tv_codeLogin_password=findViewById(R.id.tv_codeLogin_password);
        cb_codeLogin_paper=findViewById(R.id.cb_codeLogin_paper);
        tv_codeLogin_forget=findViewById(R.id.tv_codeLogin_forget);

        tv_codeLogin_forget.setOnClickListener(this);
        tv_codeLogin_password.setOnClickListener(this);
        tv_codeLogin_code.setOnClickListener(this);
        tv_codeLogin_paper.setOnClickListener(this);
    }

    private void loginByPsw() {
        HashMap<String, String> map = new HashMap<>();
        // Phone and password are sent exactly as typed, with no trimming or empty check here.
        map.put("phone", et_codeLogin_phone.getText().toString());
        map.put("password", et_codeLogin_psw.getText().toString());
        getP().requestPost(1, "https://app.example/api/v1/driver/password_login?", map);
    }
    private void bindService() {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", Const.DeviceId);
        // Tag 2. requestCurrencyView acts only on tag 1, so this response is parsed and then
        // ignored.
        getP().requestPost(2, "https://app.example/api/v1/common/bind_device?", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_codeLogin_code://登陆
                if (cb_codeLogin_paper.isChecked()) {
                    loginByPsw();
                } else {
                    showToast("请同意安鸽平台服务协议");
                }
                break;
            case R.id.tv_codeLogin_forget://  忘记密码
                startActivityForResult(new Intent(LoginWithPasswordActivity.this, ForgetCodeActivity.class), 200);
                break;
            case R.id.tv_codeLogin_paper://《登录注册协议》
                Intent intent2 = new Intent(LoginWithPasswordActivity.this, WebviewActivity.class);
                intent2.putExtra("content", "http://app.example/yonghuxieyi.html");
                intent2.putExtra("title", "登录注册协议");
                startActivity(intent2);
                break;
            case R.id.tv_codeLogin_password:// 验证码登录
                startActivity(new Intent(LoginWithPasswordActivity.this, LoginActivity.class));
                // Finishing here swaps one login screen for the other instead of stacking them.
                finish();
                break;
        }
    }

    @Override
    public void requestCurrencyView(int requestType, String json) {
        // Every response is parsed as LoginByCodeBean before the tag is checked. The null checks
        // stop an empty body or a missing result from reaching getCode.
        LoginByCodeBean bean = new Gson().fromJson(json, LoginByCodeBean.class);
        if (requestType == 1 && bean != null && bean.getResult() != null) {
            if (bean.getResult().getCode().equals("1")) {
                shareference.setToken(bean.getData().getAccess_token());
                shareference.setAuthStatus(bean.getData().getDriver_status());
                bindService();
                showToast("登录成功");
                // Routing goes in this order. If is_set_password is 0, the password-setup screen
                // opens with the phone number. Otherwise, if driver_status is 0, verification
                // opens. Otherwise HomeActivity opens, but only when ActivityManger.activityList
                // holds exactly one entry. The screen finishes in all three cases.
                if (bean.getData().getIs_set_password() == 0) {
                    startActivity(new Intent(this, SettingCodeActivity.class).putExtra("phoneNum", et_codeLogin_phone.getText().toString()));
                } else {
                    if (bean.getData().getDriver_status() == 0) {
                        startActivity(new Intent(this, VerifyActivity.class));
                    }else{
                        if (ActivityManger.activityList.size()==1){
                            startActivity(new Intent(this, HomeActivity.class));
                        }
                    }
                }
                finish();
            } else {
                // The empty-string prefix turns a null message into the text "null" rather than
                // passing null to the toast.
                showToast("" + bean.getResult().getMessage());
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from request 200 (the forgotten-password screen) or from request 100 closes
        // this screen. Any other result leaves it open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                finish();
            } else if (requestCode == 200) {
                finish();
            }
        }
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
        return R.layout.activity_login_with_password;
    }
}
