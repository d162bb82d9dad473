/*
 * Drives a company verification form: it loads any existing record, lets the user upload a
 * business licence and both sides of the legal person's ID card, and submits the form. Every
 * network reply comes back through requestCurrencyView, keyed by a request code: 10 loads the
 * record, 0, 1 and 2 are the three image uploads, 3 reads company details from the licence, and 4
 * is the submit. State shared across callbacks is the three image URLs, chooseType (set before the
 * picker opens and read when its result returns) and tradingVerfiyInfo (the loaded record). The
 * record's status decides whether image taps preview or re-pick and whether submit posts a new
 * record or updates the old one.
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
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.bean.TradingComInfo;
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

public class TradingVerfiyComActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private ImageView iv_yingye,iv_zheng,iv_fan;
    private EditText et_contact_name,et_contact_phone,et_address,et_name,et_id,et_num,et_faren;
    private EditText birth_date,enterprise_type,fixed_asset,credit_evaluation_record,technecal_title,posttion,worker_number,desc;
    private TextView tv_commite;
    private TextView tv_tip;
    /**
     * Image URLs come either from the upload replies or from the loaded record; requestData
     * refuses to submit while frontUrl or backUrl is empty, but sends business_license_img without
     * checking it.
     */
    String frontUrl,backUrl,business_license_img;
    /**
     * Which image the picker is choosing for: 0 licence, 1 ID front, 2 ID back. onClick sets it
     * before opening the picker, and onActivityResult reads it later to pick the target view and
     * upload call.
     */
    int chooseType;
    String person_name;
    /**
     * Record id from the launching intent's "id" extra; when it is empty nothing is loaded,
     * tradingVerfiyInfo stays null, and submit creates a new record.
     */
    String mid;
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    private void getInfo(){
        mid = getIntent().getStringExtra("id");
        if(!TextUtils.isEmpty(mid)){
            // Request code 10; requestCurrencyView parses the reply into tradingVerfiyInfo and
            // calls setData when the result code is "1".
            getP().requestGet(10, "https://app-server.example/api/enterprise/"+mid);
        }
    }

    @Override
    public int setxmlview() {
        // The dark immersion bar is applied here, before the layout id is returned.
        setmImmersionBarDark();

        return R.layout.activity_trading_verify_com;
    }

    private void initData(){

        birth_date = findViewById(R.id.birth_date);
        enterprise_type = findViewById(R.id.enterprise_type);
        fixed_asset = findViewById(R.id.fixed_asset);
        credit_evaluation_record = findViewById(R.id.credit_evaluation_record);
        technecal_title = findViewById(R.id.technecal_title);
        posttion = findViewById(R.id.posttion);
        worker_number = findViewById(R.id.worker_number);
        desc = findViewById(R.id.desc);

        et_contact_name = findViewById(R.id.et_contact_name);
        iv_yingye = findViewById(R.id.iv_yingye);
        iv_zheng = findViewById(R.id.iv_zheng);
        iv_fan = findViewById(R.id.iv_fan);
        et_num = findViewById(R.id.et_num);
        et_contact_phone = findViewById(R.id.et_contact_phone);
        et_address = findViewById(R.id.et_address);
        et_name = findViewById(R.id.et_name);
        et_id = findViewById(R.id.et_id);
        et_faren = findViewById(R.id.et_faren);
        tv_commite = findViewById(R.id.tv_commite);
        tv_tip = findViewById(R.id.tv_tip);

        iv_yingye.setOnClickListener(this);
        iv_zheng.setOnClickListener(this);
        iv_fan.setOnClickListener(this);
        tv_commite.setOnClickListener(this);

        // getInfo runs last because the reply is written into the views bound above, so they must
        // exist before the request goes out.
        getInfo();
    }

    /**
     * Needs tradingVerfiyInfo and its data to be non-null; it is called only from the code 10
     * reply after a "1" result. Status 0 returns before any URL or field is copied, so the form
     * stays blank. Statuses other than 0, 1 and 2 still fill the form but leave the submit button
     * unchanged.
     */
    private void setData(){
        // status 1: verified, submit hidden; status 2: may be resubmitted
        if( tradingVerfiyInfo.getData().getStatus()==0){
            return;
        }else if(tradingVerfiyInfo.getData().getStatus()==1){
            tv_commite.setVisibility(View.GONE);
        }else if(tradingVerfiyInfo.getData().getStatus()==2){
            tv_commite.setText("重新认证");
        }
        // Copying the stored URLs lets a status 2 resubmission pass the frontUrl/backUrl checks
        // and resend the existing images without uploading them again.
        frontUrl = tradingVerfiyInfo.getData().getId_url();
        backUrl = tradingVerfiyInfo.getData().getId_oppo_img();
        business_license_img = tradingVerfiyInfo.getData().getBusiness_license_img();

        Glide.with(this)
                .load(tradingVerfiyInfo.getData().getBusiness_license_img())
                .into(iv_yingye);
        Glide.with(this)
                .load(tradingVerfiyInfo.getData().getId_url())
                .into(iv_zheng);
        Glide.with(this)
                .load(tradingVerfiyInfo.getData().getId_oppo_img())
                .into(iv_fan);

        // Set directly, so a null field leaves its box empty.
        et_num.setText(tradingVerfiyInfo.getData().getUnified_social_credit_identifier());
        et_name.setText( tradingVerfiyInfo.getData().getEnterprise_name());
        et_address.setText(tradingVerfiyInfo.getData().getEnterprise_registration_address());
        et_id.setText(tradingVerfiyInfo.getData().getEnterprise_legal_id());
        et_faren.setText(tradingVerfiyInfo.getData().getPerson_name());
        et_contact_phone.setText(tradingVerfiyInfo.getData().getContact_tel());

        birth_date.setText(tradingVerfiyInfo.getData().getBirth_date());
        enterprise_type.setText(tradingVerfiyInfo.getData().getEnterprise_type());
        fixed_asset.setText(tradingVerfiyInfo.getData().getFixed_asset());
        credit_evaluation_record.setText(tradingVerfiyInfo.getData().getCredit_evaluation_record());
        technecal_title.setText(tradingVerfiyInfo.getData().getTechnecal_title());
        posttion.setText(tradingVerfiyInfo.getData().getPosttion());
        worker_number.setText(tradingVerfiyInfo.getData().getWorker_number());
        desc.setText(tradingVerfiyInfo.getData().getDesc());
    }

    /**
     * The checks run in a fixed order and stop at the first empty field, showing only its prompt;
     * for example, a filled name with an empty address shows just the address prompt. The optional
     * fields below are sent as empty strings when left blank.
     */
    private void requestData(){
        if(TextUtils.isEmpty(et_name.getText().toString())){
            Tools.showInfo(this,"请输入企业名称");
            return;
        }
        if(TextUtils.isEmpty(et_address.getText().toString())){
            Tools.showInfo(this,"请输入企业注册地址");
            return;
        }
        if(TextUtils.isEmpty(et_num.getText().toString())){
            Tools.showInfo(this,"请输入企业纳税号");
            return;
        }
        if(TextUtils.isEmpty(et_faren.getText().toString())){
            Tools.showInfo(this,"请输入法人姓名");
            return;
        }
        if(TextUtils.isEmpty(et_id.getText().toString())){
            Tools.showInfo(this,"请输入法人身份证号");
            return;
        }
        if(TextUtils.isEmpty(et_contact_phone.getText().toString())){
            Tools.showInfo(this,"请输入联系电话");
            return;
        }
        if(TextUtils.isEmpty(frontUrl)){
            Tools.showInfo(this,"请上传法人身份证正面");
            return;
        }
        if(TextUtils.isEmpty(backUrl)){
            Tools.showInfo(this,"请上传法人身份证反面");
            return;
        }
        // This dialog is closed by requestCurrencyView or requestCurrencyViewFailed when the reply
        // arrives.
        Tools.showProgressDialog(this,"提交中");
        HashMap<String,String> params = new HashMap<>();
        params.put("type","1");
        params.put("enterprise_name",et_name.getText().toString());
        params.put("unified_social_credit_identifier",et_num.getText().toString());
        params.put("enterprise_registration_address",et_address.getText().toString());
        params.put("person_name",et_faren.getText().toString());
        params.put("enterprise_legal_id",et_id.getText().toString());
        params.put("id_url",frontUrl);
        params.put("id_oppo_img",backUrl);
        params.put("business_license_img",business_license_img);
        params.put("contact_tel",et_contact_phone.getText().toString());
        params.put("birth_date",birth_date.getText().toString());
        params.put("enterprise_type",enterprise_type.getText().toString());
        params.put("fixed_asset",fixed_asset.getText().toString());
        params.put("credit_evaluation_record",credit_evaluation_record.getText().toString());
        params.put("technecal_title",technecal_title.getText().toString());
        params.put("posttion",posttion.getText().toString());
        params.put("worker_number",worker_number.getText().toString());
        params.put("desc",desc.getText().toString());
        // A loaded record with status 2 is updated with PUT at its own id; with no record or any
        // other status, a new one is POSTed. Both use code 4, so one handler covers them.
        if(tradingVerfiyInfo!=null&&tradingVerfiyInfo.getData()!=null&&tradingVerfiyInfo.getData().getStatus()==2){
            getP().requestPut(4, "https://app-server.example/api/enterprise/"+tradingVerfiyInfo.getData().getId(),params);
        }else{
            getP().requestPost(4,"https://app-server.example/api/enterprise?",params);
        }
    }

    private void UpdateYingye(File file){
        Tools.showProgressDialog(this,"上传中...");
        // Request code 0, a plain upload with no field name; its reply triggers the licence
        // recognition request.
        getP().requestPostFile(0, "https://app-server.example/api/v1/common/upload",file);
    }

    private void UpdateHeadImage(File file) {
        Tools.showProgressDialog(this,"上传中...");
        // Request code 1 sends the file under "id_card_img"; the reply carries the image URL plus
        // the recognised name and ID number.
        getP().requestPostFile(1, "https://app-server.example/api/v1/common/id_card_img?",file,"id_card_img");
    }

    private void UpdateIdImageBack(File file) {
        Tools.showProgressDialog(this,"上传中...");
        // Request code 2 sends the file under "id_card_img_back"; the reply carries only the back
        // image URL.
        getP().requestPostFile(2, "https://app-server.example/api/v1/common/id_card_back?",file,"id_card_img_back");
    }
    private void initPicSelector(){
        // The chosen image comes back through onActivityResult under PictureConfig.CHOOSE_REQUEST,
        // where chooseType decides its use.
        new PicUtils(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_next:
                startActivity(new Intent(this,CarInfoActivity.class));
                break;
            case R.id.iv_zheng:
                // With a status 1 record, the tap opens a read-only preview of the stored image as
                // a one-item list at index 0; otherwise (no record yet or any other status) it
                // opens the picker for the ID front.
                if(tradingVerfiyInfo!=null&&tradingVerfiyInfo.getData()!=null&&tradingVerfiyInfo.getData().getStatus()==1){
                    List<LocalMedia> selectList = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setPath(tradingVerfiyInfo.getData().getId_url());
                    selectList.add(media);
                    PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(LuckGlideEngine.createGlideEngine())
                            .openExternalPreview(0, selectList);
                }else{
                    chooseType = 1;
                    initPicSelector();
                }
                break;
            case R.id.iv_fan:
                // Same split as the front image: preview the stored back image for status 1,
                // otherwise pick with chooseType 2.
                if(tradingVerfiyInfo!=null&&tradingVerfiyInfo.getData()!=null&&tradingVerfiyInfo.getData().getStatus()==1){
                    List<LocalMedia> selectList = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setPath(tradingVerfiyInfo.getData().getId_oppo_img());
                    selectList.add(media);
                    PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(LuckGlideEngine.createGlideEngine())
                            .openExternalPreview(0, selectList);
                }else{
                    chooseType = 2;
                    initPicSelector();
                }
                break;
            case R.id.iv_yingye:
                // Same split for the licence: preview for status 1, otherwise pick with chooseType
                // 0.
                if(tradingVerfiyInfo!=null&&tradingVerfiyInfo.getData()!=null&&tradingVerfiyInfo.getData().getStatus()==1){
                    List<LocalMedia> selectList = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setPath(tradingVerfiyInfo.getData().getBusiness_license_img());
                    selectList.add(media);
                    PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(LuckGlideEngine.createGlideEngine())
                            .openExternalPreview(0, selectList);
                }else{
                    chooseType = 0;
                    initPicSelector();
                }
                break;
            case R.id.tv_commite:
                // requestData runs only from the confirm button; cancelling leaves the form as it
                // is and sends nothing.
                new MyDialog().getDialog(this, "提示", "请仔细核对您的企业信息", "确认", "再看看", new MyDialog.CallBack() {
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
     * Assigned on every code 10 reply, even when the result code is not "1", so later status
     * checks see whatever was parsed. Until that reply arrives it is null, image taps open the
     * picker, and submit POSTs.
     */
    TradingVerfiyInfo tradingVerfiyInfo;
    @Override
    public void requestCurrencyView(int what, String data) {
        // The dialog is closed before any branch, including code 0, which then starts request 3
        // without showing a new dialog.
        Tools.closeProgressDialog();
        Gson gson = new Gson();
        if(what==1){
            UploadIdCardBean info = gson.fromJson(data, UploadIdCardBean.class);
            // Result code "1" means success. The recognised name and ID number overwrite the legal
            // person fields; because of the "" + concatenation, a null value shows as the text
            // "null".
            if(info!=null&&info.getResult().getCode().equals("1")) {
                Tools.showInfo(this,"上传成功");
                frontUrl = info.getData().getImg();
                et_faren.setText(""+info.getData().getName());
                et_id.setText(""+info.getData().getId_number());
            }else{
                Tools.showInfo(this,""+info.getResult().getMessage());
            }
        }else if(what==2){
            UploadImageBackBean info = gson.fromJson(data, UploadImageBackBean.class);
            if(info!=null&&info.getResult().getCode().equals("1")) {
                Tools.showInfo(this,"上传成功");
                // The back image URL is stored only on success; on failure the previous value,
                // possibly from the loaded record, is kept.
                backUrl = info.getData().getId_card_back_img();
            }else{
                Tools.showInfo(this,"上传失败");
            }
        }else if(what==0){
            UploadImageBean info = gson.fromJson(data, UploadImageBean.class);
            // The licence URL is stored at once, so it is sent on submit even if the recognition
            // request that follows fails.
            business_license_img =  info.getData().getUrl();
            // recognise the uploaded business licence to pre-fill the company fields
            HashMap<String,String> params = new HashMap<>();
            params.put("business_license_url",info.getData().getUrl());
            getP().requestPost(3,"https://app-server.example/api/v1/trade/businessLicenseInfo?",params);
        }else if(what==3){
            TradingComInfo info = gson.fromJson(data, TradingComInfo.class);
            // On success, the recognised company name, address and code replace whatever the user
            // had typed; on failure the fields are left untouched.
            if(info!=null&&info.getResult().getCode().equals("1")) {
                et_name.setText(info.getData().getCompany());
                et_address.setText(info.getData().getAddress());
                et_num.setText(info.getData().getCode());
            }
        }else if(what==4){
            MyResultBean result = new Gson().fromJson(data, MyResultBean.class);
            // A successful submit closes the screen; any other result only closes the progress
            // dialog, so the form stays open for another try.
            if(result!=null&&result.getResult().getCode().equals("1")){
                Tools.showInfo(this,"已提交");
                finish();
            }
        }else if(what==10){
            TradingVerfiyInfo result = new Gson().fromJson(data, TradingVerfiyInfo.class);
            tradingVerfiyInfo = result;
            if(result!=null&&result.getResult().getCode().equals("1")){
                setData();
            }
        }
    }
    @Override
    public void requestCurrencyViewFailed() {
        // A failed request only closes the dialog; stored URLs and the loaded record keep their
        // previous values.
        Tools.closeProgressDialog();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK or 500, such as a cancelled picker, change nothing and
        // leave chooseType as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://选择图片
                    // Only the first selected item is used; the logs record its different path
                    // forms.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    Log.e("getPath",result.get(0).getPath());
                    Log.e("getAndroidQToPath",""+result.get(0).getAndroidQToPath());
                    Log.e("getCutPath",""+result.get(0).getCutPath());
                    Log.e("getOriginalPath",""+result.get(0).getOriginalPath());
                    // The chosen local image is shown in the view at once, before the upload
                    // finishes. The upload uses getAndroidQToPath when it is non-empty and falls
                    // back to getPath, and the same rule repeats for each chooseType.
                    if(chooseType==0){
                        Glide.with(this)
                                .load(result.get(0).getPath())
                                .into(iv_yingye);
                        if (TextUtils.isEmpty(result.get(0).getAndroidQToPath())) {
                            UpdateYingye(new File(result.get(0).getPath()));
                        }else{
                            UpdateYingye(new File(result.get(0).getAndroidQToPath()));
                        }
                    }else if(chooseType==1){
                        Glide.with(this)
                                .load(result.get(0).getPath())
                                .into(iv_zheng);
                        if (TextUtils.isEmpty(result.get(0).getAndroidQToPath())) {
                            UpdateHeadImage(new File(result.get(0).getPath()));
                        }else{
                            UpdateHeadImage(new File(result.get(0).getAndroidQToPath()));
                        }
                    }else if(chooseType==2){
                        Glide.with(this)
                                .load(result.get(0).getPath())
                                .into(iv_fan);
                        if (TextUtils.isEmpty(result.get(0).getAndroidQToPath())) {
                            UpdateIdImageBack(new File(result.get(0).getPath()));
                        }else{
                            UpdateIdImageBack(new File(result.get(0).getAndroidQToPath()));
                        }
                    }

                    break;
            }
        }else if(resultCode==500){
            finish();
        }
    }
}
