/*
 * Collects a driver's real-name details (name, ID number, a face photo, and the front and back of
 * an ID card) and uploads each picked image through the shared presenter. Each upload reply fills
 * the screen: the front card fills name and ID number, the back fills the city, and the face
 * upload returns an image URL. The click handler stores which image slot was tapped in chooseType
 * before the picker opens, and the picker result and the failure callback read it later, so only
 * one pick should be pending at a time. check recomputes canSkip after every change, and the next
 * button forwards the collected values to CarInfo2Activity only while canSkip holds.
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
import com.zalvivik.ange.bean.SerializableHashMap;
import com.zalvivik.ange.bean.UploadIdCardBean;
import com.zalvivik.ange.bean.UploadImageBackBean;
import com.zalvivik.ange.bean.UploadImageBean;
import com.zalvivik.ange.utils.PicUtils;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.CustomerTitleView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class VerifyActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private EditText tv_name;
    private EditText tv_id_num;
    private ImageView iv_img_choose;
    private View ll_pic;
    private ImageView iv_id;
    private View ll_id_card;
    private CustomerTitleView view_title;
    private TextView tv_city;
    /**
     * Becomes non-empty once a front ID card upload succeeds; check only tests it for emptiness,
     * so its content is never read.
     */
    private String idStr;
    /**
     * Holds the URL returned by the face image upload; it is sent as user_img and must be
     * non-empty for check to pass.
     */
    private String imgStr;
    /**
     * Which slot the pending pick is for: 0 face, 1 ID front, 2 ID back.
     */
    private int chooseType;
    private ImageView iv_img;
    /**
     * Written only by setBackground; true means every condition in check held on its last run.
     */
    private boolean canSkip;
    private TextView tv_next;
    private String idStrBack;
    private View iv_delete_card;
    private View iv_delete_face;
    private View ll_id_card_back;
    private ImageView iv_id_back;
    /**
     * Set either from the back-side upload's adcode or from a request-code-100 result; it stays
     * null if neither happens, and check never tests it.
     */
    private String cityCode;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public int setxmlview() {
        setmImmersionBar();
        return R.layout.activity_verify;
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

    /**
     * Binds the views and routes every tappable one, including the title bar's skip view that is
     * made visible here, through onClick by view id.
     */
    private void initData() {
        iv_delete_card = findViewById(R.id.iv_delete_card);
        iv_delete_face = findViewById(R.id.iv_delete_face);
        iv_id_back = findViewById(R.id.iv_id_back);
        ll_id_card_back = findViewById(R.id.ll_id_card_back);
        view_title = findViewById(R.id.view_title);
        tv_name = findViewById(R.id.tv_name);
        tv_id_num = findViewById(R.id.tv_id_num);
        iv_img_choose = findViewById(R.id.iv_img_choose);
        ll_pic = findViewById(R.id.ll_pic);
        iv_id = findViewById(R.id.iv_id);
        ll_id_card = findViewById(R.id.ll_id_card);
        iv_img = findViewById(R.id.iv_img);
        tv_city = findViewById(R.id.tv_city);
        iv_delete_card.setOnClickListener(this);
        iv_delete_face.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        iv_img.setOnClickListener(this);
        ll_id_card.setOnClickListener(this);
        ll_pic.setOnClickListener(this);
        view_title.tv_skip.setVisibility(View.VISIBLE);
        view_title.tv_skip.setOnClickListener(this);
        ll_id_card_back.setOnClickListener(this);

        // Runs check without tips on each keystroke in either field, so the button colour follows
        // the input.
        initEditListener(tv_name);
        initEditListener(tv_id_num);
    }

    private void initEditListener(EditText edit) {
        edit.addTextChangedListener(new TextWatcher() {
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
     * Tests the fields in a fixed order: name, ID number, face URL, then front ID. The first empty
     * one greys the button and, when isTips is true, shows a message for that field only. For
     * example, with a name but no ID number, the button turns grey and the ID-number message
     * appears, whatever the images hold. The back image and the city are not checked.
     */
    private void check(boolean isTips) {
        if (TextUtils.isEmpty(tv_name.getText().toString())) {
            setBackground(0);
            if (isTips) {
                Tools.showInfo(VerifyActivity.this, "请填写姓名");
            }
        } else {
            if (TextUtils.isEmpty(tv_id_num.getText().toString())) {
                setBackground(0);
                if (isTips) {
                    Tools.showInfo(VerifyActivity.this, "请填写身份证号");
                }
            } else {
                if (TextUtils.isEmpty(imgStr)) {
                    setBackground(0);
                    if (isTips) {
                        Tools.showInfo(VerifyActivity.this, "请选择头像");
                    }
                } else {
                    if (TextUtils.isEmpty(idStr)) {
                        setBackground(0);
                        if (isTips) {
                            Tools.showInfo(VerifyActivity.this, "请上传身份证正面");
                        }
                    } else {
                        setBackground(1);
                    }
                }
            }
        }
    }

    /**
     * A value of 0 clears canSkip and greys the button; any other value sets canSkip and turns it
     * blue.
     */
    private void setBackground(int b) {
        if (b == 0) {
            canSkip = false;
            tv_next.setBackground(getResources().getDrawable(R.drawable.shape_button_gray));
        } else {
            canSkip = true;
            tv_next.setBackground(getResources().getDrawable(R.drawable.shape_button_blue));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_card:
                // Clearing idStr makes the check below stop at the front-ID step, so the button
                // turns grey again.
                idStr = "";
                iv_id.setImageResource(R.drawable.ic_card_upload);
                iv_delete_card.setVisibility(View.GONE);
                check(false);
                break;
            case R.id.iv_delete_face:
                iv_img.setImageResource(R.drawable.ic_face_default);
                iv_delete_face.setVisibility(View.GONE);
                imgStr = "";
                check(false);
                break;
            case R.id.ll_pic:
                // The slot is recorded before the picker opens, because the result arrives later
                // in onActivityResult with no other hint of its target.
                chooseType = 0;
                initPicSelector();
                break;
            case R.id.ll_id_card:
                chooseType = 1;
                initPicSelector();
                break;
            case R.id.ll_id_card_back:
                chooseType = 2;
                initPicSelector();
                break;
            case R.id.tv_next:
                // check runs synchronously and refreshes canSkip, so the guard below sees the
                // current state of the fields.
                check(true);
                if (canSkip) {
                    // The four collected values travel as one serializable map under the key map.
                    // Request code 200 lets a successful return finish this screen too.
                    Intent intent = new Intent(VerifyActivity.this, CarInfo2Activity.class);
                    SerializableHashMap map = new SerializableHashMap();
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("city", cityCode);
                    hashMap.put("user_img", imgStr);
                    hashMap.put("identity_document_number", tv_id_num.getText().toString());
                    hashMap.put("name", tv_name.getText().toString());
                    map.setMap(hashMap);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", map);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                }
                break;
            case R.id.tv_skip:
                finish();
                break;
        }
    }

    private void initPicSelector() {
        new PicUtils(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled by request code; a child returning result code 500
        // also closes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    check(false);
                    // check runs before cityCode is assigned, but the city is not one of check's
                    // conditions, so the order does not change the outcome.
                    cityCode = data.getStringExtra("city");
                    break;
                // picture selector result
                case PictureConfig.CHOOSE_REQUEST:
                    // Only the first selected item is used; the log lines print its candidate
                    // paths.
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    Log.e("getPath", images.get(0).getPath());
                    Log.e("getAndroidQToPath", "" + images.get(0).getAndroidQToPath());
                    Log.e("getCutPath", "" + images.get(0).getCutPath());
                    Log.e("getOriginalPath", "" + images.get(0).getOriginalPath());
                    // The preview always loads getPath, while the upload prefers getAndroidQToPath
                    // when it is non-empty and falls back to getPath otherwise.
                    if (chooseType == 0) {
                        Glide.with(this).load(images.get(0).getPath()).into(iv_img);
                        if (TextUtils.isEmpty(images.get(0).getAndroidQToPath())) {
                            UpdateHeadImage(new File(images.get(0).getPath()));
                        } else {
                            UpdateHeadImage(new File(images.get(0).getAndroidQToPath()));
                        }
                    } else if (chooseType == 1) {
                        Glide.with(this).load(images.get(0).getPath()).into(iv_id);
                        if (TextUtils.isEmpty(images.get(0).getAndroidQToPath())) {
                            UpdateIdImage(new File(images.get(0).getPath()));
                        } else {
                            UpdateIdImage(new File(images.get(0).getAndroidQToPath()));
                        }
                    } else if (chooseType == 2) {
                        Glide.with(this).load(images.get(0).getPath()).into(iv_id_back);
                        if (TextUtils.isEmpty(images.get(0).getAndroidQToPath())) {
                            UpdateIdImageBack(new File(images.get(0).getPath()));
                        } else {
                            UpdateIdImageBack(new File(images.get(0).getAndroidQToPath()));
                        }
                    }
                    break;
                case 200:
                    finish();
                    break;
            }
        } else if (resultCode == 500) {
            finish();
        }
    }

    /**
     * The numbers 1, 2 and 3 passed to the presenter come back as the type argument of
     * requestCurrencyView, which tells the callback which upload replied.
     */
    private void UpdateIdImage(File file) {
        Tools.showProgressDialog(this, "上传中...");
        getP().requestPostFile(1, "https://logistics.example/api/v1/driver/id_card?", file, "id_card_img");
    }

    private void UpdateIdImageBack(File file) {
        Tools.showProgressDialog(this, "上传中...");
        getP().requestPostFile(3, "https://logistics.example/api/v1/driver/id_card_back", file, "id_card_img_back");
    }

    /**
     * Unlike the ID uploads, this call passes no form field name.
     */
    private void UpdateHeadImage(File file) {
        Tools.showProgressDialog(this, "加载中...");
        getP().requestPostFile(2, "https://logistics.example/api/v1/common/upload", file);
    }

    /**
     * Closes the progress dialog first, then parses the reply according to type. A result code of
     * "1" counts as success. On failure, type 1 shows the server message, and types 2 and 3 show a
     * generic failure notice.
     */
    @Override
    public void requestCurrencyView(int type, String data) {
        Tools.closeProgressDialog();
        Gson gson = new Gson();
        if (type == 1) {
            // The delete icon appears as soon as the reply arrives, even when the upload failed.
            iv_delete_card.setVisibility(View.VISIBLE);
            UploadIdCardBean uploadIdCardBean = gson.fromJson(data, UploadIdCardBean.class);
            if (uploadIdCardBean != null && uploadIdCardBean.getResult().getCode().equals("1")) {
                Tools.showInfo(this, "上传成功");
                idStr = "123";
                // Setting these fields fires the text watchers, which call check themselves; the
                // explicit check after them runs once idStr is also set.
                tv_name.setText("" + uploadIdCardBean.getData().getName());
                tv_id_num.setText("" + uploadIdCardBean.getData().getId_number());
                check(false);
            } else if (uploadIdCardBean != null) {
                Tools.showInfo(this, "" + uploadIdCardBean.getResult().getMessage());
            }
        } else if (type == 2) {
            iv_delete_face.setVisibility(View.VISIBLE);
            UploadImageBean uploadImageBean = gson.fromJson(data, UploadImageBean.class);
            if (uploadImageBean != null && uploadImageBean.getResult().getCode().equals("1")) {
                Tools.showInfo(this, "上传成功");
                imgStr = uploadImageBean.getData().getUrl();
                check(false);
            } else {
                Tools.showInfo(this, "上传失败");
            }
        } else if (type == 3) {
            UploadImageBackBean bean = gson.fromJson(data, UploadImageBackBean.class);
            if (bean != null && bean.getResult().getCode().equals("1")) {
                Tools.showInfo(this, "上传成功");
                // The adcode becomes the city value sent onward, while only the city name is
                // shown.
                cityCode = bean.getData().getAdcode();
                tv_city.setText("" + bean.getData().getCity_name());
                check(false);
            } else {
                Tools.showInfo(this, "上传失败");
            }
        }
    }

    /**
     * Only a failed front-ID pick clears idStr; the face URL, the city and the image previews keep
     * their earlier values.
     */
    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
        Tools.showInfo(this, "网络异常");
        if (chooseType == 1) {
            idStr = "";
        }
    }
}
