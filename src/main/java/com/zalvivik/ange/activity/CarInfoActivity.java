/*
 * Collects a driver's vehicle details and submits them to the driver set_info endpoint. Photos of
 * the vehicle and driver licences are uploaded for recognition, and the values read back fill the
 * form. Picker screens, opened with startActivityForResult, return the plate type, vehicle type
 * and fuel type. Each edit or returned value runs check(false), which turns the apply button blue
 * or gray and sets canSkip. Every server reply, whether a submit or an upload, arrives in
 * requestCurrencyView and is routed by the request type given when it was sent.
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.DriverCardBean;
import com.zalvivik.ange.bean.SerializableHashMap;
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
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the CurrencyView for its own CurrencyPresenter, so request results come back through
 * requestCurrencyView and requestCurrencyViewFailed.
 */
public class CarInfoActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private EditText tv_car_num;
    private TextView tv_brand_name;

    private EditText tv_safe_com;
    private TextView tv_brand_type;
    private TextView tv_car_brand_type;
    private TextView tv_driver_num;
    private TextView tv_power;
    private TextView tv_apply;
    private CustomerTitleView view_title;

    private ImageView iv_trave;
    private EditText et_safe_num;

    private View ll_travel;
    private View iv_drive_choose;

    private ImageView iv_upload_travel;
    private ImageView iv_upload_drive;
    private View ll_iv_travel;
    private View rl_car_num_color;
    private View rl_car_type;
    /**
     * Starts empty and is replaced by the map passed in under the "map" extra. The apply handler
     * writes the form fields into this same map, so the submit carries both the incoming entries
     * and the form values.
     */
    private HashMap<String, String> infos = new HashMap<>();

    private EditText et_weight, et_height, et_width, et_length;
    /**
     * Written only by setBackground. It is true only after check has passed every required step,
     * and the apply handler sends nothing while it is false.
     */
    private boolean canSkip;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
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
    protected void initview() {
        initData();
    }

    @Override
    public int setxmlview() {
        setmImmersionBar();
        return R.layout.activity_car_info;
    }

    private void initData() {
        // Reads the incoming map before the views are bound. Without the extra, or with a null
        // map, infos stays as the empty map.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            SerializableHashMap serializableHashMap = (SerializableHashMap) extras.get("map");
            if (serializableHashMap != null) {
                infos = serializableHashMap.getMap();
            }
        }
		et_safe_num = findViewById(R.id.et_safe_num);
		tv_safe_com = findViewById(R.id.tv_safe_com);
		tv_power = findViewById(R.id.tv_power);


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
        ll_travel = findViewById(R.id.ll_travel);
        iv_upload_drive = findViewById(R.id.iv_upload_drive);
        tv_car_brand_type = findViewById(R.id.tv_car_brand_type);
        tv_apply = findViewById(R.id.tv_apply);
        et_weight = findViewById(R.id.et_weight);
        et_height = findViewById(R.id.et_height);
        et_width = findViewById(R.id.et_width);
        et_length = findViewById(R.id.et_length);


        // The skip action in the title bar is shown only on this screen, and clicks on it go to
        // onClick.
        view_title.tv_skip.setVisibility(View.VISIBLE);
        view_title.tv_skip.setOnClickListener(this);
        tv_apply.setOnClickListener(this);
        ll_travel.setOnClickListener(this);
        rl_car_type.setOnClickListener(this);
        rl_car_num_color.setOnClickListener(this);
        ll_iv_travel.setOnClickListener(this);
        tv_power.setOnClickListener(this);
        initEditListener();

        // Posts infos at once as request type 2, before the user has edited anything. Its reply
        // runs through the same submit-success branch as the apply button, which may store the
        // auth status and finish the screen.
        getP().requestPost(2, "https://logistics.example/api/v1/driver/set_info?", infos);
    }

    /**
     * Every watcher calls check(false) on each change, so the button colour follows the form
     * without showing messages. The four dimension fields also trigger this, but check does not
     * test them.
     */
    private void initEditListener() {
        tv_safe_com.addTextChangedListener(new TextWatcher() {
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
        et_safe_num.addTextChangedListener(new TextWatcher() {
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
        et_weight.addTextChangedListener(new TextWatcher() {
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
        et_height.addTextChangedListener(new TextWatcher() {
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
        et_width.addTextChangedListener(new TextWatcher() {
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
        et_length.addTextChangedListener(new TextWatcher() {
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
        tv_car_num.addTextChangedListener(new TextWatcher() {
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

    /**
     * Only whether these are empty matters to check. Each is set to a non-empty marker when the
     * matching licence recognition succeeds, and until then check stops at that step.
     */
    private String driveUrl;
    private String travelUrl;
    /**
     * Set just before the picture picker opens and read when its result returns. The ll_iv_travel
     * row sets 0 and the ll_travel row sets 1, and the value decides which upload endpoint and
     * preview receive the image.
     */
    private int chooseType;//0:行驶证 1：驾驶证
    /**
     * Sent as fuel_type unless the fuel picker result (request code 400) replaces it.
     */
    private String powerCode = "B";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_iv_travel:
                chooseType = 0;
                initPicSelector();
                break;
            case R.id.ll_travel:
                chooseType = 1;
                initPicSelector();
                break;
            case R.id.rl_car_num_color:
                // Request codes 300, 200 and 400 are matched in onActivityResult to store the
                // plate type code, the vehicle type code and the fuel code. The requestType extra
                // tells CarTypeActivity which list to show.
                startActivityForResult(new Intent(this, CarTypeActivity.class)
                        .putExtra("title", "车牌类型").putExtra("requestType", 3), 300);
                break;
            case R.id.rl_car_type:
                startActivityForResult(new Intent(this, CarTypeActivity.class)
                        .putExtra("title", "选择车辆类型").putExtra("requestType", 2), 200);
                break;
            case R.id.tv_apply:
                // Runs the check with messages first so canSkip is current and the user is told
                // the first missing item. The submit happens only when the check passes.
                check(true);
                if (canSkip) {
                    if (!Tools.isFastDoubleClick()) {
                        // Check has already made sure vehicle_car_type and license_plate_type_code
                        // are non-empty. vehicle_id is filled in the same step that set travelUrl,
                        // so it comes from the recognition reply.
                        infos.put("vehicle_car_type", vehicle_car_type);
                        infos.put("license_plate_type_code", license_plate_type_code);
                        infos.put("insurance_number", et_safe_num.getText().toString());
                        infos.put("insurance_company", tv_safe_com.getText().toString());
                        infos.put("fuel_type", powerCode);
                        infos.put("vehicle_number", tv_car_num.getText().toString());
                        infos.put("vehicle_tonnage", et_weight.getText().toString());
                        infos.put("vehicle_height", et_height.getText().toString());
                        infos.put("vehicle_width", et_width.getText().toString());
                        infos.put("vehicle_length", et_length.getText().toString());
                        infos.put("vehicle_id", vehicle_id);
                        Tools.showProgressDialog(this, "提交中");
                        getP().requestPost(2, "https://logistics.example/api/v1/driver/set_info?", infos);
                    }
                }


                break;
            case R.id.tv_power:
                startActivityForResult(new Intent(this, CarTypeActivity.class)
                        .putExtra("title", "燃油类型").putExtra("requestType", 4), 400);
                break;
            case R.id.tv_skip:
                // Skipping returns RESULT_OK to the caller without submitting anything.
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }

    private String vehicle_car_type;
    private String license_plate_type_code;
    private String vehicle_id;

    @Override
    public void requestCurrencyView(int requestType, String body) {
        Log.e("ss", "body=" + body);
        // Closes the progress dialog for every reply type, including the initial post that never
        // opened one.
        Tools.closeProgressDialog();
        if (requestType == 2) {
            UploadCarInfoBean uploadCarInfoBean = new Gson().fromJson(body, UploadCarInfoBean.class);
            if (uploadCarInfoBean != null && uploadCarInfoBean.getResult() != null) {
                // Only the code "1" counts as success. Any other code shows the server's message
                // and leaves the form as it is.
                if (uploadCarInfoBean.getResult().getCode().equals("1")) {
                    Const.Auth_Status = 1;
                    shareference.setAuthStatus(1);
                    // On success, the auth status is recorded both in Const and in shareference,
                    // and the driver id from the reply is stored as a string. The screen then
                    // finishes with RESULT_OK.
                    shareference.setDriverId("" + uploadCarInfoBean.getData().getDriver_id());
                    Log.e("status", "" + shareference.getAuthed());
                    setResult(RESULT_OK);
                    Tools.showInfo(this, "信息已提交");
                    finish();
                } else {
                    showToast(uploadCarInfoBean.getResult().getMessage());
                }
            } else {
                Tools.showInfo(this, "信息提交失败");
            }

        } else if (requestType == 4) {
            //驾驶证识别
            DriverCardBean driverCardBean = new Gson().fromJson(body, DriverCardBean.class);
            if (driverCardBean != null && driverCardBean.getResult() != null) {
                if (driverCardBean.getResult().getCode().equals("1")) {
                    // Fills the driver number from the recognition result, then marks the driver
                    // licence as done so check can pass its first step.
                    tv_driver_num.setText("" + driverCardBean.getData().getDriver_number());
                    driveUrl = "123";
                } else {
                    Tools.showInfo(this, "" + driverCardBean.getResult().getMessage());
                }
            } else {
                Tools.showInfo(this, "驾驶证识别失败");
            }
        } else if (requestType == 3) {
            //行驶证识别
            TravelCardBean travelCardBean = new Gson().fromJson(body, TravelCardBean.class);
            if (travelCardBean != null && travelCardBean.getResult() != null) {
                if (travelCardBean.getResult().getCode().equals("1")) {
                    // Fills the plate number and the vehicle name from the recognition result. The
                    // plate change fires the tv_car_num watcher.
                    tv_car_num.setText("" + travelCardBean.getData().getVehicle_number());
                    tv_brand_name.setText("" + travelCardBean.getData().getVehicle_name());
                    travelUrl = "123";
                    // Keeps the recognised record id, which the apply handler later sends as
                    // vehicle_id.
                    vehicle_id = "" + travelCardBean.getData().getId();
                } else {

                    showToast("" + travelCardBean.getResult().getMessage());
                }
            } else {
                Tools.showInfo(this, "行驶证识别失败");
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        // Only closes the dialog. Fields and markers are left unchanged, so the user can retry.
        Tools.closeProgressDialog();
    }

    private void UploadTravelImage(File image) {
        // Multipart upload under the field name "vehicle_card_img". Its reply comes back as
        // request type 3.
        getP().requestPostFile(3, "https://logistics.example/api/v1/driver/vehicle_card?", image, "vehicle_card_img");
    }

    private void UploadDriverImage(File image) {
        // Multipart upload under the field name "driver_card_img". Its reply comes back as request
        // type 4.
        getP().requestPostFile(4, "https://logistics.example/api/v1/driver/driver_card?", image, "driver_card_img");
    }

    private void initPicSelector() {
        new PicUtils(this);
    }

    /**
     * Tests the fields in a fixed order and stops at the first one that fails, making the button
     * gray. For example, if the driver licence is recognised but the vehicle licence is not, the
     * check stops at travelUrl. canSkip is then false, and tapping apply shows only the
     * vehicle-licence prompt. When every step passes, the button turns blue.
     */
    private void check(boolean showMessage) {
        if (TextUtils.isEmpty(driveUrl)) {
            setBackground(0);
            if (showMessage) {
                Tools.showInfo(this, "请上传驾照");
            }
            Log.e("check", "请上传驾照");
            return;
        }

        if (TextUtils.isEmpty(travelUrl)) {
            setBackground(0);
            if (showMessage) {
                Tools.showInfo(this, "请上传行驶证");
            }
            Log.e("check", "请上传行驶证");
            return;
        }

        // tv_brand_type shows the name returned by the vehicle type picker (code 200), so this
        // step and the vehicle_car_type step depend on the same selection.
        if (TextUtils.isEmpty(tv_brand_type.getText().toString())) {
            setBackground(0);
            if (showMessage) {
                Tools.showInfo(this, "请选择品牌");
            }
            Log.e("check", "请选择品牌");
            return;
        }

        if (TextUtils.isEmpty(tv_car_num.getText().toString())) {
            setBackground(0);
            if (showMessage) {
                Tools.showInfo(this, "请填写车牌号");
            }
            Log.e("check", "请填写车牌号");
            return;
        }
        if (TextUtils.isEmpty(license_plate_type_code)) {
            setBackground(0);
            if (showMessage) {
                Tools.showInfo(this, "请选择车牌类型");
            }
            Log.e("check", "请选择车牌类型");
            return;
        }

        // The code "X99" is treated the same as no selection.
        if (TextUtils.isEmpty(vehicle_car_type) || vehicle_car_type.equals("X99")) {
            setBackground(0);
            if (showMessage) {
                Tools.showInfo(this, "请选择车辆类型");
            }
            Log.e("check", "请选择车辆类型");
            return;
        }

        if (TextUtils.isEmpty(tv_power.getText().toString())) {
            setBackground(0);
            if (showMessage) {
                Tools.showInfo(this, "请选择燃油类型");
            }
            Log.e("check", "请选择燃油类型");
            return;
        }
        if (TextUtils.isEmpty(et_safe_num.getText().toString())) {
            setBackground(0);
            if (showMessage) {
                Tools.showInfo(this, "请输入保险单号");
            }
            Log.e("check", "请输入保险单号");
            return;
        }
        if (TextUtils.isEmpty(tv_safe_com.getText().toString())) {
            setBackground(0);
            if (showMessage) {
                Tools.showInfo(this, "请输入保险公司");
            }
            Log.e("check", "请输入保险公司");
            return;
        }
        setBackground(1);
    }

    /**
     * A type of 0 means not ready: the button turns gray and canSkip becomes false. Any other
     * value means ready: the button turns blue and canSkip becomes true.
     */
    private void setBackground(int type) {
        if (type == 0) {
            canSkip = false;
            tv_apply.setBackground(getResources().getDrawable(R.drawable.shape_button_gray));
        } else {
            canSkip = true;
            tv_apply.setBackground(getResources().getDrawable(R.drawable.shape_button_blue));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data is handled here. A result code of 500 from a child
        // screen is passed up by the else branch.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 300:
                        license_plate_type_code = data.getStringExtra("code");
                        tv_car_brand_type.setText(data.getStringExtra("name"));
                        // Log.e throws if the returned code is null, so a plate-type result must
                        // carry a "code" extra.
                        Log.e("license_plate_type_code", license_plate_type_code);
                        check(false);
                        break;
                    case 200:
                        vehicle_car_type = data.getStringExtra("code");
                        tv_brand_type.setText(data.getStringExtra("name"));
                        check(false);
                        break;
                    case 400:
                        powerCode = data.getStringExtra("code");
                        tv_power.setText(data.getStringExtra("name"));
                        check(false);
                        break;

                    case PictureConfig.CHOOSE_REQUEST:
                        // picture selector result
                        Tools.showProgressDialog(this, "上传中");
                        // Only the first selected item is used. An empty selection list would make
                        // get(0) throw.
                        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                        if (chooseType == 0) {
                            //行驶证
                            if (TextUtils.isEmpty(result.get(0).getAndroidQToPath())) {
                                UploadTravelImage(new File(result.get(0).getPath()));
                            } else {
                                UploadTravelImage(new File(result.get(0).getAndroidQToPath()));
                            }
                            // The preview always loads from the plain path, whichever path was
                            // uploaded.
                            Glide.with(this).load(result.get(0).getPath()).into(iv_upload_travel);

                        } else {
                            //驾驶证
                            if (TextUtils.isEmpty(result.get(0).getAndroidQToPath())) {
                                UploadDriverImage(new File(result.get(0).getPath()));
                            } else {
                                UploadDriverImage(new File(result.get(0).getAndroidQToPath()));
                            }
                            Glide.with(this).load(result.get(0).getPath()).into(iv_upload_drive);
                        }
                        break;
                }
            }
        } else if (resultCode == 500) {
            // Passes the 500 result code on to this screen's caller and closes this screen too.
            setResult(500);
            finish();
        }
    }
}
