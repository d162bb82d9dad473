/*
 * Builds the trading account screen. On each resume it requests the user's info (type 1) and a
 * service phone number (type 3) through the presenter, and requestCurrencyView stores the results
 * in myInfo and phone. The verification tag and the shown name follow myInfo's status and type.
 * The click handler reads the same myInfo to pick a verification screen, so several rows do
 * nothing until the first info reply arrives. Logout and identity switching are each confirmed
 * through MyDialog before the app's activities are closed. Lifecycle and visibility events are
 * forwarded to a SimpleImmersionProxy, which uses them to decide when the status bar from
 * initImmersionBar is applied.
 */
package com.zalvivik.ange.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;
import com.zalvivik.ange.Base.ActivityManger;
import com.zalvivik.ange.Base.BaseFragment;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.AboutActivity;
import com.zalvivik.ange.activity.FeedBackActivity;
import com.zalvivik.ange.activity.HomeTradingActivity;
import com.zalvivik.ange.activity.SelectIdentityActivity;
import com.zalvivik.ange.activity.TradingAccountActivity;
import com.zalvivik.ange.activity.TradingCountActivity;
import com.zalvivik.ange.activity.TradingVerfiyComActivity;
import com.zalvivik.ange.activity.TradingVerfiyPersonActivity;
import com.zalvivik.ange.activity.WebviewActivity;
import com.zalvivik.ange.bean.ServicePhoneBean;
import com.zalvivik.ange.bean.TradingMeInfo;
import com.zalvivik.ange.view.ChooseVerifyDialog;
import com.zalvivik.ange.view.MyDialog;

