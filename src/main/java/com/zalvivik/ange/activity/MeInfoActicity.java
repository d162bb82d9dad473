/*
 * Shows the signed-in driver's profile and lets the user change the avatar or open the car-info
 * screen and the two card-image screens. Each onResume posts a profile request as type 1 unless
 * the picture picker was just closed. The reply fills the name, phone, plate and avatar views and
 * is kept in driverInfoBean. A picked avatar is uploaded as type 3, and the URL in that reply is
 * then posted as type 4 to change the profile image, so requestCurrencyView drives this chain by
 * type code. The car and card rows open only when check() finds auth status 2.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.DriverInfoBean;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.bean.UploadImageBean;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.PicUtils;
import com.zalvivik.ange.view.MyDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MeInfoActicity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    private View rl_avater;
    private View rl_card;
    private View rl_driver;
    private View rl_car_info;
    private ImageView imageView;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_car_num;
    /**
     * Raised just before the picker opens so that the next onResume skips the profile reload.
     * onResume and each successful reply clear it again.
     */
    private boolean imageSkip;
    /**
     * Latest parsed profile reply. It stays null until the first type-1 reply arrives, which is
     * why the card intents fall back to a null URL.
     */
    private DriverInfoBean driverInfoBean;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initView();
    }

    private void initView() {
        rl_avater = findViewById(R.id.rl_avater);
        rl_card = findViewById(R.id.rl_card);
        rl_driver = findViewById(R.id.rl_driver);
        rl_car_info = findViewById(R.id.rl_car_info);
        imageView = findViewById(R.id.iv_face);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_car_num = findViewById(R.id.tv_car_num);
        rl_car_info.setOnClickListener(this);
        rl_avater.setOnClickListener(this);
        rl_card.setOnClickListener(this);
        rl_driver.setOnClickListener(this);
    }



    @Override
    protected boolean hidetitle() {
        return true;
    }


    @Override
    protected String settitle() {
        return null;
    }


    @Override
    public int setxmlview() {
        return R.layout.activity_me_info;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 从图片选择返回时不重新拉取资料
        if (!imageSkip) {
            getP().requestPost(1, "https://api.example/api/v1/driver/get_info?");
        }
        // Cleared every time, so only the one resume straight after the picker is skipped and
        // later resumes reload.
        imageSkip = false;
    }

    @Override
    public void requestCurrencyView(int type, String string) {
        imageSkip = false;
        // Type 3 is the upload reply and type 4 is the change-image reply. Every other type, which
        // in practice is type 1, is read as the profile.
        if (type == 3) {
            UploadImageBean uploadImageBean = new Gson().fromJson(string, UploadImageBean.class);
            // Only result code "1" counts as success; the uploaded file's URL becomes the img
            // field of the type-4 request.
            if (uploadImageBean != null && uploadImageBean.getResult() != null && uploadImageBean.getResult().getCode().equals("1")) {
                HashMap<String, String> keyValues = new HashMap<>();
                keyValues.put("img", uploadImageBean.getData().getUrl());
                getP().requestPost(4, "https://api.example/api/v1/driver/change_img?", keyValues);
            }
        } else if (type == 4) {
            MyResultBean result = new Gson().fromJson(string, MyResultBean.class);
            // A successful type-4 reply only shows a toast, because the avatar view already shows
            // the picked image from onActivityResult.
            if (result != null && result.getResult() != null && result.getResult().getCode().equals("1")) {
                showToast("修改成功");
            }
        } else {
            // Each view is set only when its field is non-empty, so an empty value leaves the
            // previous text or image in place.
            driverInfoBean = new Gson().fromJson(string, DriverInfoBean.class);
            if (driverInfoBean != null) {
                StringBuffer s = new StringBuffer();
                if (!TextUtils.isEmpty(driverInfoBean.getData().getVehicle_number())) {
                    tv_car_num.setText(driverInfoBean.getData().getVehicle_number());
                }

                if (!TextUtils.isEmpty(driverInfoBean.getData().getName())) {
                    tv_name.setText(driverInfoBean.getData().getName());
                }
                if (!TextUtils.isEmpty(driverInfoBean.getData().getPhone())) {
                    tv_phone.setText(driverInfoBean.getData().getPhone());
                }
                if (!TextUtils.isEmpty(driverInfoBean.getData().getUser_img())) {
                    Glide.with(this).load(driverInfoBean.getData().getUser_img()).into(imageView);
                }

            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void onClick(View v) {
        // The avatar row always opens the picker. The other three rows go through check() first
        // and do nothing else when it returns false.
        switch (v.getId()) {
            case R.id.rl_avater:
                initPicSelector();
                break;
            case R.id.rl_car_info:
                if (check()) {
                    startActivity(new Intent(this, CarChooseActivity.class));
                }
                break;
            case R.id.rl_card:
                if (check()) {
                    // Passes type 0 and the stored id_card_img URL to ChangePicActivity, or a null
                    // URL if no profile has loaded yet. The rl_driver row below sends type 1 with
                    // drive_card_img.
                    startActivity(new Intent(this, ChangePicActivity.class).putExtra("type", 0).putExtra("url", driverInfoBean == null ? null : driverInfoBean.getData().getId_card_img()));
                }
                break;
            case R.id.rl_driver:
                if (check()) {
                    startActivity(new Intent(this, ChangePicActivity.class).putExtra("type", 1).putExtra("url", driverInfoBean == null ? null : driverInfoBean.getData().getDrive_card_img()));
                }
                break;
        }
    }



    private void initPicSelector() {
        // Set before PicUtils opens the picker so that returning from it does not reload the
        // profile and replace the freshly picked avatar preview.
        imageSkip = true;
        new PicUtils(this);
    }

    /**
     * Returns true only when the stored auth status is 2. Status 1 in preferences, or
     * Const.Auth_Status 1, shows a one-button wait notice. Any other status shows a prompt whose
     * confirm button opens VerifyActivity. Both paths return false at once, without waiting for
     * the user.
     */
    private boolean check() {
        //2已认证 1审核中
        if (shareference.getAuthed() == 2) {
            return true;
        } else {
            if (shareference.getAuthed() == 1 || Const.Auth_Status == 1) {
                new MyDialog().getDialog(MeInfoActicity.this, "请等待认证通过", "确认", new MyDialog.CallBack() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void sure() {

                    }
                });
            } else {
                new MyDialog().getDialog(MeInfoActicity.this, "提示", "请先认证", "去认证", "取消", new MyDialog.CallBack() {

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void sure() {
                        Log.e("authed", "authed=" + shareference.getAuthed());
                        startActivity(new Intent(MeInfoActicity.this, VerifyActivity.class));
                    }
                });
            }
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                // The first picked item is shown immediately, before the upload reply arrives.
                Glide.with(this).load(images.get(0).getPath()).into(imageView);
                // When getAndroidQToPath is empty the original path is uploaded; otherwise that
                // path is uploaded. Either way the reply returns as type 3 and continues the
                // avatar chain.
                if (TextUtils.isEmpty(images.get(0).getAndroidQToPath())) {
                    getP().requestPostFile(3, "https://api.example/api/v1/common/upload", new File(images.get(0).getPath()));
                    Log.e("getPath", images.get(0).getPath());
                } else {
                    getP().requestPostFile(3, "https://api.example/api/v1/common/upload", new File(images.get(0).getAndroidQToPath()));
                    Log.e("getAndroidQToPath", images.get(0).getAndroidQToPath());
                }
            }
        }
    }
}
