/*
 * Shows the signed-in driver's profile summary and sends taps on to the driver's own screens. Each
 * time the fragment resumes, it posts two requests through the presenter, tagged 1 and 2.
 * requestCurrencyView tells the replies apart by that tag: reply 1 fills the name, the masked
 * phone and the avatar, and reply 2 stores the service number in the phone field. onClick reads
 * that field when dialing, so a tap before reply 2 arrives dials a fixed fallback number.
 */
package com.zalvivik.ange.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.ActivityManger;
import com.zalvivik.ange.Base.BaseFragment;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.MeInfoActicity;
import com.zalvivik.ange.activity.SelectIdentityActivity;
import com.zalvivik.ange.activity.SettingActivity;
import com.zalvivik.ange.activity.WalletActivity;
import com.zalvivik.ange.bean.DriverInfoBean;
import com.zalvivik.ange.bean.ServicePhoneBean;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.MyDialog;

/**
 * The driver's 我的 tab: the profile summary from driver/get_info and the entries to the
 * driver's own screens.
 */
public class MineFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    private TextView tv_name, tv_phone;
    private ImageView iv_face;
    /**
     * The service number from reply 2; it stays null until that reply parses to a bean.
     */
    String phone;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initview() {
        tv_name = findviewById(R.id.tv_name);
        tv_phone = findviewById(R.id.tv_phone);
        iv_face = findviewById(R.id.iv_face);
        // All five tappable views share onClick below, which tells them apart by view id.
        findviewById(R.id.rl_me).setOnClickListener(this);
        findviewById(R.id.rl_wallet).setOnClickListener(this);
        findviewById(R.id.rl_setting).setOnClickListener(this);
        findviewById(R.id.iv_phone).setOnClickListener(this);
        findviewById(R.id.tv_change).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Requested on every resume rather than once in initview, so the summary is read again
        // after the user returns from the profile, wallet or settings screens.
        super.onResume();
        getP().requestPost(1, "https://logistics.example/api/v1/driver/get_info?");
        getP().requestPost(2, "https://logistics.example/api/v1/common/get_phone?");
    }

    @Override
    public void requestCurrencyView(int type, String msg) {
        if (type == 1) {
            // Gson returns null for an empty body, which is why bean is checked before use.
            DriverInfoBean bean = new Gson().fromJson(msg, DriverInfoBean.class);
            if (bean != null && bean.getData() != null) {
                // A driver with no name yet is shown as 未认证司机.
                tv_name.setText(TextUtils.isEmpty(bean.getData().getName()) ? "未认证司机" : bean.getData().getName());
                tv_phone.setText(Tools.hidePhone(bean.getData().getPhone()));
                // With no avatar URL, iv_face keeps whatever image it already shows.
                if (!TextUtils.isEmpty(bean.getData().getUser_img())) {
                    Glide.with(this).load(bean.getData().getUser_img()).into(iv_face);
                }
            }
        } else if (type == 2) {
            ServicePhoneBean bean = new Gson().fromJson(msg, ServicePhoneBean.class);
            if (bean != null) {
                phone = bean.getData();
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_me:
                startActivity(new Intent(getActivity(), MeInfoActicity.class));
                break;
            case R.id.rl_wallet:
                startActivity(new Intent(getActivity(), WalletActivity.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.iv_phone:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // An empty or still-null phone falls back to the fixed number; ACTION_DIAL only
                // fills in the dialer and does not place the call.
                intent.setData(Uri.parse("tel:" + (TextUtils.isEmpty(phone) ? "4000000000" : phone)));
                startActivity(intent);
                break;
            case R.id.tv_change:
                // Only sure() acts: it switches identity and then calls ActivityManger.finshApp;
                // cancel() just closes the dialog.
                new MyDialog().getDialog(getActivity(), "提示", "确定切换身份？", "切换", "取消", new MyDialog.CallBack() {
                    @Override
                    public void sure() {
                        SelectIdentityActivity.logout(getActivity(), true);
                        ActivityManger.finshApp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }
}
