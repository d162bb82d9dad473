/*
 * Second step of phone login: the caller has already sent the code and passes the phone, msg_code
 * and a click_from tag in the Intent. A countdown starts at once and hides the resend link until
 * it ends, and resending posts a new type-1 request whose reply replaces msg_code. When
 * SecurityCodeView reports full input, inputComplete posts a type-2 login to one of two endpoints
 * chosen by Const.IdentityType. requestCurrencyView then stores the token and routes by result
 * code and click_from.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.Base.Shareference;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.LoginByCodeBean;
import com.zalvivik.ange.bean.LoginCodeBean;
import com.zalvivik.ange.code.SecurityCodeView;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.CountDownButtonHelper;
import com.zalvivik.ange.utils.Tools;

import java.util.HashMap;

public class GetCodeActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, SecurityCodeView.InputCompleteListener, CurrencyView {
    private TextView tv_code_getCode, tv_code_tips, tv_code_intro;
    private SecurityCodeView et_code_security;
    /**
     * Server token paired with the typed code; it starts from the Intent and is replaced by each
     * successful resend reply.
     */
    private String msg_code = "";
    private String phoneNum;//手机号
    private static final String TAG = "GetCodeActivity";
    /**
     * Tag of the launching screen; decides where a successful login goes.
     */
    private String click_from;
    private String check_code = "";
    /**
     * Current countdown; each resend replaces it with a new one and onDestroy ends the latest.
     */
    CountDownButtonHelper helperButton;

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
        setview();
        initData();
    }

    @Override
    public int setxmlview() {
        setmImmersionBar();
        return R.layout.activity_get_code;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    /**
     * Reads the Intent extras before countTime so that the intro text and later requests use the
     * passed phone; the countdown starts at once because a code has just been sent.
     */
    private void initData() {
        phoneNum = getIntent().getStringExtra("loginPhone");
        click_from = getIntent().getStringExtra("click_from");
        msg_code = getIntent().getStringExtra("msg_code");
        tv_code_intro.setText("验证码已发送至手机 +86 " + phoneNum);
        countTime();
    }

    private void setview() {
        tv_code_getCode = findViewById(R.id.tv_code_getCode);
        et_code_security = findViewById(R.id.et_code_security);
        tv_code_tips = findViewById(R.id.tv_code_tips);
        tv_code_intro = findViewById(R.id.tv_code_intro);
        tv_code_getCode.setOnClickListener(this);
        et_code_security.setInputCompleteListener(this);
        et_code_security.performClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_code_getCode:
                // Only an empty string counts as missing; a null phoneNum goes on to the request.
                if ("".equals(phoneNum)) {
                    Tools.showInfo(GetCodeActivity.this, "手机号码为空");
                } else {
                    // Starts a fresh countdown and swaps the link for the countdown text before
                    // the request, so the link cannot be tapped again while the timer runs.
                    countTime();
                    tv_code_getCode.setVisibility(View.GONE);
                    tv_code_tips.setVisibility(View.VISIBLE);
                    Tools.showProgressDialog(GetCodeActivity.this, "获取中...");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", phoneNum);
                    map.put("type", "login");
                    getP().requestPost(1, "https://api.example/api/v1/common/send_msg_code?", map);
                }
                break;
            default:
                break;
        }
    }

    private void countTime() {
        // The countdown runs on tv_code_tips; when it finishes the tips view is hidden and the
        // resend link shown again.
        helperButton = new CountDownButtonHelper(tv_code_tips, "秒后重新发送", 30, 1);
        helperButton.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                tv_code_tips.setVisibility(View.GONE);
                tv_code_getCode.setVisibility(View.VISIBLE);
            }
        });
        helperButton.start();
    }


    @Override
    public void deleteContent(boolean isDelete) {

    }

    @Override
    public void inputComplete() {
        check_code = et_code_security.getEditContent();
        HashMap<String, String> map = new HashMap<>(3);
        map.put("phone", phoneNum);
        map.put("msg_code", msg_code);
        map.put("check_code", check_code);
        if (Const.IdentityType == 0) {
            getP().requestPost(2, "https://api.example/api/v1/trade/login?", map);
        } else {
            getP().requestPost(2, "https://api.example/api/v1/driver/phone_login?", map);
        }
        Tools.showProgressDialog(GetCodeActivity.this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown when the screen is destroyed.
        helperButton.over();
    }

    @Override
    public void requestCurrencyView(int type, String json) {
        // Closes the progress dialog first, whatever the reply type.
        Tools.closeProgressDialog();
        if (type == 1) {
            Tools.closeProgressDialog();
            LoginCodeBean loginCodeBean = new Gson().fromJson(json, LoginCodeBean.class);
            if (loginCodeBean.getResult().getCode().equals("1")) {
                msg_code = loginCodeBean.getData().getMsg_code();
            } else {
                Tools.showInfo(GetCodeActivity.this, loginCodeBean.getResult().getMessage());
            }
        } else if (type == 2) {
            // The phone is saved in Const.PHONE and preferences before the result is checked, so
            // it is kept even when login fails.
            Const.PHONE = phoneNum;
            shareference.setUserLoginPhone(phoneNum);
            Tools.closeProgressDialog();
            LoginByCodeBean loginCodeBean = new Gson().fromJson(json, LoginByCodeBean.class);
            String code = loginCodeBean.getResult().getCode();
            // Code 1: IdentityType 0 stores the token as token2 only; otherwise it stores the
            // token and binds the device. click_from then decides the next screen: from the login
            // screen it opens the matching home screen and finishes, while the forget-code or
            // register flows open SettingCodeActivity with the phone and keep this screen open.
            if (code.equals("1")) {
                String token = loginCodeBean.getData().getAccess_token();
                if (Const.IdentityType == 0) {
                    shareference.setToken2(token);
                } else {
                    shareference.setToken(token);
                    bindService();
                }

                if (click_from.equals("mLoginActivity")) {
                    Tools.showInfo(GetCodeActivity.this, "登录成功");
                    if (Const.IdentityType == 0) {
                        Intent intent = new Intent(GetCodeActivity.this, HomeTradingActivity.class);
                        intent.putExtra("click_fragment", "首页");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(GetCodeActivity.this, HomeActivity.class);
                        intent.putExtra("click_fragment", "首页");
                        startActivity(intent);
                    }
                    finish();
                } else if (click_from.equals("mForgetCodeActivity") || click_from.equals("mRegisterActivity")) {
                    Intent intent = new Intent(GetCodeActivity.this, SettingCodeActivity.class);
                    intent.putExtra("phoneNum", phoneNum);
                    startActivity(intent);
                }
            } else if (code.equals("-4")) {
                String token = loginCodeBean.getData().getAccess_token();
                if (Const.IdentityType == 0) {
                    Shareference.TOKEN2 = token;
                    shareference.setToken2(token);
                } else {
                    Shareference.TOKEN = token;
                    shareference.setToken(token);
                    Intent intent = new Intent();
                    intent.putExtra("code", code);
                    setResult(RESULT_OK, intent);
                }
                finish();
            } else {
                Tools.showInfo(GetCodeActivity.this, loginCodeBean.getResult().getMessage());
            }
        }
    }

    /**
     * Device binding uses request type 9, which requestCurrencyView has no branch for, so the
     * reply is ignored.
     */
    private void bindService() {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", Const.DeviceId);
        getP().requestPost(9, "https://api.example/api/v1/common/bind_device?", map);
    }

    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
    }
}
