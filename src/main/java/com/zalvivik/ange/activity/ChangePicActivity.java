/*
 * Displays a document image and lets the user replace it with a newly picked picture, which is
 * uploaded to the server. The type extra selects both the title text and the endpoint: 0 uploads
 * to id_card, any other value to driver_card. The more button opens ChangePicDialog, and choosing
 * option "1" starts the picker through PicUtils. The picked file arrives in onActivityResult,
 * which previews it and posts it as a file upload. The server reply comes back through
 * requestCurrencyView, which shows a toast for success or failure.
 */
package com.zalvivik.ange.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.utils.PicUtils;
import com.zalvivik.ange.view.ChangePicDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class ChangePicActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private ImageView tv_back1;
    private TextView tv_title1;
    private ImageView tv_more1;
    private ImageView iv_pic;
    /**
     * 0 selects the id card; any other value, including the default -1, is treated as the driver
     * card.
     */
    private int type;
    private String imgUrl;


    @Override
    public int setxmlview() {
        return R.layout.activity_change_pic;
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
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        type = getIntent().getIntExtra("type", -1);
        // Current image URL passed by the caller, loaded into iv_pic as the starting preview.
        imgUrl = getIntent().getStringExtra("url");

        tv_back1 = findViewById(R.id.tv_back1);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_more1 = findViewById(R.id.tv_more1);
        iv_pic = findViewById(R.id.iv_pic);

        tv_more1.setOnClickListener(this);
        tv_back1.setOnClickListener(this);


        Glide.with(this).load(imgUrl).into(iv_pic);

        if (type == 0) {
            tv_title1.setText("身份证");
        } else {
            tv_title1.setText("驾驶证");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_back1:

                finish();

                break;
            case R.id.tv_more1:
                ChangePicDialog changePicDialog = new ChangePicDialog(this);
                changePicDialog.setCallBack(new ChangePicDialog.ChooseCallBack() {
                    @Override
                    public void callBack(String s) {
                        // The dialog is dismissed on every choice; only "1" goes on to the picker.
                        changePicDialog.cancel();
                        if (s.equals("1")) {
                            initPicSelector();
                        }
                    }
                });

                changePicDialog.show();

                break;

        }
    }

    @Override
    public void requestCurrencyView(int requstType, String json) {

        Gson gson = new Gson();

        // Both uploads share this handler; requstType is not consulted.
        MyResultBean myResultBean = gson.fromJson(json, MyResultBean.class);

        if (myResultBean != null && myResultBean.getResult() != null) {
            // Success needs a parsed bean, a result and a result code of "1"; a null bean, a null
            // result or any other code shows the failure toast.
            if (myResultBean.getResult().getCode().equals("1")) {
                showToast("修改成功");
            } else {
                showToast("修改失败");
            }
        } else {
            showToast("修改失败");
        }

    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    private void initPicSelector() {
        // Constructing PicUtils with this activity is all this method does; no reference is kept.
        new PicUtils(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {

                    // Only the picker's request code under RESULT_OK is handled; cancelled picks
                    // and other codes do nothing.
                    case PictureConfig.CHOOSE_REQUEST:
                        if (data != null) {
                            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
                            // Only the first picked item is used, and the preview always loads its
                            // original path.
                            Glide.with(this).load(media.get(0).getPath()).into(iv_pic);

                            if (type == 0) {
                                // The upload uses the Android Q copy path when the picker supplied
                                // one, else the original path; request codes 1 and 2 and the form
                                // field names differ by document.
                                if (TextUtils.isEmpty(media.get(0).getAndroidQToPath())) {
                                    getP().requestPostFile(1, "https://app-server.example/api/v1/driver/id_card?", new File(media.get(0).getPath()), "id_card_img");
                                } else {
                                    getP().requestPostFile(1, "https://app-server.example/api/v1/driver/id_card?", new File(media.get(0).getAndroidQToPath()), "id_card_img");
                                }

                            } else {
                                if (TextUtils.isEmpty(media.get(0).getAndroidQToPath())) {
                                    getP().requestPostFile(2, "https://app-server.example/api/v1/driver/driver_card?", new File(media.get(0).getPath()), "driver_card_img");
                                } else {
                                    getP().requestPostFile(2, "https://app-server.example/api/v1/driver/driver_card?", new File(media.get(0).getAndroidQToPath()), "driver_card_img");
                                }
                            }

                        }
                        break;
                }
        }
    }
}
