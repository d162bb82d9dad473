/*
 * Signs a user in with a phone number and an SMS verification code, for a trade account or a
 * driver account as set by Const.IdentityType. Tapping the code link checks the phone field, locks
 * that link for a 30-second countdown and posts request 1. Its response stores the server's
 * msg_code, which the later login request (request 2) sends back with the code the user typed.
 * CurrencyPresenter hands every response to requestCurrencyView under its integer tag. On a
 * successful login that method saves the phone and access token, binds the device for drivers,
 * opens the matching home screen and finishes.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.Base.Shareference;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.LoginByCodeBean;
import com.zalvivik.ange.bean.LoginCodeBean;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.CountDownButtonHelper;
import com.zalvivik.ange.utils.Tools;

import java.util.HashMap;

public class LoginActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    private static final String TAG = "LoginActivity";
    ImageView iv_black_back;//返回
    CountDownButtonHelper helperButton;
    TextView tv_codeLogin_paper;//用户协议
    TextView tv_login;//登录
    EditText et_codeLogin_code;
    CheckBox cb_codeLogin_paper;//协议
    EditText et_codeLogin_phone;//手机号
    /**
     * Trimmed phone taken on each login tap. requestCurrencyView saves it as the user's login
     * phone when the login response arrives, whatever its result code.
     */
    String loginPhone = "";//登录手机号
    /**
     * Value issued by the server in the send-code response. It stays null until a send-code
     * request succeeds, and the login request sends whatever it holds at that moment.
     */
    String msg_code;
    private TextView tv_code_tips;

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
        // The agreement box starts unchecked each time the screen is built, so the user must tick
        // it before a login request can be sent.
        cb_codeLogin_paper.setChecked(false);
    }

    private void setview() {
        iv_black_back = findViewById(R.id.iv_black_back);
        tv_codeLogin_paper = findViewById(R.id.tv_codeLogin_paper);
        tv_login = findViewById(R.id.tv_login);
        et_codeLogin_code = findViewById(R.id.et_codeLogin_code);
        cb_codeLogin_paper = findViewById(R.id.cb_codeLogin_paper);
        et_codeLogin_phone = findViewById(R.id.et_codeLogin_phone);
        tv_code_tips = findViewById(R.id.tv_code_tips);

        iv_black_back.setOnClickListener(this);
        tv_codeLogin_paper.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_code_tips.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_black_back:
                finish();
                break;
            case R.id.tv_codeLogin_paper://《服务协议与隐私政策》
                Intent intent2 = new Intent(LoginActivity.this, WebviewActivity.class);
                intent2.putExtra("content", "http://app.example/yonghuxieyi.html");
                intent2.putExtra("title", "服务协议与隐私政策");
                startActivity(intent2);
                break;
            case R.id.tv_code_tips://获取验证码
                if (TextUtils.isEmpty(et_codeLogin_phone.getText().toString().trim())) {
                    Tools.showInfo(LoginActivity.this, "手机号码为空");
                    return;
                }
                // The countdown starts before the request is posted, so the link stays locked for
                // the full 30 seconds even when the request fails or the server rejects the
                // number.
                countTime();
                Tools.showProgressDialog(this, "获取中...");

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("phone", et_codeLogin_phone.getText().toString().trim());
                hashMap.put("type", "login");
                // Tag 1 sends the response to the branch of requestCurrencyView that stores
                // msg_code.
                getP().requestPost(1, "https://app.example/api/v1/common/send_msg_code?", hashMap);
                break;
            case R.id.tv_login://立即登录
                loginPhone = et_codeLogin_phone.getText().toString().trim();
                // The checks run in this order: empty phone, empty code, phone format, then
                // agreement. The first one that fails shows its message, and nothing is sent.
                if (Tools.isNull(loginPhone)) {
                    Tools.showInfo(LoginActivity.this, "请输入手机号码");
                    return;
                }
                if (Tools.isNull(et_codeLogin_code.getText().toString())) {
                    Tools.showInfo(LoginActivity.this, "请输入验证码");
                    return;
                }
                // matches() requires the whole string to fit: an optional plus sign with digits,
                // then 1, a digit from 2 to 9 and nine more digits. So 13812345678 passes, while
                // 10812345678 (second digit 0) and the ten-digit 1381234567 are rejected.
                if (loginPhone.matches("(\\+\\d+)?1[23456789]\\d{9}$")) {
                    if (cb_codeLogin_paper.isChecked()) {
                        HashMap<String, String> map = new HashMap<>(3);
                        map.put("phone", et_codeLogin_phone.getText().toString().trim());
                        map.put("msg_code", msg_code);
                        map.put("check_code", et_codeLogin_code.getText().toString().trim());
                        // IdentityType 0 selects the trade login endpoint and any other value
                        // selects the driver endpoint. Both use tag 2, so one response branch
                        // handles them.
                        if (Const.IdentityType == 0) {
                            getP().requestPost(2, "https://app.example/api/v1/trade/login?", map);
                        } else {
                            getP().requestPost(2, "https://app.example/api/v1/driver/phone_login?", map);
                        }
                        Tools.showProgressDialog(this, "");
                    } else {
                        Tools.showInfo(LoginActivity.this, "请同意安鸽平台服务协议");
                    }
                } else {
                    Tools.showInfo(LoginActivity.this, "请输入正确的手机号码");
                }
                break;
            default:
                break;
        }
    }


    //倒计时30s
    private void countTime() {
        tv_code_tips.setTextColor(getResources().getColor(R.color.c999999));
        tv_code_tips.setEnabled(false);
        helperButton = new CountDownButtonHelper(tv_code_tips, "秒后重新发送", 30, 1);
        // When the countdown ends, the link is enabled again, turned back to the accent colour and
        // relabelled, so another code can be requested.
        helperButton.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                tv_code_tips.setEnabled(true);
                tv_code_tips.setTextColor(getResources().getColor(R.color.c489AF8));
                tv_code_tips.setText("重新获取");
            }
        });
        helperButton.start();
    }

    /**
     * Posts the stored Const.DeviceId under tag 9. requestCurrencyView has no branch for tag 9, so
     * nothing is done with this response.
     */
    private void bindService() {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", Const.DeviceId);
        getP().requestPost(9, "https://app.example/api/v1/common/bind_device?", map);
    }

    @Override
    public void requestCurrencyView(int requestType, String json) {
        Log.e("ss", "requestCurrencyView=" + requestType);
        if (requestType == 1) {
            Tools.closeProgressDialog();

            // This branch and the next expect the JSON to parse into a bean with a non-null
            // result, and only result code "1" counts as success.
            LoginCodeBean bean = new Gson().fromJson(json, LoginCodeBean.class);
            if (bean.getResult().getCode().equals("1")) {
                msg_code = bean.getData().getMsg_code();
            } else {
                Tools.showInfo(LoginActivity.this, bean.getResult().getMessage());
            }
        } else if (requestType == 2) {
            // The phone is stored before the result code is checked, so a rejected login still
            // overwrites the saved login phone.
            Const.PHONE = loginPhone;
            shareference.setUserLoginPhone(loginPhone);
            Tools.closeProgressDialog();
            LoginByCodeBean bean = new Gson().fromJson(json, LoginByCodeBean.class);
            String code = bean.getResult().getCode();
            if (code.equals("1")) {
                // Trade accounts store the token through setToken2 and drivers through setToken.
                // Only drivers go on to bind the device.
                if (Const.IdentityType == 0) {
                    shareference.setToken2(bean.getData().getAccess_token());
                } else {
                    shareference.setToken(bean.getData().getAccess_token());
                    bindService();
                }
                Tools.showInfo(LoginActivity.this, "登录成功");
                if (Const.IdentityType == 0) {
                    Intent intent = new Intent(LoginActivity.this, HomeTradingActivity.class);
                    intent.putExtra("click_fragment", "首页");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    intent.putExtra("click_fragment", "首页");
                    startActivity(intent);
                }
                finish();
            } else if (code.equals("-4")) {
                if (Const.IdentityType == 0) {
                    String access_token = bean.getData().getAccess_token();
                    Shareference.TOKEN2 = access_token;
                    shareference.setToken2(access_token);
                } else {
                    String access_token = bean.getData().getAccess_token();
                    Shareference.TOKEN = access_token;
                    shareference.setToken(access_token);
                    Intent intent = new Intent();
                    intent.putExtra("code", code);
                    setResult(RESULT_OK, intent);
                }
                finish();
            } else {
                Tools.showInfo(LoginActivity.this, bean.getResult().getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 100 finishes this screen after posting the
        // driver-info request when the returned code is "1", and request 200 simply finishes it.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getStringExtra("code"))) {
                        if (!data.getStringExtra("code").equals("-4")) {
                            if (data.getStringExtra("code").equals("1")) {
                                getP().requestPost(2, "https://app.example/api/v1/driver/get_info?");
                            }
                        }
                    }
                }
                finish();
            } else if (requestCode == 200) {
                finish();
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        // Closes any open progress dialog when a request fails. No message is shown to the user.
        Tools.closeProgressDialog();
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
        return R.layout.activity_login;
    }
}
