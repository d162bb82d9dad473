/*
 * Registration screen where the user enters a phone number to request an SMS code and can choose
 * and upload an image. The code button posts send_msg_code as request type 1. A reply with code
 * "1" sends the phone and the returned msg_code on to GetCodeActivity. An image comes from
 * PicUtils and is stored in imageFile by onActivityResult. It is uploaded directly with OkGo only
 * when the upload button is tapped.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.LoginCodeBean;
import com.zalvivik.ange.bean.UploadImageBean;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.PicUtils;
import com.zalvivik.ange.utils.Tools;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class RegisterActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    private static final String TAG = "RegisterActivity";
    String message;
    TextView tv_register_code;
    EditText et_register_phone;
    CheckBox cb_register_paper;
    TextView tv_register_paper;
    ImageView iv_register_image;
    TextView tv_register_upload;
    /**
     * Phone as read when the code was requested. This value, not the current field text, is
     * forwarded to GetCodeActivity.
     */
    String phoneNum;
    int reCode;
    String getYzm = "";
    int netState = 1;
    /**
     * Set only by a successful picker result and null before that, which the upload button checks.
     */
    File imageFile;


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        setview();
        initData();
    }

    @Override
    public int setxmlview() {
        setmImmersionBar();
        return R.layout.activity_register;
    }


    @Override
    protected String settitle() {
        return null;
    }


    @Override
    protected boolean hidetitle() {
        return false;
    }


    private void initData() {
        // Unchecked on every creation of the screen, whatever state the layout declares.
        cb_register_paper.setChecked(false);
    }


    private void setview() {
        tv_register_code = findViewById(R.id.tv_register_code);
        et_register_phone = findViewById(R.id.et_register_phone);
        cb_register_paper = findViewById(R.id.cb_register_paper);
        tv_register_paper = findViewById(R.id.tv_register_paper);
        iv_register_image = findViewById(R.id.iv_register_image);
        tv_register_upload = findViewById(R.id.tv_register_upload);
        iv_register_image.setOnClickListener(this);
        tv_register_paper.setOnClickListener(this);
        tv_register_code.setOnClickListener(this);
        tv_register_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_register_image:
                new PicUtils(this);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_register_code:
                // Only whitespace is trimmed. The value is sent as-is with type login, and any
                // rejection comes back in the type-1 reply.
                phoneNum = et_register_phone.getText().toString().trim();
                // Closed again by the type-1 reply or by requestCurrencyViewFailed.
                Tools.showProgressDialog(this, "获取中...");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("phone", phoneNum);
                hashMap.put("type", "login");
                getP().requestPost(1, "https://app.example/api/v1/common/send_msg_code?", hashMap);
                break;
            case R.id.tv_register_paper:
                startActivity(new Intent(this, AnGePaperActivity.class));
                break;
            case R.id.tv_register_upload:
                // Without a picked image nothing is uploaded and only a hint is shown.
                if (imageFile != null) {
                    Tools.showProgressDialog(this, "上传中...");
                    UpdateHeadImage(imageFile);
                } else {
                    Tools.showInfo(this, "请先选择图片");
                }
                break;
        }
    }

    private void initPicSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".jpg")
                .isZoomAnim(true)
                .setOutputCameraPath(Const.IMG_PATH)
                .freeStyleCropEnabled(true)
                .showCropGrid(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                // Keeps the first picked item's original path and previews it; no upload happens
                // here.
                Glide.with(this).load(images.get(0).getPath()).into(iv_register_image);
                imageFile = new File(images.get(0).getPath());
            }
        }
    }

    /**
     * 上传图片
     */
    private void UpdateHeadImage(File imageFile) {
        Tools.showProgressDialog(RegisterActivity.this, "加载中...");
        // Sends the file as the multipart field img, tagged with this activity. The request
        // bypasses the presenter, so its reply does not pass through requestCurrencyView.
        OkGo.<String>post("https://api.example/api/v1/common/upload")
                .tag(this)
                .params("img", imageFile)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Tools.closeProgressDialog();
                        UploadImageBean uploadImageBean = new Gson().fromJson(response.body(), UploadImageBean.class);
                        // Success means result code "1". The returned URL is not kept, so the
                        // outcome is only reported to the user.
                        if (uploadImageBean != null && uploadImageBean.getResult().getCode().equals("1")) {
                            Tools.showInfo(RegisterActivity.this, "图片上传成功");
                        } else {
                            Tools.showInfo(RegisterActivity.this, "图片上传失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Tools.closeProgressDialog();
                        // On error only the dialog is closed and the exception message logged; the
                        // user sees no message.
                        Log.e("ss", "" + response.getException().getMessage());
                    }
                });
    }


    @Override
    public void requestCurrencyView(int type, String string) {
        // Only type 1, the code request, is handled; other type codes are ignored.
        switch (type) {
            case 1:
                Tools.closeProgressDialog();
                LoginCodeBean codeBean = new Gson().fromJson(string, LoginCodeBean.class);
                // On code "1", the phone, the server's msg_code and a click_from marker open
                // GetCodeActivity. Any other code shows the server's message.
                if (codeBean.getResult().getCode().equals("1")) {
                    Intent intent = new Intent(this, GetCodeActivity.class);
                    intent.putExtra("click_from", "mRegisterActivity");
                    intent.putExtra("loginPhone", phoneNum);
                    intent.putExtra("msg_code", codeBean.getData().getMsg_code());
                    startActivity(intent);
                } else {
                    Tools.showInfo(this, codeBean.getResult().getMessage());
                }
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        // Closes the dialog opened for the code request so that a failed call does not leave it on
        // screen.
        Tools.closeProgressDialog();
    }
}
