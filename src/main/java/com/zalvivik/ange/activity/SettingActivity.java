/*
 * Shows the signed-in driver's profile summary and leads to the agreement, about, feedback, logout
 * and identity-switch actions. On setup it binds the views, makes this activity the click handler
 * for five of them, and asks the presenter for driver info under request type 1. The reply arrives
 * in requestCurrencyView, which fills in the name, the vehicle line and the avatar. Logout and
 * identity switch each show a confirmation dialog first. On confirm, each sends an unbind request
 * (type 2), clears stored preferences and closes the app's tracked activities before the next
 * screen opens.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.ActivityManger;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.DriverInfoBean;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.MyDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

public class SettingActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {


    private View rl_deal;
    private View tv_switch;
    private View rl_setting;
    private RoundedImageView iv_face;
    private TextView tv_name,tv_car_num,tv_quit;
    private View rl_feedback;


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }
    /**
     * Views are bound and listeners set before the info request is sent, because the reply handler
     * writes straight into tv_name, tv_car_num and iv_face.
     */
    private void initData() {
        rl_deal = findViewById(R.id.rl_deal);
        tv_switch = findViewById(R.id.tv_switch);
        rl_setting = findViewById(R.id.rl_setting);
        iv_face = findViewById(R.id.iv_face);
        tv_name = findViewById(R.id.tv_name);
        tv_car_num = findViewById(R.id.tv_car_num);
        tv_quit = findViewById(R.id.tv_quit);
        rl_feedback = findViewById(R.id.rl_feedback);

        rl_deal.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        tv_quit.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        getP().requestPost(1,"https://logistics.example/api/v1/driver/get_info?");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_deal:
                // Opens the in-app web view on the service agreement and privacy policy page; the
                // "content" extra carries the page URL and the "title" extra carries the header
                // text.
                Intent intent1=new Intent(this,WebviewActivity.class);
                intent1.putExtra("content","http://logistics.example/yonghuxieyi.html");
                intent1.putExtra("title","服务协议与隐私政策");
                startActivity(intent1);
                break;
            case R.id.rl_setting:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this,FeedBackActivity.class));
                break;

            case R.id.tv_quit:
                new MyDialog().getDialog(this, "提示", "确定退出登录吗？", "退出", "取消", new MyDialog.CallBack() {
                    @Override
                    public void sure() {
                        // On confirm: unbind the device, clear stored preferences, close the
                        // tracked activities, then launch HomeActivity from this context.
                        unbindService();
                        shareference.clearData();
                        ActivityManger.finshApp();
                        Intent intent = new Intent();
                        intent.setClass(SettingActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.tv_switch:
                new MyDialog().getDialog(this, "提示", "确定切换身份？", "切换", "取消", new MyDialog.CallBack() {
                    @Override
                    public void sure() {
                        // Same teardown as logout, except that SelectIdentityActivity.logout runs
                        // before the activity stack is closed and no HomeActivity is started here.
                        unbindService();
                        shareference.clearData();
                        SelectIdentityActivity.logout(SettingActivity.this,true);
                        ActivityManger.finshApp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }

    /**
     * 注销push
     */
    private void unbindService() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Posts under request type 2 with no parameters; its reply comes back through
        // requestCurrencyView, the same path as the info request.
        getP().requestPost(2,"https://logistics.example/api/v1/common/un_bind_device?");
    }

    @Override
    public void requestCurrencyView(int requestType, String result) {
        // Parses the reply as DriverInfoBean without branching on requestType, so any successful
        // response is read as driver info.
        DriverInfoBean bean=new Gson().fromJson(result,DriverInfoBean.class);
        if(bean!=null){
            // Shows the name when there is one; otherwise shows the phone number passed through
            // Tools.hidePhone.
            if(!TextUtils.isEmpty(bean.getData().getName())){
                tv_name.setText(bean.getData().getName());
            }else{
                tv_name.setText(""+Tools.hidePhone(bean.getData().getPhone()));
            }
            // Builds the vehicle line from up to three parts joined by " | ", adding the separator
            // only when the buffer already holds text. For example, number A123, length 4.2 and
            // type van give "A123 | 4.2米 | van", while a missing number gives "4.2米 | van".
            StringBuffer stringBuffer=new StringBuffer();
            if(!TextUtils.isEmpty(bean.getData().getVehicle_number())){
                stringBuffer.append(bean.getData().getVehicle_number());
            }
            // A length of exactly "0.0" counts as unset and is skipped.
            if(!TextUtils.isEmpty(bean.getData().getVehicle_length())
            &&!bean.getData().getVehicle_length().equals("0.0")){
                if(stringBuffer.length()!=0){
                    stringBuffer.append(" | "+bean.getData().getVehicle_length()+"米");
                }else{
                    stringBuffer.append(bean.getData().getVehicle_length()+"米");
                }
            }

            if(!TextUtils.isEmpty(bean.getData().getVehicle_type_name())){
                if(stringBuffer.length()!=0){
                    stringBuffer.append(" | "+bean.getData().getVehicle_type_name());
                }else{
                    stringBuffer.append(bean.getData().getVehicle_type_name());
                }
            }
            tv_car_num.setText(stringBuffer.toString());
            // Glide loads the avatar only when a URL is present; otherwise iv_face keeps whatever
            // the layout gave it.
            if(!TextUtils.isEmpty(bean.getData().getUser_img())){
                Glide.with(this).load(bean.getData().getUser_img()).into(iv_face);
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

    @Override
    public int setxmlview() {
        return R.layout.activity_setting;
    }
}
