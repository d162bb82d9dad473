/*
 * Collects a vehicle's registration, insurance and type details on one screen and submits them to
 * the server. Date pickers, picker activities and text watchers feed the fields, and after each
 * change check(false) recomputes canSkip. A licence photo goes to the server through the presenter
 * with request type 3, and the recognized values in the response fill the form. Tapping tv_apply
 * reruns check(true), builds the infos map and posts it as request type 2. Both responses come
 * back through requestCurrencyView, which picks a branch by request type.
 */
package com.zalvivik.ange.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.TravelCardBean;
import com.zalvivik.ange.bean.UploadCarInfoBean;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.PicUtils;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.CustomerTitleView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter comes from createP and is reached through getP; it reports back through the
 * CurrencyView callbacks requestCurrencyView and requestCurrencyViewFailed.
 */
public class AddCarInfo2Activity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private CustomerTitleView view_title;
    private TextView tv_page_time,tv_registe_time,tv_power;
    private EditText tv_safe_com,et_safe_num,tv_shibie_num,tv_use_type,et_car_weight,tv_page_com;
    private ImageView iv_upload_travel,iv_trave,iv_upload_drive;
    private View rl_car_num_color,rl_car_type,ll_iv_travel,iv_drive_choose;
    private TextView tv_brand_type,tv_car_brand_type,tv_brand_name,tv_driver_num,tv_apply;
    private EditText et_weight,et_height,et_width,et_length,tv_car_num;



    /**
     * travelUrl is only tested for emptiness in check. vehicle_car_type and vehicle_length come
     * from the request 600 result, and license_plate_type_code comes from the request 300 result.
     */
    private String travelUrl,vehicle_car_type ,vehicle_length,license_plate_type_code;
    /**
     * When the picture picker returns, onActivityResult uses 0 to route to the travel licence
     * upload and preview; any other value routes to the driver licence upload and preview.
     */
    private int chooseType ;//行驶证：0，驾驶证：1
    /**
     * Fuel code from the request 400 result, sent as fuel_type.
     */
    private String powerCode;
    /**
     * Written only by setBackground; it is true only after a check call passed every test, and
     * tv_apply submits only while it is true.
     */
    private boolean canSkip ;
    /**
     * Id from the recognition response, sent back as vehicle_id on submit.
     */
    private String vehicle_id ;

    /**
     * Reused across submissions; each put overwrites the same keys, so a second submit replaces
     * the earlier values rather than adding to them.
     */
    private HashMap<String, String> infos = new HashMap<>();

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {

        // All view binding and listener setup happens in initData.
        initData();
    }

    @Override
    public int setxmlview() {
        // Applies the immersion bar before handing back the layout id.
        setmImmersionBar();
        return R.layout.activity_car_info_33;
    }

    /**
     * Binds the views, shows the title's skip button and registers this activity as click listener
     * for each tappable row.
     */
    private void initData() {

        et_safe_num = findViewById(R.id.et_safe_num);
        tv_safe_com = findViewById(R.id.tv_safe_com);
        tv_power = findViewById(R.id.tv_power);
        et_car_weight = findViewById(R.id.et_car_weight);
        tv_shibie_num = findViewById(R.id.tv_shibie_num);
        tv_use_type = findViewById(R.id.tv_use_type);
        tv_registe_time = findViewById(R.id.tv_registe_time);
        tv_page_com = findViewById(R.id.tv_page_com);
        tv_page_time = findViewById(R.id.tv_page_time);
        iv_upload_travel = findViewById(R.id.iv_upload_travel);
        ll_iv_travel = findViewById(R.id.ll_iv_travel);
        rl_car_num_color = findViewById(R.id.rl_car_num_color);
        rl_car_type = findViewById(R.id.rl_car_type);
        tv_brand_name = findViewById(R.id.tv_brand_name);
        tv_driver_num = findViewById(R.id.tv_driver_num);
        tv_car_num = findViewById(R.id.tv_car_num);
        view_title = findViewById(R.id.view_title);
        tv_brand_type = findViewById(R.id.tv_brand_type);
        iv_drive_choose = findViewById(R.id.iv_drive_choose);
        iv_upload_drive = findViewById(R.id.iv_upload_drive);
        tv_car_brand_type = findViewById(R.id.tv_car_brand_type);
        tv_apply = findViewById(R.id.tv_apply);
        et_weight = findViewById(R.id.et_weight);
        et_height = findViewById(R.id.et_height);
        et_width = findViewById(R.id.et_width);
        et_length = findViewById(R.id.et_length);

        // The skip button lets the user leave with RESULT_OK without submitting anything.
        view_title.tv_skip.setVisibility(View.VISIBLE);

        tv_page_time.setOnClickListener(this);
        view_title.tv_skip.setOnClickListener(this);
        tv_apply.setOnClickListener(this);
        rl_car_type.setOnClickListener(this);
        rl_car_num_color.setOnClickListener(this);
        ll_iv_travel.setOnClickListener(this);
        tv_power.setOnClickListener(this);
        tv_registe_time.setOnClickListener(this);
        // Text watchers rerun check(false) on every edit in the use-type and issuing-authority
        // fields. Other text fields are re-evaluated only when a date or picker result arrives, or
        // on submit.
        initListener(tv_use_type);
        initListener(tv_page_com);
        initListener(tv_page_com);

    }

    /**
     * Only onTextChanged acts; it runs a silent check so canSkip follows typing without popping
     * messages.
     */
    private void initListener(EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                check(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Request codes 300, 400 and 600 used here must match the cases in onActivityResult, which
        // read the returned extras.
        switch (v.getId()){
            case R.id.tv_skip://跳过
                // The caller receives RESULT_OK even though nothing was submitted.
                setResult(Activity.RESULT_OK);
                finish();

                break;
            case R.id.tv_power://燃料类型
                // CarTypeActivity is reused for several lists, chosen by the requestType extra;
                // the fuel result comes back under 400 with code and name extras.
                startActivityForResult(new Intent(this,CarTypeActivity.class).putExtra("title","燃油类型").putExtra("requestType",4),400);

                break;
            case R.id.rl_car_type://车辆类型选择

                // The result comes back under 600 with car type and car length codes and names.
                startActivityForResult(new Intent(this,CarLengthAndType.class),600);

                break;
            case R.id.rl_car_num_color://号牌分类

                // The plate-type list is requestType 3 in CarTypeActivity; its result comes back
                // under 300.
                startActivityForResult(new Intent(this,CarTypeActivity.class).putExtra("title","车牌类型").putExtra("requestType",3),300);
                break;
            case R.id.ll_iv_travel://上传行驶证
                // chooseType is set before the picker opens so the returned picture is routed to
                // the travel licence upload; the selection comes back under
                // PictureConfig.CHOOSE_REQUEST.
                chooseType = 0;
                new PicUtils(this);

                break;
            case R.id.tv_registe_time:
                // %tY, %tm and %td produce a zero-padded year-month-day string, so month 3 day 5
                // gives "03" and "05".
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        Log.e("ss",String.format("%tY", date) + "-" + String.format("%tm", date) + "-" + String.format("%td", date));
                        tv_registe_time.setText(String.format("%tY", date) + "-" + String.format("%tm", date) + "-" + String.format("%td", date));
                        // Rerun so canSkip reflects the newly set date.
                        check(false);
                    }

                })
                        .build().show();
                break;
            case R.id.tv_page_time://发证日期

                // 时间选择器
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        Log.e("ss",String.format("%tY", date) + "-" + String.format("%tm", date) + "-" + String.format("%td", date));
                        tv_page_time.setText(String.format("%tY", date) + "-" + String.format("%tm", date) + "-" + String.format("%td", date));
                        check(false);
                    }

                })
                        .build().show();

                break;
            case R.id.tv_apply:
                // check(true) shows a message for the first missing field and sets canSkip;
                // nothing is posted unless every test passed.
                check(true);
                if (canSkip){
                    // Returning on a fast repeat tap keeps a double tap from posting the form
                    // twice.
                    if (Tools.isFastDoubleClick()){
                        return;
                    }
                    infos.put("reg_last_at",tv_page_time.getText().toString());
                    infos.put("license_issueby",tv_page_com.getText().toString());
                    infos.put("reg_at",tv_registe_time.getText().toString());
                    infos.put("use_function",tv_use_type.getText().toString());
                    // Plate type, car type, length and fuel are sent as the codes returned by the
                    // pickers, not as the labels shown on screen.
                    infos.put("license_plate_type_code",license_plate_type_code);
                    infos.put("vehicle_number",tv_car_num.getText().toString());

                    infos.put("vehicle_car_type",vehicle_car_type);
                    infos.put("vehicle_length",vehicle_length);
                    infos.put("vehicle_tonnage",et_car_weight.getText().toString());
                    infos.put("fuel_type",powerCode);
                    infos.put("insurance_company",tv_safe_com.getText().toString());
                    infos.put("insurance_number",et_safe_num.getText().toString());
                    infos.put("vehicle_id",vehicle_id);//行驶证接口返回的vehicle_id
                    infos.put("vin",tv_shibie_num.getText().toString());
                    for (Map.Entry<String, String> entry : infos.entrySet()) {
                        System.out.println("key = " + entry.getKey() + ", value = " + entry.getValue());
                    }

                    // The dialog is closed in requestCurrencyView or requestCurrencyViewFailed.
                    Tools.showProgressDialog(this,"提交中");
                    // Request type 2 routes the response to the submit branch of
                    // requestCurrencyView.
                    getP().requestPost(2,"https://logistics.example/api/v1/driver/set_info?",infos);
                }



                break;
            default:break;

        }
    }


    @Override
    public void requestCurrencyView(int requestType, String data) {
        // data is the raw JSON body; it is parsed with Gson into a bean chosen by requestType.
        Log.e("ss","body="+data);

        // Closing the dialog first means every response ends the spinner, whatever its type or
        // outcome.
        Tools.closeProgressDialog();

        if (requestType==2){

            UploadCarInfoBean uploadFaceImageBean = new Gson().fromJson(data, UploadCarInfoBean.class);
            if (uploadFaceImageBean!=null&&uploadFaceImageBean.getResult()!=null){
                // A result code of "1" means success; any other code shows the server's message.
                if (uploadFaceImageBean.getResult().getCode().equals("1")){
                    //请求成功
                    Const.Auth_Status = 1 ;//审核状态

                    // The review status is stored both in the static Const field and in the shared
                    // preferences, together with the returned driver id.
                    shareference.setAuthStatus(1);//审核状态
                    shareference.setDriverId(uploadFaceImageBean.getData().getDriver_id()+"");

                    Log.e("status",shareference.getAuthed()+"");
                    // RESULT_OK tells the launching screen that the data was accepted.
                    setResult(Activity.RESULT_OK);
                    Tools.showInfo(this,"信息已提交");
                    finish();

                }else {

                    showToast(uploadFaceImageBean.getResult().getMessage());
                }

            }else {
                Tools.showInfo(this,"信息提交失败");
            }

        }
        else if (requestType==3){

            // travelUrl is made non-empty before parsing, so the upload test in check passes after
            // any recognition response, success or not.
            travelUrl = "123";
            TravelCardBean travelCardBean = new Gson().fromJson(data, TravelCardBean.class);
            if (travelCardBean!=null&&travelCardBean.getResult()!=null){
                if (travelCardBean.getResult().getCode().equals("1")){
                    //请求成功
                    tv_car_num.setText(travelCardBean.getData().getVehicle_number()+"");
                    travelUrl = "123";
                    vehicle_id = travelCardBean.getData().getId()+"";

                    if (!TextUtils.isEmpty(travelCardBean.getData().getUse_function()))
                        tv_use_type.setText(travelCardBean.getData().getUse_function());

                    if (!TextUtils.isEmpty(travelCardBean.getData().getReg_at())){//注册日期
                        tv_registe_time.setText(travelCardBean.getData().getReg_at());
                    }

                    if (!TextUtils.isEmpty(travelCardBean.getData().getVin())){//识别代号
                        tv_shibie_num.setText(travelCardBean.getData().getVin());
                    }

                    if (!TextUtils.isEmpty(travelCardBean.getData().getLicense_issueby())){//发证机关
                        tv_page_com.setText(travelCardBean.getData().getLicense_issueby());
                    }

                    if (!TextUtils.isEmpty(travelCardBean.getData().getVehicle_tonnage())){//载重量
                        et_car_weight.setText(travelCardBean.getData().getVehicle_tonnage());
                    }

                    if (!TextUtils.isEmpty(travelCardBean.getData().getInsurance_number())){//保险单号
                        et_safe_num.setText(travelCardBean.getData().getInsurance_number());
                    }

                    if (!TextUtils.isEmpty(travelCardBean.getData().getInsurance_company())){//保险公司
                        tv_safe_com.setText(travelCardBean.getData().getInsurance_company());
                    }

                }else {
                    // On a failed recognition code the fields are left unchanged and only the
                    // message is shown.
                    showToast(travelCardBean.getResult().getMessage()+"");
                }

            }else {
                travelUrl = "123";
                Tools.showInfo(this,"行驶证识别失败");
            }

        }

    }

    @Override
    public void requestCurrencyViewFailed() {
        // The dialog is closed, and travelUrl is marked non-empty even when the request fails, so
        // the upload test in check still passes.
        Tools.closeProgressDialog();
        travelUrl = "123";

    }

    /**
     * 上传行驶证
     */
    private void UploadTravelImage(File file) {
        // Sent as a multipart file under the part name vehicle_card_img; request type 3 makes the
        // response fill the form.
        getP().requestPostFile(3,"https://logistics.example/api/v1/driver/vehicle_card?",file,"vehicle_card_img");
    }

    /**
     * 上传驾驶证
     * @param file
     */
    private void UploadDriverImage(File file) {
        // Sent under the part name driver_card_img with request type 4.
        getP().requestPostFile(4,"https://logistics.example/api/v1/driver/driver_card?",file,"driver_card_img");
    }


    private void initPicSelector(){
        new PicUtils(this);
    }

    /**
     * 检查每项不能为空
     */
    private void check(boolean iserror) {
        // Each test below follows the same pattern: on an empty value, clear canSkip, show a
        // message only when iserror is true, log it, and stop. Because of this order, only the
        // first missing field is reported, so the test order decides which prompt the user sees.
        if (TextUtils.isEmpty(tv_page_time.getText().toString())){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请选择发证日期");
            Log.e("check","请选择发证日期");
            return;
        }

        if (TextUtils.isEmpty(tv_registe_time.getText().toString())){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请选择注册日期");
            Log.e("check","请选择注册日期");
            return;
        }
        if (TextUtils.isEmpty(tv_page_com.getText().toString())){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请输入发证机关");
            Log.e("check","请输入发证机关");
            return;
        }

        if (TextUtils.isEmpty(tv_use_type.getText().toString())){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请输入使用性质");
            Log.e("check","请输入使用性质");
            return;
        }


        // This test passes once any recognition response or failure has set travelUrl.
        if (TextUtils.isEmpty(travelUrl)){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请上传行驶证");
            Log.e("check","请上传行驶证");
            return;
        }

        // tv_brand_type holds the vehicle type label set by the 200 or 600 picker result.
        if (TextUtils.isEmpty(tv_brand_type.getText().toString())){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请选择品牌");
            Log.e("check","请选择品牌");
            return;
        }


        // The plate number may come from recognition or from typing; only emptiness is checked,
        // not the format.
        if (TextUtils.isEmpty(tv_car_num.getText().toString())){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请填写车牌号");
            Log.e("check","请填写车牌号");
            return;
        }

        if (TextUtils.isEmpty(et_car_weight.getText().toString())){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请输入载重");
            Log.e("check","请输入载重");
            return;
        }

        // Plate type is tested through the code field, not the visible label, so typing a label
        // alone does not satisfy it.
        if (TextUtils.isEmpty(license_plate_type_code)){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请选择车牌类型");
            Log.e("check","请选择车牌类型");
            return;
        }
        // Rejects an empty code and also the literal code "X99".
        if (TextUtils.isEmpty(vehicle_car_type) || vehicle_car_type.equals("X99")){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请选择车辆类型");
            Log.e("check","请选择车辆类型");
            return;
        }
        // Fuel is tested through its visible label, while powerCode is what gets sent.
        if (TextUtils.isEmpty(tv_power.getText().toString())){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请选择燃油类型");
            Log.e("check","请选择燃油类型");
            return;
        }



        if (TextUtils.isEmpty(tv_shibie_num.getText().toString())){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请输入车辆识别代号");
            Log.e("check","请输入车辆识别代号");
            return;
        }


        if (TextUtils.isEmpty(et_safe_num.getText().toString())){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请输入保险单号");
            Log.e("check","请输入保险单号");
            return;
        }


        if (TextUtils.isEmpty(tv_safe_com.getText().toString())){
            setBackground(0);
            if (iserror)
                Tools.showInfo(this,"请输入保险公司");
            Log.e("check","请输入保险公司");
            return;
        }


        // Reached only when every test passed.
        setBackground(1);
    }




    /**
     * 0 clears canSkip; any other value sets it.
     */
    private void setBackground(int isChecked) {

        if (isChecked==0){
            canSkip = false;
        }else {
            canSkip = true;
        }

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first so the base class sees the result before the switch.
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data or without RESULT_OK are ignored, except resultCode 500, which is
        // handled below.
        if (resultCode == Activity.RESULT_OK&&data!=null) {

            switch (requestCode) {

                // Sets the vehicle type code and its label, then rechecks.
                case 200://车辆类型

                    vehicle_car_type = data.getStringExtra("code");
                    tv_brand_type.setText(data.getStringExtra("name"));
                    check(false);
                    break;
                case 300://号牌种类

                    license_plate_type_code = data.getStringExtra("code");//车牌类型
                    tv_car_brand_type.setText(data.getStringExtra("name"));//车牌类型
                    Log.e("license_plate_type_code",license_plate_type_code);
                    check(false);
                    break;
                case 400://燃油类型

                    powerCode = data.getStringExtra("code");//燃油类型
                    tv_power.setText(data.getStringExtra("name"));//燃油类型
                    check(false);
                    break;
                case 600://车辆类型

                    // Unlike the other picker cases, this one does not call check, so canSkip
                    // updates at the next edit, date pick or submit.
                    vehicle_length = data.getStringExtra("car_length_code");//车长类型
                    vehicle_car_type = data.getStringExtra("car_type_code");//车辆类型
                    // The label joins type name and length name with two spaces, for example "type
                    // length".
                    tv_brand_type.setText(data.getStringExtra("car_type_name") + "  " + data.getStringExtra("car_length_name"));//车辆品牌类型
                    break;


                case PictureConfig.CHOOSE_REQUEST://相机或相册
                    // The upload dialog is closed when the upload response or failure arrives.
                    Tools.showProgressDialog(this,"上传中");
                    // Only the first selected item is used. The upload prefers getAndroidQToPath
                    // when it is non-empty and otherwise uses getPath, while the preview always
                    // loads getPath.
                    List<LocalMedia> selectList  = PictureSelector.obtainMultipleResult(data);
                    if (chooseType==0){
                        if (TextUtils.isEmpty(selectList.get(0).getAndroidQToPath())){
                            UploadTravelImage(new File(selectList.get(0).getPath()));
                        }else {
                            UploadTravelImage(new File(selectList.get(0).getAndroidQToPath()));

                        }

                        Glide.with(this).load(selectList.get(0).getPath()).into(iv_upload_travel);
                    }else {
                        if (TextUtils.isEmpty(selectList.get(0).getAndroidQToPath())){
                            UploadDriverImage(new File(selectList.get(0).getPath()));
                        }else {
                            UploadDriverImage(new File(selectList.get(0).getAndroidQToPath()));

                        }
                        Glide.with(this).load(selectList.get(0).getPath()).into(iv_upload_drive);
                    }


                    break;
                default:break;
            }
            }else if (resultCode==500){
                // A 500 result from a child screen is passed up to this screen's caller, and this
                // screen closes as well; it does not need the data to be non-null.
                setResult(500);
                finish();
            }

        }


    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }
}
