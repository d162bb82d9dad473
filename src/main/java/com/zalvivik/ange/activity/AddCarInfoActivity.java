/*
 * Collects a driver's vehicle details (travel-card photo, plate number, vehicle type, plate type,
 * fuel type, insurance and dimensions) and submits them as one form POST. Picking a photo uploads
 * it for recognition, and a successful reply fills the plate number and name and stores the
 * vehicle id the submit needs. The three pickers open CarTypeActivity for a result, which
 * onActivityResult stores as a code plus a label. Every edit or selection re-runs check(false),
 * which recolours the submit button and sets canSkip; submit proceeds only when check(true) leaves
 * canSkip set.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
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
import com.zalvivik.ange.bean.TravelCardBean;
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
 * Requests go through CurrencyPresenter and come back through the two CurrencyView callbacks,
 * keyed by the integer request type passed to the presenter.
 */
public class AddCarInfoActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private View ll_iv_travel, rl_car_num_color, rl_car_type;
    private ImageView iv_upload_travel,iv_trave;
    private TextView tv_brand_name, tv_brand_type, tv_car_brand_type, tv_apply, tv_power;
    private EditText tv_car_num,et_weight,et_height,et_width,et_length,tv_safe_com,et_safe_num;
    private CustomerTitleView view_title;
    /**
     * The three codes come from CarTypeActivity results 200, 300 and 400; travelUrl and vehicle_id
     * are assigned only after a successful travel-card recognition.
     */
    private String vehicle_car_type, license_plate_type_code, travelUrl, vehicle_id, powerCode;
    /**
     * Only value 0 leads to an upload in onActivityResult; any other value only closes the picker
     * flow without uploading.
     */
    private int chooseType;//0行驶证

    /**
     * Written only by setBackground, so it always matches the button colour and reflects the last
     * check run.
     */
    private boolean canSkip;

    /**
     * A single map reused across submits, so a second tap overwrites the same keys rather than
     * adding new ones.
     */
    private HashMap<String, String> infos = new HashMap<>();

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        tv_safe_com = findViewById(R.id.tv_safe_com);
        et_safe_num = findViewById(R.id.et_safe_num);
        tv_power = findViewById(R.id.tv_power);
        iv_upload_travel = findViewById(R.id.iv_upload_travel);
        ll_iv_travel = findViewById(R.id.ll_iv_travel);
        rl_car_num_color = findViewById(R.id.rl_car_num_color);
        rl_car_type = findViewById(R.id.rl_car_type);
        tv_brand_name = findViewById(R.id.tv_brand_name);
        tv_car_num = findViewById(R.id.tv_car_num);
        view_title = findViewById(R.id.view_title);
        tv_brand_type = findViewById(R.id.tv_brand_type);
        tv_car_brand_type = findViewById(R.id.tv_car_brand_type);
        tv_apply = findViewById(R.id.tv_apply);
        et_weight = findViewById(R.id.et_weight);
        et_height = findViewById(R.id.et_height);
        et_width = findViewById(R.id.et_width);
        et_length = findViewById(R.id.et_length);


        tv_apply.setOnClickListener(this);
        rl_car_type.setOnClickListener(this);
        rl_car_num_color.setOnClickListener(this);
        ll_iv_travel.setOnClickListener(this);
        tv_power.setOnClickListener(this);
        // Watchers are attached after every field is bound, because each one calls check, which
        // reads several of these fields.
        initEditListener();
    }

    /**
     * Each of the seven text fields re-runs check(false) on every change, so the button colour
     * follows the form live without showing any prompt.
     */
    private void initEditListener(){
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

    @Override
    public int setxmlview() {
        return R.layout.activity_car_info_add;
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_iv_travel:
                // Sets chooseType before the picker opens, because onActivityResult reads it to
                // decide whether to upload the picked image.
                chooseType = 0;
                initPicSelector();
                break;
            case R.id.ll_travel:
                chooseType = 1;
                initPicSelector();
                break;
            //车牌类型
            case R.id.rl_car_num_color:
                // Request code 300 matches the onActivityResult case that stores
                // license_plate_type_code and fills tv_car_brand_type.
                startActivityForResult(new Intent(this, CarTypeActivity.class).putExtra("title", "车牌类型").putExtra("requestType", 3), 300);
                break;
            case R.id.rl_car_type:
                // Request code 200 matches the case that stores vehicle_car_type and fills
                // tv_brand_type.
                startActivityForResult(new Intent(this, CarTypeActivity.class).putExtra("title", "选择车辆类型").putExtra("requestType", 2), 200);
                break;

            case R.id.tv_apply:
                // check(true) runs the same rules as the watchers but also shows the first unmet
                // prompt; canSkip is read only after it, so a stale value from an earlier check
                // cannot let an incomplete form through.
                check(true);
                if (!canSkip) return;
                infos.put("vehicle_car_type", vehicle_car_type);
                infos.put("license_plate_type_code", license_plate_type_code);
                infos.put("insurance_number",et_safe_num.getText().toString());
                infos.put("insurance_company",tv_safe_com.getText().toString());
                infos.put("fuel_type",powerCode);
                infos.put("vehicle_number", tv_car_num.getText().toString());
                infos.put("vehicle_tonnage", et_weight.getText().toString());
                infos.put("vehicle_height", et_height.getText().toString());
                infos.put("vehicle_width", et_width.getText().toString());
                infos.put("vehicle_length", et_length.getText().toString());

                // vehicle_id is set only by a successful travel-card recognition, so it is present
                // whenever the travel-card rule passed.
                infos.put("vehicle_id", vehicle_id);
                // Request type 2 routes the reply to the first branch of requestCurrencyView,
                // which closes this screen.
                getP().requestPost(2, "https://api.example/api/v1/driver/append_vehicle?", infos);
                break;

            case R.id.tv_power:
                startActivityForResult(new Intent(this, CarTypeActivity.class).putExtra("title","燃油类型").putExtra("requestType", 4), 400);
                break;
        }
    }


    @Override
    public void requestCurrencyView(int requestType, String body) {
        Log.e("ss", "body=" + body);
        // Closes the dialog opened before an image upload; it is called for every reply, whatever
        // the request type.
        Tools.closeProgressDialog();
        if (requestType == 2) {
            showToast("已提交");
            // RESULT_OK tells the caller a vehicle was added before this activity finishes.
            setResult(RESULT_OK);
            finish();
        } else if (requestType == 3) {
            // Request type 3 is the travel-card upload; its body is parsed as a TravelCardBean.
            TravelCardBean travelCardBean = new Gson().fromJson(body, TravelCardBean.class);
            // Guards against an unparsable body or a body without a result block before getCode is
            // read.
            if (travelCardBean == null || travelCardBean.getResult() == null) {
                showToast("行驶证识别失败");
                return;
            }
            // Only code "1" counts as a recognised card; any other code shows the server message
            // and leaves the form unchanged.
            if (travelCardBean.getResult().getCode().equals("1")) {
                // setText fires the plate watcher, so check(false) runs here while travelUrl is
                // still unset and stops at the first rule; the button turns blue only on a later
                // edit or selection.
                tv_car_num.setText("" + travelCardBean.getData().getVehicle_number());
                tv_brand_name.setText("" + travelCardBean.getData().getVehicle_name());
                // Any non-empty value satisfies the first rule in check.
                travelUrl = "123";
                vehicle_id = "" + travelCardBean.getData().getId();

            } else {
                showToast("" + travelCardBean.getResult().getMessage());
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        // On failure only the dialog closes; fields, codes and canSkip keep their previous values.
        Tools.closeProgressDialog();
    }


    private void UploadTravelImage(File file) {
        // Request type 3 sends the file under the part name vehicle_card_img and is answered in
        // the travel-card branch above.
        getP().requestPostFile2(3, "https://api.example/api/v1/driver/vehicle_card?", file, "vehicle_card_img");
    }

    private void UploadDriverImage(File file) {
        // Request type 4 has no branch in requestCurrencyView, so its reply would only be logged
        // before the dialog closes.
        getP().requestPostFile(4, "https://api.example/api/v1/driver/driver_card?", file, "driver_card_img");
    }


    private void initPicSelector() {
         // Constructing PicUtils with this activity is the whole step; the picked media are
         // expected back in onActivityResult under PictureConfig.CHOOSE_REQUEST.
         new PicUtils(AddCarInfoActivity.this);
    }

    /**
     * Rules are tested in a fixed order and the first failure returns, so only one prompt appears
     * per call. For example, with a travel card recognised, a type chosen and the plate filled,
     * but fuel type unset, the call fails at the fuel rule, the button turns gray and a tap shows
     * the fuel-type prompt.
     */
    private void check(boolean CheckAgain) {
        if (TextUtils.isEmpty(travelUrl)) {
            setBackground(0);
            if (CheckAgain) Tools.showInfo(this, "请上传行驶证");
            Log.e("check", "请上传行驶证");
            return;
        }


        // tv_brand_type is filled by the request-200 result, so this rule passes once a vehicle
        // type has been picked.
        if (TextUtils.isEmpty(tv_brand_type.getText().toString())) {
            setBackground(0);
            if (CheckAgain) Tools.showInfo(this, "请选择品牌");
            Log.e("check", "请选择品牌");
            return;
        }

        if (TextUtils.isEmpty(tv_car_num.getText().toString())) {
            setBackground(0);
            if (CheckAgain) Tools.showInfo(this, "请填写车牌号");
            Log.e("check", "请填写车牌号");
            return;
        }

        // A code of "X99" is treated the same as no selection, so picking that entry keeps the
        // form incomplete.
        if (TextUtils.isEmpty(vehicle_car_type) ||vehicle_car_type.equals("X99")) {
            setBackground(0);
            if (CheckAgain) Tools.showInfo(this, "请选择车辆类型");
            Log.e("check", "请选择车辆类型");
            return;
        }
        if (TextUtils.isEmpty(tv_car_brand_type.getText().toString())) {
            setBackground(0);
            if (CheckAgain) Tools.showInfo(this, "请选择车牌类型");
            Log.e("check", "请选择车牌类型");
            return;
        }
        if (TextUtils.isEmpty(powerCode)) {
            setBackground(0);
            if (CheckAgain) Tools.showInfo(this, "请选择燃油类型");
            Log.e("check", "请选择燃油类型");
            return;
        }
        if(TextUtils.isEmpty(et_safe_num.getText().toString())){
            setBackground(0);
            if (CheckAgain) Tools.showInfo(this, "请输入保险单号");
            Log.e("check", "请输入保险单号");
            return;
        }
        if(TextUtils.isEmpty(tv_safe_com.getText().toString())){
            setBackground(0);
            if (CheckAgain) Tools.showInfo(this, "请输入保险公司");
            Log.e("check", "请输入保险公司");
            return;
        }

        // Reached only when every rule above passes.
        setBackground(1);
    }

    /**
     * Any value other than 0 counts as passing, so it turns the button blue and allows submit.
     */
    private void setBackground(int check) {
        if (check == 0) {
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
        // A cancelled picker or a missing Intent falls through to the 500 check below and leaves
        // all state untouched.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The dialog stays open until requestCurrencyView or requestCurrencyViewFailed
                    // closes it.
                    Tools.showProgressDialog(this, "提交中");
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (chooseType == 0) {
                        // The Android Q copy path is uploaded when it is non-empty, otherwise the
                        // original path; the preview below always loads the original path, and
                        // only the first selected item is used.
                        if(TextUtils.isEmpty(selectList.get(0).getAndroidQToPath())) {
                            UploadTravelImage(new File(selectList.get(0).getPath()));
                        }else {
                            UploadTravelImage(new File(selectList.get(0).getAndroidQToPath()));
                        }
                        Glide.with(this).load(selectList.get(0).getPath()).into(iv_upload_travel);
                    }
                    break;

                case 200:
                    // The code is what gets submitted, and the name is only shown and checked for
                    // emptiness.
                    vehicle_car_type = data.getStringExtra("code");
                    tv_brand_type.setText(data.getStringExtra("name"));
                    check(false);
                    break;

                case 300:
                    license_plate_type_code = data.getStringExtra("code");
                    tv_car_brand_type.setText(data.getStringExtra("name"));
                    check(false);
                    break;
                case 400:
                    powerCode = data.getStringExtra("code");
                    tv_power.setText(data.getStringExtra("name"));
                    check(false);
                    break;
            }
        }else if(resultCode==500){
            setResult(500);
            finish();
        }
    }

}