public class TradingMineFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView, SimpleImmersionOwner, View.OnClickListener {
    private View rl_zizhi, rl_count, rl_account, rl_feedback, rl_me, rl_yinsi, tv_logout, tv_change, iv_phone;
    private TextView tv_name;
    private ImageView iv_status;
    /**
     * Service number from the type 3 reply. While it is null or empty, the dial action uses a
     * fixed fallback number.
     */
    String phone;
    /**
     * Receives the fragment's lifecycle events from the overrides below, which is how
     * initImmersionBar gets applied for this fragment.
     */
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        iv_phone = findviewById(R.id.iv_phone);
        tv_change = findviewById(R.id.tv_change);
        rl_yinsi = findviewById(R.id.rl_yinsi);
        rl_me = findviewById(R.id.rl_me);
        rl_feedback = findviewById(R.id.rl_feedback);
        rl_account = findviewById(R.id.rl_account);
        tv_name = findviewById(R.id.tv_name);
        iv_status = findviewById(R.id.iv_status);
        tv_logout = findviewById(R.id.tv_logout);
        tv_logout.setOnClickListener(this);
        rl_zizhi = findviewById(R.id.rl_zizhi);
        rl_zizhi.setOnClickListener(this);
        rl_count = findviewById(R.id.rl_count);
        rl_count.setOnClickListener(this);
        rl_yinsi.setOnClickListener(this);
        rl_me.setOnClickListener(this);
        iv_status.setOnClickListener(this);
        rl_account.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
    }

    @Override
    protected int setview() {
        return R.layout.fragment_trading_me;
    }

    @Override
    public void requestCurrencyView(int type, String msg) {
        // Type 2 replies from unbindService have no branch and are ignored.
        if (type == 1) {
            TradingMeInfo info = new Gson().fromJson(msg, TradingMeInfo.class);
            // Assigned even when parsing gives null. A null reply therefore drops the earlier
            // info, and the click handlers then skip the rows that need it.
            myInfo = info;
            if (info != null) {
                // Status 0 only sets the tag and leaves the name as it was. Statuses 1 and 2 also
                // show the enterprise name when type is 1, and the person name otherwise. Any
                // other status changes nothing.
                if (myInfo.getData().getStatus() == 0) {
                    iv_status.setImageResource(R.drawable.me_tag_noconfirm);
                } else if (myInfo.getData().getStatus() == 1) {
                    iv_status.setImageResource(R.drawable.me_tag_confirm);
                    if (myInfo.getData().getType() == 1) {
                        tv_name.setText(myInfo.getData().getEnterprise_name());
                    } else {
                        tv_name.setText(myInfo.getData().getPerson_name());
                    }
                } else if (myInfo.getData().getStatus() == 2) {
                    iv_status.setImageResource(R.drawable.me_tag_fail);
                    if (myInfo.getData().getType() == 1) {
                        tv_name.setText(myInfo.getData().getEnterprise_name());
                    } else {
                        tv_name.setText(myInfo.getData().getPerson_name());
                    }
                }
            }
        } else if (type == 3) {
            ServicePhoneBean bean = new Gson().fromJson(msg, ServicePhoneBean.class);
            if (bean != null) {
                // Replaces the stored number only when the reply parses. The number may itself be
                // empty, in which case the fallback is still used.
                phone = bean.getData();
            }
        }
    }

    /**
     * Failures are ignored, so myInfo and phone keep their last values.
     */
    @Override
    public void requestCurrencyViewFailed() {

    }

    /**
     * This override and the four after it each pass the same event to the proxy after the
     * superclass handles it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @SuppressLint("NewApi")
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void initImmersionBar() {
        // Same status bar colour as the trading home list, but with light icons because dark font
        // is off.
        ImmersionBar.with(this)
                .statusBarColor(R.color.c489AF8)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume, so the tag, the name and the verification routing reflect
        // changes made in the screens this fragment opens.
        getInfo();
        getPhone();
    }

    /**
     * Last parsed user info. It is null before the first type 1 reply and after a reply that
     * parses to null.
     */
    TradingMeInfo myInfo;

    private void getInfo() {
        getP().requestPost(1, "https://app.example/api/v1/trade/getUserInfo?");
    }

    private void unbindService() {
        // Its reply comes back as type 2, which requestCurrencyView does not handle.
        getP().requestPost(2, "https://app.example/api/v1/common/un_bind_device?");
    }

    private void getPhone() {
        getP().requestPost(3, "https://app.example/api/v1/common/get_phone?");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_status:
                // Only a failed verification (status 2) with a non-empty reject reason shows the
                // dialog. Its confirm button reruns this handler for rl_zizhi, reusing that row's
                // verification routing.
                if (myInfo != null && myInfo.getData().getStatus() == 2) {
                    if (!TextUtils.isEmpty(myInfo.getData().getEnter().getReject_reason())) {
                        new MyDialog().getDialog(getActivity(), "认证失败", myInfo.getData().getEnter().getReject_reason(), "重新认证", "取消", new MyDialog.CallBack() {
                            @Override
                            public void sure() {
                                onClick(rl_zizhi);


                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                }
                break;
            case R.id.iv_phone:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                intent2.setData(TextUtils.isEmpty(phone) ? Uri.parse("tel:4000000000") : Uri.parse("tel:" + phone));
                startActivity(intent2);
                break;
            case R.id.rl_count:
                startActivity(new Intent(getActivity(), TradingCountActivity.class));
                break;
            case R.id.tv_logout:
                new MyDialog().getDialog(getActivity(), "提示", "确定退出登录吗？", "退出", "取消", new MyDialog.CallBack() {
                    @Override
                    public void sure() {
                        // Sends the unbind request, clears stored data through clearData2, closes
                        // the app's activities, and then starts HomeTradingActivity from this
                        // fragment's activity.
                        unbindService();
                        shareference.clearData2();
                        ActivityManger.finshApp();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), HomeTradingActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.rl_account:
                if (myInfo != null) {
                    // Passes the nested enter object as the "bean" extra; nothing opens before
                    // info has loaded.
                    startActivity(new Intent(getActivity(), TradingAccountActivity.class).putExtra("bean", myInfo.getData().getEnter()));
                }
                break;
            case R.id.tv_change:
                new MyDialog().getDialog(getActivity(), "提示", "确定切换身份？", "切换", "取消", new MyDialog.CallBack() {
                    @Override
                    public void sure() {
                        // Same identity switch as on the trading home list: log out through
                        // SelectIdentityActivity, then close the app's activities.
                        SelectIdentityActivity.logout(getActivity(), true);
                        ActivityManger.finshApp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.rl_me:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.rl_yinsi:
                // The agreement page address and its title are passed as the "content" and "title"
                // extras.
                Intent intent=new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("content", "http://app.example/yonghuxieyi.html");
                intent.putExtra("title", "服务协议与隐私政策");
                startActivity(intent);
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.rl_zizhi:
                if (myInfo != null) {
                    // Unverified users (status 0) pick a kind in ChooseVerifyDialog: choice 0
                    // opens company verification and anything else opens person verification.
                    // Other users go straight to the screen that matches their type. Type 1 gets
                    // the enterprise id as the string extra "id", and every other type gets the
                    // enter object as "bean".
                    if (myInfo.getData().getStatus() == 0) {
                        ChooseVerifyDialog dialog = new ChooseVerifyDialog();
                        dialog.getDialog(getActivity());
                        dialog.setCallBack(new ChooseVerifyDialog.CallBack() {
                            @Override
                            public void CallBack(int msg) {
                                if (msg == 0) {
                                    startActivity(new Intent(getActivity(), TradingVerfiyComActivity.class));
                                } else {
                                    startActivity(new Intent(getActivity(), TradingVerfiyPersonActivity.class));
                                }
                            }
                        });
                    } else {
                        if (myInfo.getData().getType() == 1) {
                            startActivity(new Intent(getActivity(), TradingVerfiyComActivity.class).putExtra("id", "" + myInfo.getData().getEnterprise_id()));
                        } else {
                            startActivity(new Intent(getActivity(), TradingVerfiyPersonActivity.class).putExtra("bean", myInfo.getData().getEnter()));
                        }
                    }
                }
                break;
        }
    }
}
