/*
 * Collects a driver's vehicle registration details and submits them together with a map handed
 * over by the previous screen. Dates come from time pickers, and plate type, fuel type and vehicle
 * type/length are chosen in child activities whose results arrive in onActivityResult. The travel
 * license and road permit photos are picked through PicUtils and uploaded by the presenter. Every
 * server reply comes back to requestCurrencyView, tagged with the int type given at request time:
 * 2 is submit, 3 is travel license recognition, 4 is the driver image and 5 is the road permit
 * upload. After each change, check() recomputes canSkip, and that flag alone decides whether the
 * apply button posts the form.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.SerializableHashMap;
import com.zalvivik.ange.bean.TravelCardBean;
import com.zalvivik.ange.bean.UploadCarInfoBean;
import com.zalvivik.ange.bean.UploadImageBean;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.PicUtils;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.CustomerTitleView;
import com.zalvivik.ange.view.MyDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds both the form views and the codes picked in child screens, because the submit step reads
 * the codes from fields rather than from views.
 */
public class CarInfo3Activity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private TextView tv_apply;
    private EditText tv_car_num;
    private EditText tv_use_type;
    private EditText tv_shibie_num;
    private EditText tv_safe_num;
    private EditText tv_road_num;
    private EditText tv_safe_com;
    private EditText tv_page_com;
    private TextView tv_registe_time;
    private TextView tv_page_time;
    private TextView tv_power;
    private TextView tv_driver_num;
    private TextView tv_brand_type;
    private TextView tv_car_brand_type;
    private TextView tv_brand_name;
    private EditText et_weight;
    private EditText et_length;
    private EditText et_height;
    private EditText et_width;
    private EditText et_car_weight;

    /**
     * Written only by setBackground. It is true only after check() has passed every rule on the
     * vehicle-type path, and it gates the submit branch of onClick.
     */
    private boolean canSkip;
    private View rl_car_type;
    private ImageView iv_trave;
    private ImageView iv_upload_travel;
    private View ll_iv_travel;
    private View iv_delete_travel;
    private View iv_drive_choose;
    private ImageView iv_upload_drive;
    private View iv_delete_road;
    private ImageView iv_upload_road;
    private View ll_iv_road;
    /**
     * Records which image the next picker result belongs to: 0 is the travel license, 3 is the
     * road permit, and any other value takes the driver-image branch in onActivityResult.
     */
    private int chooseType;
    /**
     * Only its emptiness is read, by check(). It is cleared by the travel delete button and set
     * non-empty by every type-3 response and by any failed request.
     */
    private String travelUrl;
    /**
     * Default fuel code, sent as fuel_type even if the fuel picker (request 400) is never opened.
     */
    private String powerCode="B";
    private View view_top;
    private String vehicle_id;
    /**
     * Replaced by the intent's "map" extra when one is present. Submit writes its keys into this
     * same map, so entries from earlier steps are posted too, and a repeated submit overwrites the
     * same keys.
     */
    private HashMap<String, String> infos=new HashMap<>();
    /**
     * Starts as "2", so the plate-type rule in check() passes before the plate type screen has
     * ever returned.
     */
    private String license_plate_type_code="2";
    /**
     * Set from the type-5 upload response and emptied by the road delete button; check() requires
     * it to be non-empty.
     */
    private String road_url;
    /**
     * Filled by request 200 or 600. Its value also decides in check() whether the fuel, VIN and
     * insurance rules apply.
     */
    private String vehicle_car_type;
    /**
     * Filled only by request 600; otherwise it is still null when the form is submitted.
     */
    private String vehicle_length;
    private View rl_car_num_color;
    private CustomerTitleView view_title;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        // All view lookups and listener wiring happen in initData, once the layout from setxmlview
        // is in place.
        initData();
    }

    @Override
    public int setxmlview() {
        // The immersion bar is applied before the layout id is handed back to BaseActivity.
        setmImmersionBar();
        return R.layout.activity_car_info_3;
    }

    private void initData() {
        // Both intent reads sit inside the try. If the "map" extra is not a SerializableHashMap,
        // the cast throws, the exception is printed, and infos keeps its empty map.
        try {
            View viewById = findViewById(R.id.view_top);
            String from = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                if (from.equals("add")) {
                    // Opened with from="add", the top view is hidden; any other value, or none,
                    // leaves it as laid out.
                    viewById.setVisibility(View.GONE);
                }
            }
            Bundle bundle = getIntent().getExtras();
            if (bundle!=null){
                SerializableHashMap serializable = (SerializableHashMap) bundle.get("map");
                if (serializable!=null){
                    infos=serializable.getMap();
                }


            }
        }catch (Exception e){
            e.printStackTrace();
        }
        iv_delete_travel = findViewById(R.id.iv_delete_travel);
        tv_safe_num = findViewById(R.id.et_safe_num);
        tv_safe_com = findViewById(R.id.tv_safe_com);
        tv_power =  findViewById(R.id.tv_power);
        et_car_weight= findViewById(R.id.et_car_weight);
        tv_shibie_num = findViewById(R.id.tv_shibie_num);
        tv_use_type = findViewById(R.id.tv_use_type);
        tv_registe_time =  findViewById(R.id.tv_registe_time);
        tv_page_com= findViewById(R.id.tv_page_com);
        tv_page_time=  findViewById(R.id.tv_page_time);
        iv_upload_travel= findViewById(R.id.iv_upload_travel);
        ll_iv_travel = findViewById(R.id.ll_iv_travel);
        rl_car_num_color= findViewById(R.id.rl_car_num_color);
        rl_car_type = findViewById(R.id.rl_car_type);
        tv_brand_name =  findViewById(R.id.tv_brand_name);
        tv_driver_num =  findViewById(R.id.tv_driver_num);
        tv_car_num =  findViewById(R.id.tv_car_num);
        view_title=  findViewById(R.id.view_title);
        tv_brand_type=  findViewById(R.id.tv_brand_type);
        iv_drive_choose = findViewById(R.id.iv_drive_choose);
        iv_upload_drive =  findViewById(R.id.iv_upload_drive);
        tv_car_brand_type =  findViewById(R.id.tv_car_brand_type);
        tv_apply= findViewById(R.id.tv_apply);
        et_weight=  findViewById(R.id.et_weight);
        et_height = findViewById(R.id.et_height);
        et_width =findViewById(R.id.et_width);
        et_length =  findViewById(R.id.et_length);


        // The skip action on the title bar is always shown on this screen and is handled by the
        // tv_skip case in onClick.
        view_title.tv_skip.setVisibility(View.VISIBLE);
        ll_iv_road = findViewById(R.id.ll_iv_road);
        ll_iv_road.setOnClickListener(this);
        iv_delete_road = findViewById(R.id.iv_delete_road);
        iv_delete_road.setOnClickListener(this);
        iv_upload_road = findViewById(R.id.iv_upload_road);
        tv_road_num = findViewById(R.id.tv_road_num);
        iv_delete_travel.setOnClickListener(this);
        tv_page_time.setOnClickListener(this);
        view_title.tv_skip.setOnClickListener(this);
        tv_apply.setOnClickListener(this);
        rl_car_type.setOnClickListener(this);
        rl_car_num_color.setOnClickListener(this);
        ll_iv_travel.setOnClickListener(this);
        tv_power.setOnClickListener(this);
        tv_registe_time.setOnClickListener(this);

        // Only these EditTexts recheck on typing. Edits to the other typed fields are still caught
        // because the apply button calls check(true) before it reads canSkip.
        initListener(tv_use_type);
        initListener(tv_page_com);
        initListener(tv_page_com);

    }



    private void initListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the validation silently on each keystroke, so canSkip follows the text
                // without showing toasts.
                check(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_delete_road:
                // Resets the road permit slot to the upload placeholder. Emptying road_url makes
                // check() fail until a new upload succeeds.
                iv_upload_road.setImageResource(R.drawable.ic_upload_travel);
                iv_delete_road.setVisibility(View.GONE);
                road_url="";
                check(false);
                break;
            case R.id.iv_delete_travel:
                // Clearing travelUrl is what makes the travel license rule fail again; the picture
                // reset is only visual.
                iv_upload_travel.setImageResource(R.drawable.ic_upload_travel);
                iv_delete_travel.setVisibility(View.GONE);
                travelUrl="";
                check(false);

                break;

            case R.id.ll_iv_road:
                // chooseType must be set before the picker opens, because the CHOOSE_REQUEST
                // result carries no marker of which slot it belongs to.
                chooseType=3;
                new PicUtils(this);
                break;
            case R.id.ll_iv_travel:
                chooseType=0;
                new PicUtils(this);
                break;

            case R.id.rl_car_num_color:
                // requestType 3 with request code 300 returns the plate type "code" and "name",
                // which are read in the 300 case of onActivityResult.
                startActivityForResult(new Intent(this, CarTypeActivity.class).putExtra("title","车牌类型").putExtra("requestType",3),300);
                break;
            case R.id.rl_car_type:
                // Request 600 returns both the length and the type codes; see the 600 case of
                // onActivityResult.
                startActivityForResult(new Intent(this, CarLengthAndType.class),600);
                break;
            case R.id.tv_apply:
                // Recomputes canSkip from the current form with toasts enabled, so the first
                // missing item is reported and the decision never depends on a stale flag.
                check(true);

                if (canSkip){
                    // Drops a second tap that arrives too quickly, so one submit produces one
                    // request.
                    if (!Tools.isFastDoubleClick()) {
                        infos.put("reg_last_at", tv_page_time.getText().toString());//发证日期
                        infos.put("license_issueby", tv_page_com.getText().toString());//发证机关
                        infos.put("reg_at", tv_registe_time.getText().toString());//行驶证注册日期
                        infos.put("use_function", tv_use_type.getText().toString());//使用性质
                        infos.put("license_plate_type_code", license_plate_type_code);//车牌类型
                        infos.put("vehicle_number", tv_car_num.getText().toString());//车牌号
                        // vehicle_car_type is non-empty here, since check() requires it.
                        // vehicle_length stays null unless request 600 returned, and vehicle_id
                        // stays null unless a recognition succeeded; a HashMap keeps null values.
                        infos.put("vehicle_car_type", vehicle_car_type);//车型code
                        infos.put("vehicle_length", vehicle_length);//长度
                        infos.put("vehicle_tonnage", et_car_weight.getText().toString());//车型吨位
                        infos.put("fuel_type", powerCode);//燃油种类
                        infos.put("insurance_company", tv_safe_com.getText().toString());//保险公司名字
                        infos.put("insurance_number", tv_safe_num.getText().toString());//保险单号
                        infos.put("vehicle_id", vehicle_id);//车辆id
                        infos.put("vin", tv_shibie_num.getText().toString());//车辆识别号
                        infos.put("road_transport_certificate_url", road_url);//道路运输证图片

                        // Prints every entry to standard output. The casts assume that all keys
                        // and values in the map are Strings.
                        Iterator iter = infos.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            String key = (String) entry.getKey();
                            String val = (String) entry.getValue();
                            System.out.println("key = " + key + ", value = " + val);
                        }
                        // The dialog is closed by requestCurrencyView or by
                        // requestCurrencyViewFailed, whichever the presenter calls.
                        Tools.showProgressDialog(this, "提交中");
                        // Tag 2 routes the reply to the submit branch of requestCurrencyView.
                        getP().requestPost(2, "https://api.example/api/v1/driver/set_info?", infos);

                    }
                }
                break;
            case R.id.tv_page_time:
                // The picked date is written as year-month-day with %tY, %tm and %td, which gives
                // a four-digit year and zero-padded two-digit month and day, so month 3 appears as
                // "03".
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Log.e("ss",String.format("%tY", date)+"-"+String.format("%tm", date)+"-"+String.format("%td", date));
                        tv_page_time.setText(String.format("%tY", date)+"-"+String.format("%tm", date)+"-"+String.format("%td", date));
                        // Rechecks so that canSkip reflects the newly filled issue date.
                        check(false);
                    }
                }).build();
                pvTime.show();
                break;
            case R.id.tv_power:
                // Request 400 with requestType 4 returns the fuel "code" and "name".
                startActivityForResult(new Intent(this, CarTypeActivity.class).putExtra("title","燃油类型").putExtra("requestType",4),400);

                break;
            case R.id.tv_registe_time:
                TimePickerView pvTime1 = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Log.e("ss",String.format("%tY", date)+"-"+String.format("%tm", date)+"-"+String.format("%td", date));
                        // Same format as the issue date, written into the registration date field,
                        // which check() requires.
                        tv_registe_time.setText(String.format("%tY", date)+"-"+String.format("%tm", date)+"-"+String.format("%td", date));
                        check(false);
                    }
                }).build();
                pvTime1.show();

                break;
            case R.id.tv_skip:
                // The caller treats skipping like a completed step.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void requestCurrencyView(int type, String json) {
        Log.e("ss", "body=" + json);
        Tools.closeProgressDialog();
        if (type==2){
            UploadCarInfoBean driverInfoBean = new Gson().fromJson(json, UploadCarInfoBean.class);
            if (driverInfoBean != null) {
                if (driverInfoBean.getResult()!=null){
                    // Result code "1" means success. Any other code shows the server's message and
                    // leaves the screen open so the user can resubmit.
                    if (driverInfoBean.getResult().getCode().equals("1")){
                        // On success the global Const.Auth_Status and the stored preference are
                        // both set to 1, and the returned driver id is saved as a string.
                        Const.Auth_Status=1;
                        shareference.setAuthStatus(1);
                        shareference.setDriverId(""+driverInfoBean.getData().getDriver_id());
                        Log.e("status",""+shareference.getAuthed());


                        MyDialog sureDialog = new MyDialog();
                        // The screen finishes with RESULT_OK only when the dialog's confirm button
                        // is pressed; cancel does nothing.
                        sureDialog.getDialog(CarInfo3Activity.this, driverInfoBean.getData().getMsg(), "确定",new MyDialog.CallBack() {
                            @Override
                            public void sure() {
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }else {
                        showToast(driverInfoBean.getResult().getMessage());
                    }
                }else {
                    Tools.showInfo(this,"信息提交失败");
                }

            }else {
                Tools.showInfo(this,"信息提交失败");
            }
        } else if (type == 4) {

        } else if (type == 5) {
            // The delete icon is shown before the reply is parsed, so it appears even after a
            // failed upload.
            iv_delete_road.setVisibility(View.VISIBLE);
            UploadImageBean bean=new Gson().fromJson(json, UploadImageBean.class);
            if (bean!=null && bean.getResult()!=null){
                if (bean.getResult().getCode().equals("1")){
                    Tools.showInfo(this,"上传成功");
                    // The returned URL fills road_url, which satisfies the road permit rule in
                    // check().
                    road_url = bean.getData().getUrl();
                    check(false);
                }else {
                    Tools.showInfo(this,"上传失败");
                }
            }else {
                Tools.showInfo(this,"上传失败");
            }
            // Rechecks on every type-5 reply, whatever its outcome.
            check(false);

        } else if(type == 3){
            // travelUrl becomes non-empty at the start of every type-3 reply, so the travel
            // license rule passes whether recognition succeeds or fails.
            travelUrl="123";
            iv_delete_travel.setVisibility(View.VISIBLE);
                TravelCardBean bean = new Gson().fromJson(json, TravelCardBean.class);
                if (bean != null) {
                    if (bean.getResult()!=null){
                        if (bean.getResult().getCode().equals("1")){
                            // The plate number is always overwritten; the other fields change only
                            // when the recognized value is non-empty, so anything the user typed
                            // survives a blank result. The id is kept for the vehicle_id submit
                            // key.
                            tv_car_num.setText(""+bean.getData().getVehicle_number());
                            travelUrl="123";
                            vehicle_id=""+bean.getData().getId();
                            if (!TextUtils.isEmpty(bean.getData().getUse_function())){
                                tv_use_type.setText(bean.getData().getUse_function());
                            }
                            if (!TextUtils.isEmpty(bean.getData().getReg_at())){
                                tv_registe_time.setText(bean.getData().getReg_at());
                            }
                            if (!TextUtils.isEmpty(bean.getData().getVin())){
                                tv_shibie_num.setText(bean.getData().getVin());
                            }
                            if (!TextUtils.isEmpty(bean.getData().getLicense_issueby())){
                                tv_page_com.setText(bean.getData().getLicense_issueby());
                            }
                            if (!TextUtils.isEmpty(bean.getData().getVehicle_tonnage())){
                                et_car_weight.setText(bean.getData().getVehicle_tonnage());
                            }
                            if (!TextUtils.isEmpty(bean.getData().getInsurance_number())){
                                tv_safe_num.setText(bean.getData().getInsurance_number());
                            }
                            if (!TextUtils.isEmpty(bean.getData().getInsurance_company())){
                                tv_safe_com.setText(bean.getData().getInsurance_company());
                            }

                        }else {
                            // A non-"1" code shows the message but leaves travelUrl set, so the
                            // travel license rule still passes.
                            showToast(""+bean.getResult().getMessage());
                        }
                    }else {
                        travelUrl="123";
                        Tools.showInfo(this,"行驶证识别失败");
                    }

                } else {
                    travelUrl="123";
                    Tools.showInfo(this,"行驶证识别失败");
                }

        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
        travelUrl="123";
    }


    /**
     * Tag 5 without a part name; the reply's URL becomes road_url.
     */
    private void UploadRoadImage(File file){
        getP().requestPostFile(5,"https://api.example/api/v1/common/upload",file);
    }


    /**
     * Tag 3 sends the file under the part name vehicle_card_img, and the recognized fields come
     * back in the type-3 branch.
     */
    private void UploadTravelImage(File file){
        getP().requestPostFile(3,"https://api.example/api/v1/driver/vehicle_card?",file,"vehicle_card_img");
    }
    /**
     * Tag 4 sends the part vehicle_card_img's sibling driver_card_img; the type-4 branch of
     * requestCurrencyView only closes the dialog.
     */
    private void UploadDriverImage(File file){
        getP().requestPostFile(4,"https://api.example/api/v1/driver/driver_card?",file,"driver_card_img");
    }


    private void initPicSelector() {
        new PicUtils(this);
    }

    /**
     * Tests the rules in a fixed order: issue date, registration date, issuing authority, use
     * type, travel license, road permit, vehicle type text, plate number, load, plate type code,
     * then vehicle type code. It stops at the first gap, clearing canSkip, logging, and showing a
     * toast only when needToast is true. For example, if everything is filled but vehicle_car_type
     * is "X99", it falls to the final else and canSkip stays false.
     */
    private void check(boolean needToast){
        if (TextUtils.isEmpty(tv_page_time.getText().toString())){
            setBackground(0);
            if (needToast){
                Tools.showInfo(this,"请选择发证日期");
            }
            Log.e("check","请选择发证日期");
            return;
        }
        if (TextUtils.isEmpty(tv_registe_time.getText().toString())){
            setBackground(0);
            if (needToast){
                Tools.showInfo(this,"请选择注册日期");
            }
            Log.e("check","请选择注册日期");
            return;
        }
        if (TextUtils.isEmpty(tv_page_com.getText().toString())){
            setBackground(0);
            if (needToast){
                Tools.showInfo(this,"请输入发证机关");
            }
            Log.e("check","请输入发证机关");
            return;
        }
        if (TextUtils.isEmpty(tv_use_type.getText().toString())){
            setBackground(0);
            if (needToast){
                Tools.showInfo(this,"请输入使用性质");
            }
            Log.e("check","请输入使用性质");
            return;
        }
        if (TextUtils.isEmpty(travelUrl)){
            setBackground(0);
            if (needToast){
                Tools.showInfo(this,"请上传行驶证");
            }
            Log.e("check","请上传行驶证");
            return;
        }
        if (TextUtils.isEmpty(road_url)){
            setBackground(0);
            if (needToast){
                Tools.showInfo(this,"请上传道路运输许可证");
            }
            Log.e("check","请上传道路运输许可证");
            return;
        }
        // This text is written only by the 200 and 600 results, so this rule means a vehicle type
        // must have been chosen.
        if (TextUtils.isEmpty(tv_brand_type.getText().toString())){
            setBackground(0);
            if (needToast){
                Tools.showInfo(this,"请选择品牌");
            }
            Log.e("check","请选择品牌");
            return;
        }
        if (TextUtils.isEmpty(tv_car_num.getText().toString())){
            setBackground(0);
            if (needToast){
                Tools.showInfo(this,"请填写车牌号");
            }
            Log.e("check","请填写车牌号");
            return;
        }
        if (TextUtils.isEmpty(et_car_weight.getText().toString())){
            setBackground(0);
            if (needToast){
                Tools.showInfo(this,"请输入载重");
            }
            Log.e("check","请输入载重");
            return;
        }
        // Empty only when the 300 result carried no "code" extra, because getStringExtra then
        // returns null.
        if (TextUtils.isEmpty(license_plate_type_code)){
            setBackground(0);
            if (needToast){
                Tools.showInfo(this,"请选择车牌类型");
            }
            Log.e("check","请选择车牌类型");
            return;
        }
        // A non-empty type code other than "X99" adds four more required fields. Only when all of
        // them are filled is canSkip set to true.
        if (!TextUtils.isEmpty(vehicle_car_type)&&!vehicle_car_type.equals("X99")){
            // Tests the shown fuel name, not powerCode, so the field must hold text from the
            // layout or from request 400.
            if (TextUtils.isEmpty(tv_power.getText().toString())){
                setBackground(0);
                if (needToast){
                    Tools.showInfo(this,"请选择燃油类型");
                }
                Log.e("check","请选择燃油类型");
                return;
            }

            if (TextUtils.isEmpty(tv_shibie_num.getText().toString())){
                setBackground(0);
                if (needToast){
                    Tools.showInfo(this,"请输入车辆识别代号");
                }
                Log.e("check","请输入车辆识别代号");
                return;
            }
            if (TextUtils.isEmpty(tv_safe_num.getText().toString())){
                setBackground(0);
                if (needToast){
                    Tools.showInfo(this,"请输入保险单号");
                }
                Log.e("check","请输入保险单号");
                return;
            }
            if (TextUtils.isEmpty(tv_safe_com.getText().toString())){
                setBackground(0);
                if (needToast){
                    Tools.showInfo(this,"请输入保险公司");
                }
                Log.e("check","请输入保险公司");
                return;
            }
            setBackground(1);
        }else {
            setBackground(0);
            if (needToast){
                Tools.showInfo(this,"请选择车辆类型");
            }
            Log.e("check","请选择车辆类型");
        }

    }

    /**
     * Only sets the flag: 0 clears canSkip and any other value sets it.
     */
    private void setBackground(int i) {
        //0是不能点下一步，1是可以点
        if (i==0){
            canSkip=false;
        }else {
            canSkip=true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are processed only when they are RESULT_OK and carry data. A child that returns
        // 500 makes this screen finish with 500 too, passing the code up to its own caller; any
        // other result is ignored.
        if (resultCode==RESULT_OK&&data!=null){
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    // The dialog opened here is closed by requestCurrencyView or
                    // requestCurrencyViewFailed when the upload's reply arrives.
                    Tools.showProgressDialog(this,"上传中");
                    // Only the first selected item is used in every branch.
                    List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(data);//加载数据
                    if (chooseType==0){//行驶证
                        // The upload prefers getAndroidQToPath when it is non-empty and falls back
                        // to getPath. The preview always loads getPath through Glide.
                        if (TextUtils.isEmpty(obtainMultipleResult.get(0).getAndroidQToPath())){
                            UploadTravelImage(new File(obtainMultipleResult.get(0).getPath()));
                        }else {
                            UploadTravelImage(new File(obtainMultipleResult.get(0).getAndroidQToPath()));
                        }
                        Glide.with(this).load(obtainMultipleResult.get(0).getPath()).into(iv_upload_travel);

                    }else if (chooseType==3){
                        if (TextUtils.isEmpty(obtainMultipleResult.get(0).getAndroidQToPath())){
                            UploadRoadImage(new File(obtainMultipleResult.get(0).getPath()));
                        }else {
                            UploadRoadImage(new File(obtainMultipleResult.get(0).getAndroidQToPath()));
                        }
                        Glide.with(this).load(obtainMultipleResult.get(0).getPath()).into(iv_upload_road);
                    }else {
                        if (TextUtils.isEmpty(obtainMultipleResult.get(0).getAndroidQToPath())){
                            UploadDriverImage(new File(obtainMultipleResult.get(0).getPath()));
                        }else {
                            UploadDriverImage(new File(obtainMultipleResult.get(0).getAndroidQToPath()));
                        }
                        Glide.with(this).load(obtainMultipleResult.get(0).getPath()).into(iv_upload_drive);
                    }
                    break;
                case 300://车牌类型
                    // The code is logged and rechecked right away; a missing "code" leaves it
                    // null, which fails the plate-type rule.
                    license_plate_type_code=data.getStringExtra("code");
                    tv_car_brand_type.setText(data.getStringExtra("name"));
                    Log.e("license_plate_type_code",license_plate_type_code);
                    check(false);
                    break;
                case 200://车辆类型
                    // Sets the code that decides whether the fuel, VIN and insurance rules apply,
                    // and shows its name in the vehicle type field.
                    vehicle_car_type=data.getStringExtra("code");
                    tv_brand_type.setText(data.getStringExtra("name"));
                    check(false);
                    break;
                case 400://燃油类型
                    // The chosen code replaces the default "B", and the name fills the field that
                    // check() tests.
                    powerCode = data.getStringExtra("code");
                    tv_power.setText(data.getStringExtra("name"));
                    check(false);
                    break;
                case 600://车辆长度
                    // The field shows the type name and the length name joined by two spaces.
                    // Unlike the other cases this one does not call check(), so canSkip updates on
                    // the next edit or on the submit tap.
                    vehicle_length=data.getStringExtra("car_length_code");
                    vehicle_car_type=data.getStringExtra("car_type_code");
                    tv_brand_type.setText(data.getStringExtra("car_type_name")+"  "+data.getStringExtra("car_length_name"));
                    break;
            }
        }else if (resultCode==500){
            setResult(500);
            finish();
        }

    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return null;
    }
}
