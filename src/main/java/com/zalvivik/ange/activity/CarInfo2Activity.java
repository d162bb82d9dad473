/*
 * Runs one step of a multi-screen driver registration: it collects licence, licence side-page,
 * qualification and driver-with-vehicle photos plus licence text fields, then forwards everything
 * to CarInfo3Activity. Fields gathered so far arrive as a SerializableHashMap under "map". A tap
 * on a photo area stores chooseType and opens the picker. onActivityResult uploads the chosen file
 * with a request id from 4 to 7. requestCurrencyView parses the reply for that id and fills the
 * URL or text state. check() re-runs after every such change and sets canSkip, which gates the
 * Next button and its colour.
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.DriverCardBean;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.bean.SerializableHashMap;
import com.zalvivik.ange.bean.UploadCarInfoBean;
import com.zalvivik.ange.bean.UploadImageBean;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.PicUtils;
import com.zalvivik.ange.utils.Tools;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * All network replies from CurrencyPresenter come back through requestCurrencyView or
 * requestCurrencyViewFailed, tagged with the integer id passed when the request was started, so
 * ids and branches must stay in step.
 */
public class CarInfo2Activity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private TextView tv_next, et_car_time_start, et_car_time_end;
    private ImageView iv_renche, iv_zigezheng, iv_upload_drive, iv_upload_drive_back;
    private View iv_delete_renche, iv_delete_zige, iv_delete_driver, iv_delete_driver_back, ll_car_people, ll_zige, ll_travel, ll_travel_back;
    private EditText et_car_from, et_driver_num, et_zige_num;
    /**
     * Starts empty and is replaced by the map from the previous screen. Next writes this step's
     * values under fixed keys, so a key already present is overwritten and other keys pass through
     * unchanged.
     */
    private HashMap<String, String> infos = new HashMap<>();
    private int chooseType;//0 驾驶证  1 资格证 2 驾驶证副页 3 人车合影
    /**
     * Upload state, where null or empty means missing; check() tests driverUrl, driverBackUrl and
     * rencheUrl. driverUrl and zigeUrl receive fixed literals on success, not a URL from the
     * reply.
     */
    private String driverUrl, driverBackUrl, zigeUrl, rencheUrl;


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

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    public int setxmlview() {
        setmImmersionBar();
        return R.layout.activity_car_info_2;
    }

    private void initData() {
        // If the extras or the "map" entry are absent, infos stays the empty map created at field
        // initialisation.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            SerializableHashMap serializableHashMap = (SerializableHashMap) bundle.get("map");
            if (serializableHashMap != null) {
                infos = serializableHashMap.getMap();
            }
        }

        ll_travel_back = findViewById(R.id.ll_travel_back);
        iv_delete_driver_back = findViewById(R.id.iv_delete_driver_back);
        iv_upload_drive_back = findViewById(R.id.iv_upload_drive_back);

        ll_travel_back.setOnClickListener(CarInfo2Activity.this);
        iv_delete_driver_back.setOnClickListener(CarInfo2Activity.this);

        ll_car_people = findViewById(R.id.ll_car_people);
        iv_delete_renche = findViewById(R.id.iv_delete_renche);
        iv_renche = findViewById(R.id.iv_renche);
        iv_delete_zige = findViewById(R.id.iv_delete_zige);
        iv_delete_driver = findViewById(R.id.iv_delete_driver);
        et_driver_num = findViewById(R.id.et_driver_num);
        et_car_from = findViewById(R.id.et_car_from);
        et_car_time_start = findViewById(R.id.et_car_time_start);
        et_car_time_end = findViewById(R.id.et_car_time_end);
        et_zige_num = findViewById(R.id.et_zige_num);
        ll_travel = findViewById(R.id.ll_travel);
        ll_zige = findViewById(R.id.ll_zige);
        tv_next = findViewById(R.id.tv_next);
        iv_zigezheng = findViewById(R.id.iv_zigezheng);
        iv_upload_drive = findViewById(R.id.iv_upload_drive);

        iv_delete_zige.setOnClickListener(CarInfo2Activity.this);
        iv_delete_driver.setOnClickListener(CarInfo2Activity.this);
        ll_car_people.setOnClickListener(CarInfo2Activity.this);
        iv_delete_renche.setOnClickListener(CarInfo2Activity.this);
        ll_travel.setOnClickListener(CarInfo2Activity.this);
        ll_zige.setOnClickListener(CarInfo2Activity.this);
        tv_next.setOnClickListener(CarInfo2Activity.this);
        // The skip button is made visible here; it ends this screen with RESULT_OK without writing
        // anything into infos.
        View tv_skip = findViewById(R.id.tv_skip);
        tv_skip.setVisibility(View.VISIBLE);
        tv_skip.setOnClickListener(CarInfo2Activity.this);

        // The date fields are TextViews that open a picker on tap rather than accepting typed
        // text.
        et_car_time_start.setOnClickListener(CarInfo2Activity.this);
        et_car_time_end.setOnClickListener(CarInfo2Activity.this);

        // Only the issuer and the qualification number are typed by hand, so each keystroke in
        // them reruns check(false) and the button colour follows the input; the driver number is
        // filled from the recognition reply.
        initListener(et_car_from);
        initListener(et_zige_num);

    }

    private void initListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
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
     * The picker's result is handled in onActivityResult under PictureConfig.CHOOSE_REQUEST, where
     * the chooseType set just before this call decides which upload runs and which preview is
     * updated.
     */
    private void initPicSelector() {
        new PicUtils(CarInfo2Activity.this);
    }


    @Override
    public void onClick(View v) {
        // chooseType must be set before the picker opens, because onActivityResult reads it to
        // route the selected file.
        switch (v.getId()) {
            case R.id.ll_travel:
                chooseType = 0;
                initPicSelector();
                break;
            case R.id.ll_travel_back:
                chooseType = 2;
                initPicSelector();
                break;
            case R.id.ll_zige:
                chooseType = 1;
                initPicSelector();
                break;
            case R.id.ll_car_people:
                chooseType = 3;
                initPicSelector();
                break;
            case R.id.tv_next:
                // check(true) shows a message for the first missing item and also recomputes
                // canSkip, so the branch below uses a value that is current for this tap.
                check(true);
                if (canSkip) {
                    infos.put("driver_number", et_driver_num.getText().toString());
                    infos.put("driver_card_issueby", et_car_from.getText().toString());
                    infos.put("qualification_certificate_number", et_zige_num.getText().toString());
                    infos.put("driver_card_start_at", et_car_time_start.getText().toString());
                    infos.put("driver_card_end_at", et_car_time_end.getText().toString());
                    // The side-page and driver-with-vehicle entries are the server URLs from the
                    // id 6 and 7 replies. The licence and qualification images are not put into
                    // the map here.
                    infos.put("driver_and_car_img", rencheUrl);
                    //司机证副页
                    infos.put("driver_lic_side_pic_url", driverBackUrl);

                    Intent intent = new Intent(CarInfo2Activity.this, CarInfo3Activity.class);
                    SerializableHashMap myMap = new SerializableHashMap();
                    myMap.setMap(infos);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", myMap);
                    intent.putExtras(bundle);
                    // Request code 200 is matched in onActivityResult, which finishes this screen
                    // once CarInfo3Activity returns.
                    startActivityForResult(intent, 200);
                }
                break;
            case R.id.tv_skip:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.et_car_time_start:
                hideKeyboard(v);
                new TimePickerBuilder(CarInfo2Activity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The picked date becomes a four-digit year, then a zero-padded two-digit
                        // month and day, joined by hyphens; check(false) then runs because the
                        // start date is one of the required items.
                        Log.e("ss", String.format("%tY", date) + "-" + String.format("%tm", date) + "-" + String.format("%td", date));
                        et_car_time_start.setText(String.format("%tY", date) + "-" + String.format("%tm", date) + "-" + String.format("%td", date));
                        check(false);
                    }
                }).build().show();
                break;
            case R.id.et_car_time_end:
                hideKeyboard(v);
                new TimePickerBuilder(CarInfo2Activity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        Log.e("ss", String.format("%tY", date) + "-" + String.format("%tm", date) + "-" + String.format("%td", date));
                        et_car_time_end.setText(String.format("%tY", date) + "-" + String.format("%tm", date) + "-" + String.format("%td", date));
                        check(false);
                    }
                }).build().show();
                break;
            case R.id.iv_delete_driver:
                // Each delete button restores the placeholder drawable, hides itself and clears
                // the matching state, then rechecks so Next turns gray again.
                iv_upload_drive.setImageResource(R.drawable.ic_upload_drive);
                iv_delete_driver.setVisibility(View.GONE);
                driverUrl = "";
                check(false);
                break;
            case R.id.iv_delete_driver_back:
                iv_upload_drive_back.setImageResource(R.drawable.ic_driver_back);
                iv_delete_driver_back.setVisibility(View.GONE);
                driverBackUrl = "";
                check(false);
                break;
            case R.id.iv_delete_renche:
                iv_renche.setImageResource(R.drawable.ic_car_people);
                iv_delete_renche.setVisibility(View.GONE);
                rencheUrl = "";
                check(false);
                break;
            case R.id.iv_delete_zige:
                iv_zigezheng.setImageResource(R.drawable.ic_zigezheng);
                iv_delete_zige.setVisibility(View.GONE);
                zigeUrl = "";
                check(false);
                break;
        }
    }

    @Override
    public void requestCurrencyView(int method, String data) {
        // Whatever the id, the progress dialog opened in onActivityResult is closed first.
        Log.e("ss","body="+data);
        Tools.closeProgressDialog();
        // On result code "1", id 2 stores auth status 1 in Const and in shared preferences
        // together with the returned driver id, then returns RESULT_OK. Any other code shows the
        // server message.
        if (method == 2) {
            UploadCarInfoBean uploadCarInfoBean = new Gson().fromJson(data, UploadCarInfoBean.class);
            if (uploadCarInfoBean != null && uploadCarInfoBean.getResult() != null) {

                if (uploadCarInfoBean.getResult().getCode().equals("1")) {
                    Const.Auth_Status = 1;
                    shareference.setAuthStatus(Const.Auth_Status);
                    shareference.setDriverId(uploadCarInfoBean.getData().getDriver_id()+"");
                    Log.e("status", ""+shareference.getAuthed());
                    setResult(RESULT_OK);
                    Tools.showInfo(CarInfo2Activity.this, "信息已提交");
                    finish();
                } else {
                    showToast(uploadCarInfoBean.getResult().getMessage());
                }
            } else {
                Tools.showInfo(this, "信息提交失败");
            }
        } else if (method == 4) {
            // The delete button appears even when recognition fails, so the user can reset the
            // preview and pick again.
            iv_delete_driver.setVisibility(View.VISIBLE);
            DriverCardBean driverCardBean = new Gson().fromJson(data, DriverCardBean.class);
            if (driverCardBean != null && driverCardBean.getResult() != null) {

                if (driverCardBean.getResult().getCode().equals("1")) {
                    et_driver_num.setText(driverCardBean.getData().getDriver_number() + "");
                    // The dates are copied only when non-empty, so a date already picked by hand
                    // is not blanked by a reply that has none.
                    if (!TextUtils.isEmpty(driverCardBean.getData().getDriver_card_start_at())) {
                        et_car_time_start.setText(driverCardBean.getData().getDriver_card_start_at() + "");
                    }
                    if (!TextUtils.isEmpty(driverCardBean.getData().getDriver_card_end_at())) {
                        et_car_time_end.setText(driverCardBean.getData().getDriver_card_end_at() + "");
                    }
                    // Only non-emptiness matters to check(), so a literal marks the licence as
                    // done.
                    driverUrl = "123";
                } else {
                    Tools.showInfo(CarInfo2Activity.this, driverCardBean.getResult().getMessage() + "");
                }

            } else {
                Tools.showInfo(CarInfo2Activity.this, "驾驶证识别失败");
            }
            // check runs on success and failure alike, so the button state always reflects the
            // latest reply.
            check(false);
        } else if (method == 5) {
            iv_delete_zige.setVisibility(View.VISIBLE);
            MyResultBean zigeBean = new Gson().fromJson(data, MyResultBean.class);
            if (zigeBean != null && zigeBean.getResult() != null) {

                if (zigeBean.getResult().getCode().equals("1")) {
                    zigeUrl = "123";
                } else {
                    Tools.showInfo(CarInfo2Activity.this, zigeBean.getResult().getMessage() + "");
                }

            } else {
                Tools.showInfo(CarInfo2Activity.this, "驾驶证识别失败");
            }
            check(false);
        } else if (method == 6) {
            iv_delete_renche.setVisibility(View.VISIBLE);
            UploadImageBean rencheBean = new Gson().fromJson(data, UploadImageBean.class);
            if (rencheBean != null && rencheBean.getResult() != null) {

                if (rencheBean.getResult().getCode().equals("1")) {
                    // On a failing code rencheUrl keeps its previous value, so a new failed upload
                    // does not clear an earlier success.
                    rencheUrl = rencheBean.getData().getUrl();
                } else {
                    Tools.showInfo(CarInfo2Activity.this, rencheBean.getResult().getMessage() + "");
                }

            } else {
                Tools.showInfo(CarInfo2Activity.this, "图片上传失败");
            }
            check(false);
        } else if (method == 7) {//上传司机证副页
            iv_delete_driver_back.setVisibility(View.VISIBLE);
            UploadImageBean driverBackBean = new Gson().fromJson(data, UploadImageBean.class);
            if (driverBackBean != null && driverBackBean.getResult() != null) {
                if (driverBackBean.getResult().getCode().equals("1")) {
                    driverBackUrl = driverBackBean.getData().getUrl();
                } else {
                    Tools.showInfo(CarInfo2Activity.this, driverBackBean.getResult().getMessage() + "");
                }
            } else {
                Tools.showInfo(CarInfo2Activity.this, "上传失败");
            }
            check(false);
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
        // Any failed request, whatever its id, leaves driverUrl non-empty, so the licence test in
        // check() passes afterwards.
        driverUrl = "121";
    }

    private void UploadDriverBackImage(File newFile) {
        // Ids 5, 6 and 7 share the generic upload endpoint and are told apart only by id. Id 4
        // goes to the licence endpoint with the form field name driver_card_img, and its reply
        // carries recognised licence data.
        getP().requestPostFile(7, "https://api.logistics.example/api/v1/common/upload", newFile);
    }

    private void UploadDriverImage(File newFile) {
        getP().requestPostFile(4, "https://api.logistics.example/api/v1/driver/driver_card?", newFile, "driver_card_img");
    }

    private void UploadZigeImage(File newFile) {
        getP().requestPostFile(5, "https://api.logistics.example/api/v1/common/upload", newFile);
    }

    private void UploadRencheImage(File newFile) {
        getP().requestPostFile(6, "https://api.logistics.example/api/v1/common/upload", newFile);
    }

    /**
     * Written only by setBackground; it is true only after check() has found every tested item
     * present.
     */
    private boolean canSkip;

    /**
     * Items are tested in a fixed order and the method returns at the first missing one, so the
     * user sees one message at a time. isShow is true only from the Next tap, so text edits and
     * upload replies recolour the button silently.
     */
    private void check(boolean isShow) {

        if (TextUtils.isEmpty(driverUrl)) {
            setBackground(0);
            if (isShow)
                Tools.showInfo(CarInfo2Activity.this, "请上传驾驶证");
            return;
        }
        if (TextUtils.isEmpty(driverBackUrl)) {
            setBackground(0);
            if (isShow)
                Tools.showInfo(CarInfo2Activity.this, "请上传驾驶证副页");
            return;
        }
        if (TextUtils.isEmpty(rencheUrl)) {
            setBackground(0);
            if (isShow)
                Tools.showInfo(CarInfo2Activity.this, "请上传人车合影");
            return;
        }
        if (TextUtils.isEmpty(et_driver_num.getText().toString())) {
            setBackground(0);
            if (isShow)
                Tools.showInfo(CarInfo2Activity.this, "请上传驾照");
            Log.e("check", "请上传驾照");
            return;
        }
        if (TextUtils.isEmpty(et_car_from.getText().toString())) {
            setBackground(0);
            if (isShow)
                Tools.showInfo(CarInfo2Activity.this, "请输入发证单位");
            Log.e("check", "请输入发证单位");
            return;
        }
        if (TextUtils.isEmpty(et_car_time_start.getText().toString())) {
            setBackground(0);
            if (isShow)
                Tools.showInfo(CarInfo2Activity.this, "请选择有效期");
            Log.e("check", "请选择有效期");
            return;
        }
        if (TextUtils.isEmpty(et_zige_num.getText().toString())) {
            setBackground(0);
            if (isShow)
                Tools.showInfo(CarInfo2Activity.this, "请输入从业资格证号");
            Log.e("check", "请输入从业资格证号");
            return;
        }

        setBackground(1);
    }

    private void setBackground(int i) {
        // 0 disables Next and shows the gray shape; any other value enables it with the blue
        // shape.
        if (i == 0) {
            canSkip = false;
            tv_next.setBackground(getResources().getDrawable(R.drawable.shape_button_gray));
        } else {
            canSkip = true;
            tv_next.setBackground(getResources().getDrawable(R.drawable.shape_button_blue));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK or carry no data skip this switch, so a cancelled picker starts
        // no upload.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The dialog is closed by requestCurrencyView or requestCurrencyViewFailed
                    // once the upload started below answers.
                    Tools.showProgressDialog(CarInfo2Activity.this, "上传中");
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (chooseType == 0) {
                        // The upload prefers getAndroidQToPath when it is non-empty and otherwise
                        // uses getPath. The preview is always loaded from getPath.
                        if (TextUtils.isEmpty(selectList.get(0).getAndroidQToPath()))
                            UploadDriverImage(new File(selectList.get(0).getPath()));
                        else
                            UploadDriverImage(new File(selectList.get(0).getAndroidQToPath()));
                        Glide.with(CarInfo2Activity.this).load(selectList.get(0).getPath()).into(iv_upload_drive);
                    } else if (chooseType == 2) {
                        if (TextUtils.isEmpty(selectList.get(0).getAndroidQToPath()))
                            UploadDriverBackImage(new File(selectList.get(0).getPath()));
                        else
                            UploadDriverBackImage(new File(selectList.get(0).getAndroidQToPath()));
                        Glide.with(CarInfo2Activity.this).load(selectList.get(0).getPath()).into(iv_upload_drive_back);
                    } else if (chooseType == 3) {
                        if (TextUtils.isEmpty(selectList.get(0).getAndroidQToPath()))
                            UploadRencheImage(new File(selectList.get(0).getPath()));
                        else
                            UploadRencheImage(new File(selectList.get(0).getAndroidQToPath()));
                        Glide.with(CarInfo2Activity.this).load(selectList.get(0).getPath()).into(iv_renche);
                    } else {
                        if (TextUtils.isEmpty(selectList.get(0).getAndroidQToPath()))
                            UploadZigeImage(new File(selectList.get(0).getPath()));
                        else
                            UploadZigeImage(new File(selectList.get(0).getAndroidQToPath()));
                        Glide.with(CarInfo2Activity.this).load(selectList.get(0).getPath()).into(iv_zigezheng);
                    }
                    break;
                // A successful return from CarInfo3Activity finishes this screen with RESULT_OK as
                // well.
                case 200:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        } else {
            // A return from request 200 that is not OK or has no data still finishes with
            // RESULT_OK. Otherwise a result code of 500 from any request is passed up as 500.
            if (requestCode == 200) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 500) {
                setResult(500);
                finish();
            }
        }
    }
}
