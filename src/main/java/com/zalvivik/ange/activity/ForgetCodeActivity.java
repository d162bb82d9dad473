/*
 * Resets a forgotten password by phone: the user requests an SMS code, then submits phone, code
 * and new password. countTime sends the type-1 code request and starts a countdown on tv_code, and
 * the reply stores the server's msg_code, which sendRequest later posts together with the typed
 * check_code. checkPsw runs silently on every text change to update canSend and the submit button,
 * and again with toasts when submit is tapped. A successful type-2 reply stores the returned token
 * and status, binds the device as type 3, and finishes with RESULT_OK.
 */
package com.zalvivik.ange.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.LoginByCodeBean;
import com.zalvivik.ange.bean.LoginCodeBean;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.CountDownButtonHelper;

import java.util.HashMap;

public class ForgetCodeActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    private TextView tv_register_code,tv_code;
    private EditText et_forget_phone,et_code,et_psw;
    /**
     * Token from the send-code reply; stays null until that reply arrives and is sent as msg_code.
     */
    private String msg_code;
    /**
     * Result of the last checkPsw call; sendRequest runs only when it is true.
     */
    private boolean canSend;
    private static final String TAG="ForgetCodeActivity";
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
        return R.layout.activity_forget_code;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {

        setview();
        initData();
    }

    private void setview() {
        tv_register_code = findViewById(R.id.tv_register_code);
        et_forget_phone = findViewById(R.id.et_forget_phone);
        tv_code = findViewById(R.id.tv_code);
        et_code = findViewById(R.id.et_code);
        et_psw = findViewById(R.id.et_psw);
        tv_code.setOnClickListener(this);
        tv_register_code.setOnClickListener(this);
        // All three fields re-run checkPsw without toasts, so the submit button colour tracks
        // validity as the user types.
        et_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPsw(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPsw(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_forget_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPsw(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Greys the code button, requests a reset-type code for the typed phone, and starts a
     * CountDownButtonHelper on tv_code whose finish callback restores the blue colour and shows
     * the retry text.
     */
    private void countTime() {
        tv_code.setTextColor(getResources().getColor(R.color.c999999));
        HashMap<String, String> map = new HashMap<>();
        map.put("phone",et_forget_phone.getText().toString());
        map.put("type","reset");
        getP().requestPost(1, "https://api.example/api/v1/common/send_msg_code?", map);

        CountDownButtonHelper helperButton = new CountDownButtonHelper(tv_code, "秒后重新发送", 30, 1);
        helperButton.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                tv_code.setTextColor(getResources().getColor(R.color.c108ee9));
                tv_code.setText("重新获取");
            }
        });
        helperButton.start();
    }

    private void initData() {

    }

    /**
     * Validates phone, then code, then password, and stops at the first failure, so at most one
     * toast shows. The phone needs at least 11 characters, the code any non-empty text, and the
     * password a length of 6 to 20, with only length checked here. For example, an 11-digit phone,
     * code 1234 and password abcde (5 characters) fails at the password step. With click false
     * only the button state changes.
     */
    private void checkPsw(boolean click) {
        if(TextUtils.isEmpty(et_forget_phone.getText().toString())||et_forget_phone.getText().toString().length()<11){
            if(click){
                showToast("请输入正确的手机号");
            }
            setBg(false);
        }else {
            if(TextUtils.isEmpty(et_code.getText().toString())){
                if(click){
                    showToast("请输入验证码");
                }
                setBg(false);
            }else {
                if(et_psw.getText().toString().length()<6||et_psw.getText().toString().length()>20){
                    if(click){
                        showToast("请输入6-20位字母与数字组合的密码");
                    }
                    setBg(false);
                }else {
                    setBg(true);
                }
            }
        }
    }

    /**
     * Keeps canSend and the submit button background in step: blue when valid, gray otherwise.
     */
    private void setBg(boolean b) {
        if(b){
            canSend=true;
            tv_register_code.setBackground(getResources().getDrawable(R.drawable.shape_button_blue));
        }else {
            canSend=false;
            tv_register_code.setBackground(getResources().getDrawable(R.drawable.shape_button_gray));
        }
    }

    /**
     * msg_code comes from the earlier code request and check_code is what the user typed; both go
     * with the new password as type 2.
     */
    private void sendRequest() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone",et_forget_phone.getText().toString());
        map.put("msg_code",msg_code);
        map.put("check_code",et_code.getText().toString());
        map.put("new_password",et_psw.getText().toString());
        getP().requestPost(2, "https://api.example/api/v1/driver/reset_password?", map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_code:
                countTime();
                break;
            case R.id.tv_register_code:
                checkPsw(true);
                // checkPsw(true) has just refreshed canSend and shown a toast for the first
                // problem, so this reads the current validity.
                if(canSend){
                    sendRequest();
                }
                break;
        }
    }

    @Override
    public void requestCurrencyView(int type, String json) {
        // Type 1 is the send-code reply; msg_code is kept only when the reply carries a non-empty
        // one, so an earlier value survives an empty reply.
        if(type==1){
            LoginCodeBean loginCodeBean = new Gson().fromJson(json,LoginCodeBean.class);
            if(loginCodeBean.getData()!=null&&!TextUtils.isEmpty(loginCodeBean.getData().getMsg_code())){
                msg_code=loginCodeBean.getData().getMsg_code();
            }
        }else if(type==2){
            LoginByCodeBean bean = new Gson().fromJson(json, LoginByCodeBean.class);
            if(null!=bean&&null!=bean.getResult()){
                // On code 1 the returned token and driver status are stored, the device is bound,
                // and RESULT_OK reports success to the caller; any other code shows the server
                // message.
                if(bean.getResult().getCode().equals("1")){
                    shareference.setToken(bean.getData().getAccess_token());
                    shareference.setAuthStatus(bean.getData().getDriver_status());
                    bindService();
                    showToast("修改成功");
                    setResult(RESULT_OK);
                    finish();
                }else{
                    showToast(""+bean.getResult().getMessage());
                }
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    /**
     * Registers Const.DeviceId with the server as type 3; requestCurrencyView has no branch for
     * type 3, so its reply is ignored.
     */
    private void bindService() {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", Const.DeviceId);
        getP().requestPost(3, "https://api.example/api/v1/common/bind_device?", map);
    }
}
