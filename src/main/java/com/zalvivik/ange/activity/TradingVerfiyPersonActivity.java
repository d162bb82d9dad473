/*
 * Collects a person's name, ID number, contact details and three images (business licence, ID
 * front, ID back), and submits them as an enterprise verification record. When a serialized "bean"
 * extra is present, its record prefills the form, and its status decides whether the submit button
 * is hidden, relabelled or left alone. Tapping an image either previews the stored image or sets
 * chooseType and opens the picker. onActivityResult then uses chooseType to pick an upload call,
 * and requestCurrencyView routes each reply by its request number, storing the returned image URLs
 * in the string fields that requestData later sends.
 */
package com.zalvivik.ange.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.bean.TradingComInfo;
import com.zalvivik.ange.bean.TradingMeInfo;
import com.zalvivik.ange.bean.TradingVerfiyInfo;
import com.zalvivik.ange.bean.UploadIdCardBean;
import com.zalvivik.ange.bean.UploadImageBackBean;
import com.zalvivik.ange.bean.UploadImageBean;
import com.zalvivik.ange.utils.LuckGlideEngine;
import com.zalvivik.ange.utils.PicUtils;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.MyDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingVerfiyPersonActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {


    private ImageView iv_yingye;
    private ImageView iv_zheng;
    private ImageView iv_fan;
    private TextView tv_commite;
    private EditText et_name;
    private EditText et_id;
    private EditText et_contact_name;
    private EditText et_contact_phone;
    /**
     * Server-side image URLs, filled either from the prefilled record or from upload replies;
     * requestData sends them unchanged and requires only frontUrl and backUrl to be non-empty.
     */
    String business_license_img, frontUrl, backUrl, person_name;//营业执照地址等
    //图片挑选  类型
    int chooseType;//0 营业执照 1身份证正面  2.身份证反面
    /**
     * Record passed in by the caller, or null when the extra is absent; with null, images are
     * never preview-only and submission always POSTs.
     */
    TradingMeInfo.DataDTO.EnterDTO bean;

    /**
     * Also switches the status bar to its dark style before handing back the layout.
     */
    public int setxmlview() {
        setmImmersionBarDark();
        return R.layout.activity_trading_verify_person;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected void initview() {
        initData();
    }

    /**
     * Any failed request only closes the progress dialog, so a failed upload leaves the earlier
     * URL field value in place.
     */
    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
    }

    /**
     * All views must be bound before getInfo runs, because setData writes into them.
     */
    private void initData() {
        et_contact_name = findViewById(R.id.et_contact_name);
        iv_yingye = findViewById(R.id.iv_yingye);
        iv_zheng = findViewById(R.id.iv_zheng);
        iv_fan = findViewById(R.id.iv_fan);
        et_contact_phone = findViewById(R.id.et_contact_phone);
        et_name = findViewById(R.id.et_name);
        et_id = findViewById(R.id.et_id);
        tv_commite = findViewById(R.id.tv_commite);

        iv_yingye.setOnClickListener(this);
        iv_zheng.setOnClickListener(this);
        iv_fan.setOnClickListener(this);
        tv_commite.setOnClickListener(this);
        getInfo();

    }

    private void getInfo() {
        // getSerializableExtra returns null when the extra is missing, which leaves the form
        // empty.
        bean = (TradingMeInfo.DataDTO.EnterDTO) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            setData();
        }
    }

    /**
     * Set only by a type-10 reply, which then calls setData; setData reads bean, not this field.
     */
    TradingVerfiyInfo tradingVerfiyInfo;

    /**
     * Status 0 leaves the form blank, status 1 hides submit, status 2 relabels it for
     * re-verification, and any other status prefills with submit unchanged.
     */
    private void setData() {
        if (bean.getStatus() == 0)   //未提交
        {
            return;
        } else if (bean.getStatus() == 1)  //认证成功  不可上传啦
        {
            tv_commite.setVisibility(View.GONE);
        } else if (bean.getStatus() == 2)
        {
            tv_commite.setText("重新认证");
        }
        // The same upload icon shows while an image loads and when it fails, for example when a
        // stored URL is null.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.pic_icon_upload);
        options.error(R.drawable.pic_icon_upload);
        // Copying the stored URLs means a resubmission without new uploads still sends the
        // existing images.
        frontUrl = bean.getId_url();
        backUrl = bean.getId_oppo_img();
        business_license_img = bean.getBusiness_license_img();

        Glide.with(this).load(bean.getBusiness_license_img()).apply(options).into(iv_yingye);
        Glide.with(this).load(bean.getId_url()).apply(options).into(iv_zheng);
        Glide.with(this).load(bean.getId_oppo_img()).apply(options).into(iv_fan);
        et_name.setText(bean.getPerson_name());

        // The ID number is stored and sent back under the unified_social_credit_identifier key.
        et_id.setText(bean.getUnified_social_credit_identifier() + "");
        et_contact_phone.setText(bean.getContact_tel() + "");
        et_contact_name.setText(bean.getContact_name() + "");

    }

    /**
     * Checks the fields in order and stops at the first empty one with a prompt; the business
     * licence image is not required.
     */
    private void requestData() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            Tools.showInfo(this, "请输入名字");
            return;
        }
        if (TextUtils.isEmpty(et_id.getText().toString())) {
            Tools.showInfo(this, "请输入身份证号");
            return;
        }
        if (TextUtils.isEmpty(et_contact_name.getText().toString())) {
            Tools.showInfo(this, "请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(et_contact_phone.getText().toString())) {
            Tools.showInfo(this, "请输入联系电话");
            return;
        }
        if (TextUtils.isEmpty(frontUrl)) {
            Tools.showInfo(this, "请上传身份证正面");
            return;
        }
        if (TextUtils.isEmpty(backUrl)) {
            Tools.showInfo(this, "请上传身份证反面");
            return;
        }


        // Closed in requestCurrencyView or requestCurrencyViewFailed, whichever the presenter
        // calls.
        Tools.showProgressDialog(this, "提交中");
        HashMap map = new HashMap<>();
        map.put("type", "2");
        map.put("person_name", et_name.getText().toString());
        map.put("unified_social_credit_identifier", et_id.getText().toString());
        map.put("id_url", frontUrl);
        map.put("id_oppo_img", backUrl);
        map.put("business_license_img", business_license_img);
        map.put("contact_name", et_contact_name.getText().toString());
        map.put("contact_tel", et_contact_phone.getText().toString());
        // Only a status-2 record is updated in place with a PUT to its id; a new record or any
        // other status creates one with a POST. Both use request number 4, so one reply branch
        // handles either.
        if (bean != null) {
            if (bean.getStatus() == 2) {
                getP().requestPut(4, "https://api.example/api/enterprise/" + bean.getId(), map);
            } else {
                getP().requestPost(4, "https://api.example/api/enterprise?", map);
            }
        } else {
            getP().requestPost(4, "https://api.example/api/enterprise?", map);

        }


    }


    /**
     * Uploads the ID front as request 1; its reply sets frontUrl and also overwrites the name and
     * ID fields.
     */
    private void UpdateHeadImage(File file) {
        Tools.showProgressDialog(this, "上传中...");
        getP().requestPostFile(1, "https://api.example/api/v1/common/id_card_img?", file, "id_card_img");
    }

    /**
     * Uploads the business licence as request 0; its reply sets business_license_img.
     */
    private void UpdateYingyeImage(File file) {
        Tools.showProgressDialog(this, "加载中...");
        getP().requestPostFile(0, "https://api.example/api/v1/common/upload", file);
    }

    /**
     * Uploads the ID back as request 2; its reply sets backUrl.
     */
    private void UpdateIdImageBack(File file) {
        Tools.showProgressDialog(this, "上传中...");
        getP().requestPostFile(2, "https://api.example/api/v1/common/id_card_back?", file, "id_card_img_back");
    }


    private void initPicSelector() {
        // Only builds a PicUtils with this activity; the picked image is read back in
        // onActivityResult under CHOOSE_REQUEST.
        new PicUtils(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                startActivity(new Intent(this, CarInfoActivity.class));
                break;
            case R.id.iv_yingye:
                // A verified record (status 1) shows its stored image full-screen at index 0 and
                // returns without changing chooseType; otherwise the slot is recorded and the
                // picker opens. The other two image cases follow the same pattern.
                if (bean != null && bean.getStatus() == 1) {
                    List<LocalMedia> selectList = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setPath(bean.getBusiness_license_img());
                    selectList.add(media);
                    PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(LuckGlideEngine.createGlideEngine())
                            .openExternalPreview(0, selectList);
                    return;
                }
                chooseType = 0;
                initPicSelector();

                break;
            case R.id.iv_zheng:
                if (bean != null && bean.getStatus() == 1) {
                    List<LocalMedia> selectList = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setPath(bean.getId_url());
                    selectList.add(media);
                    PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(LuckGlideEngine.createGlideEngine())
                            .openExternalPreview(0, selectList);
                    return;
                }
                chooseType = 1;
                initPicSelector();

                break;
            case R.id.iv_fan:
                if (bean != null && bean.getStatus() == 1) {
                    List<LocalMedia> selectList = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setPath(bean.getId_oppo_img());
                    selectList.add(media);
                    PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(LuckGlideEngine.createGlideEngine())
                            .openExternalPreview(0, selectList);
                    return;
                }
                chooseType = 2;
                initPicSelector();

                break;
            case R.id.tv_commite:
                // Submission happens only from the dialog's sure callback; cancel leaves the form
                // as it is.
                MyDialog myDialog = new MyDialog();
                myDialog.getDialog(this, "提示", "请仔细核对您的信息", "确认", "再看看", new MyDialog.CallBack() {
                    @Override
                    public void sure() {
                        requestData();
                    }

                    @Override
                    public void cancel() {
                    }
                });
                break;
        }
    }

    /**
     * Closes the progress dialog first, then dispatches on request number: 0 licence, 1 ID front,
     * 2 ID back, 4 submit. A result code of "1" counts as success.
     */
    @Override
    public void requestCurrencyView(int type, String json) {
        Tools.closeProgressDialog();
        Gson gson = new Gson();
        if (type == 1)  //身份证正面
        {
            UploadIdCardBean uploadImageBean = gson.fromJson(json, UploadIdCardBean.class);
            // On success, frontUrl is set and any typed name and ID are replaced by the values in
            // the reply. A parsed failure shows the server's message; an unparsed one shows a
            // generic text.
            if (uploadImageBean != null && uploadImageBean.getResult().getCode().equals("1")) {
                Tools.showInfo(this, "上传成功");
                frontUrl = uploadImageBean.getData().getImg();
                et_name.setText(uploadImageBean.getData().getName() + "");
                et_id.setText(uploadImageBean.getData().getId_number() + "");
            } else if (uploadImageBean != null) {
                Tools.showInfo(this, uploadImageBean.getResult().getMessage() + "");
            } else {
                Tools.showInfo(this, "上传失败");
            }
        } else if (type == 2)  //身份证反面
        {
            // On failure only a generic message shows, and backUrl keeps its previous value.
            UploadImageBackBean uploadImageBean = gson.fromJson(json, UploadImageBackBean.class);
            if (uploadImageBean != null && uploadImageBean.getResult().getCode().equals("1")) {
                Tools.showInfo(this, "上传成功");
                backUrl = uploadImageBean.getData().getId_card_back_img();
            } else {
                Tools.showInfo(this, "上传失败");

            }
        } else if (type == 0) {
            // Same handling for the business licence; the URL comes from the reply's url field.
            UploadImageBean uploadImageBean = gson.fromJson(json, UploadImageBean.class);
            if (uploadImageBean != null && uploadImageBean.getResult().getCode().equals("1")) {
                Tools.showInfo(this, "上传成功");
                business_license_img = uploadImageBean.getData().getUrl();
            } else {
                Tools.showInfo(this, "上传失败");

            }
        } else if (type == 3) {
            TradingComInfo tradingComInfo = gson.fromJson(json, TradingComInfo.class);
            if (tradingComInfo != null) {
                if (tradingComInfo.getResult().getCode().equals("1")) {
                }
            }
        } else if (type == 4) {
            // Only a successful reply closes the screen; any other reply leaves the form open with
            // no message.
            MyResultBean myResultBean = new Gson().fromJson(json, MyResultBean.class);
            if (myResultBean != null && myResultBean.getResult().getCode().equals("1")) {
                Tools.showInfo(this, "已提交");
                finish();
            }
        } else if (type == 10) {
            tradingVerfiyInfo = new Gson().fromJson(json, TradingVerfiyInfo.class);
            if (tradingVerfiyInfo != null && tradingVerfiyInfo.getResult().getCode().equals("1")) {
                setData();
            }
        }

    }


    /**
     * Uses only the first picked item. The preview shows getPath at once, before the upload
     * answers, while the upload uses getAndroidQToPath when it is non-empty and getPath otherwise.
     * For example, chooseType 2 puts the image in iv_fan and posts it with UpdateIdImageBack as
     * request 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                Log.e("getPath", selectList.get(0).getPath());
                Log.e("getAndroidQToPath", "" + selectList.get(0).getAndroidQToPath());
                Log.e("getCutPath", "" + selectList.get(0).getCutPath());
                Log.e("getOriginalPath", "" + selectList.get(0).getOriginalPath());
                if (chooseType == 0) {//营业执照
                    Glide.with(this).load(selectList.get(0).getPath()).into(iv_yingye);
                    //上传
                    if (TextUtils.isEmpty(selectList.get(0).getAndroidQToPath())) {
                        UpdateYingyeImage(new File(selectList.get(0).getPath()));
                    } else {
                        UpdateYingyeImage(new File(selectList.get(0).getAndroidQToPath()));
                    }
                } else if (chooseType == 1) {//身份证正面
                    Glide.with(this).load(selectList.get(0).getPath()).into(iv_zheng);
                    //上传
                    if (TextUtils.isEmpty(selectList.get(0).getAndroidQToPath())) {
                        UpdateHeadImage(new File(selectList.get(0).getPath()));
                    } else {
                        UpdateHeadImage(new File(selectList.get(0).getAndroidQToPath()));
                    }
                } else if (chooseType == 2) {//身份证反面
                    Glide.with(this).load(selectList.get(0).getPath()).into(iv_fan);
                    //上传
                    if (TextUtils.isEmpty(selectList.get(0).getAndroidQToPath())) {
                        UpdateIdImageBack(new File(selectList.get(0).getPath()));
                    } else {
                        UpdateIdImageBack(new File(selectList.get(0).getAndroidQToPath()));
                    }
                }
            }
        } else if (resultCode == 500) {
            this.finish();
        }

    }

}
