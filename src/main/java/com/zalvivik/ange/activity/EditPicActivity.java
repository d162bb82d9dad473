/*
 * Shows the photos of one order's loading document (type 0) or unloading document (any other
 * type), lets the user add, preview and delete them, and submits them with the actual cargo
 * quantity. Submitting walks mDatas in order: uploadPic posts each local file with request code 2,
 * and requestCurrencyView moves uploadCount forward until every item has a URL in mUploadsList.
 * uploadInfo then posts the status change with request code 3. On a successful code 3 response the
 * activity calls LocationOpenApi.start or stop with the order's shipping note, then closes.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.UploadPicAdapter;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.bean.UploadImageBean;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.LuckGlideEngine;
import com.zalvivik.ange.utils.ScreenUtil;
import com.zalvivik.ange.utils.Status;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.CustomerTitleView;
import com.zalvivik.ange.view.GridSpacingItemDecoration;
import com.zalvivik.ange.view.MyDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditPicActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    private CustomerTitleView view_title;
    private RecyclerView recyclerView;
    /**
     * Pictures currently shown in the grid and later submitted; onActivityResult may swap this
     * reference for a new list, so the adapter is handed it again there.
     */
    private List<LocalMedia> mDatas = new ArrayList<>();
    private UploadPicAdapter picAdapter;
    private TextView tv_note, tv_edit;
    /**
     * Remote URLs gathered during submit, in the same order as mDatas; cleared before each submit
     * so a retry does not keep URLs from a failed run.
     */
    private List<String> mUploadsList = new ArrayList<>();
    private EditText et_input;
    private List<String> oldList = new ArrayList<>();
    private String note, status, at_id, order_id, cargo_num, start_code, end_code, up_cargo_num;
    private int type;
    /**
     * Index into mDatas of the next picture to resolve; reset to 0 on each submit and advanced by
     * uploadPic or by the code 2 response.
     */
    private int uploadCount;
    int count, sendCount = 0;
    /**
     * When true, new gallery picks are appended to mDatas; otherwise a pick replaces the whole
     * list.
     */
    private boolean isChange;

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
    public int setxmlview() {
        return R.layout.activity_goods_pic_edit;
    }

    @Override
    protected void initview() {
        initData();

    }

    private void initData() {
        // Every extra is read once here; status is later compared with equals, so callers must
        // always supply it.
        at_id = getIntent().getStringExtra("at_id");
        start_code = getIntent().getStringExtra("start_code");
        end_code = getIntent().getStringExtra("end_code");
        Log.e("ss", "at_id=" + at_id + "  start_code=" + start_code + " end_code=" + end_code);
        cargo_num = getIntent().getStringExtra("cargo_number");
        up_cargo_num = getIntent().getStringExtra("up_cargo_number");
        note = getIntent().getStringExtra("note");
        status = getIntent().getStringExtra("status");
        type = getIntent().getIntExtra("type", -1);
        order_id = getIntent().getStringExtra("id");
        // A null or empty "list" extra leaves mDatas empty; otherwise each existing URL becomes a
        // LocalMedia that carries only a path.
        if (getIntent().getStringArrayListExtra("list") != null && getIntent().getStringArrayListExtra("list").size() != 0) {
            oldList.addAll(getIntent().getStringArrayListExtra("list"));
            for (int i = 0; i < oldList.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(oldList.get(i));
                mDatas.add(localMedia);
            }
        }
        isChange = getIntent().getBooleanExtra("isChange", false);
        Log.e("isChange", "" + isChange);

        view_title = findViewById(R.id.view_title);
        et_input = findViewById(R.id.et_input);
        tv_edit = findViewById(R.id.tv_edit);
        tv_note = findViewById(R.id.tv_note);
        // A literal "null" note string is treated the same as no note.
        if (TextUtils.isEmpty(note) || note.equals("null")) {
            tv_note.setText("无备注");
        } else {
            tv_note.setText(note);
        }
        if (type == 0) {
            view_title.tvTitle.setText("装货单");
            // Type 0 becomes read-only once the agreement is running, complete or cancelled; other
            // types only once complete or cancelled. The read-only branches hide the edit button
            // and pass true to the adapter.
            if (status.equals(Status.agreement_running) || status.equals(Status.agreement_complete) || status.equals(Status.agreement_cancel)) {
                tv_edit.setVisibility(View.GONE);
                picAdapter = new UploadPicAdapter(true, "上传装货单");
                // The stored quantity is shown only when it is non-empty and not "0"; otherwise
                // the input stays blank.
                if (!TextUtils.isEmpty(up_cargo_num) && !up_cargo_num.equals("0")) {
                    et_input.setText("" + up_cargo_num);
                }
            } else {
                picAdapter = new UploadPicAdapter(false, "上传装货单");

            }
        } else {
            view_title.tvTitle.setText("卸货单");
            if (status.equals(Status.agreement_complete) || status.equals(Status.agreement_cancel)) {
                tv_edit.setVisibility(View.GONE);
                picAdapter = new UploadPicAdapter(true, "上传卸货单");
                if (!TextUtils.isEmpty(cargo_num) && !cargo_num.equals("0")) {
                    et_input.setText("" + cargo_num);
                }
            } else {
                picAdapter = new UploadPicAdapter(false, "上传卸货单");

            }
        }
        tv_edit.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Two columns with 8dp spacing, converted to pixels for the decoration.
        int spacingInPixels = ScreenUtil.dip2px(8);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, true));
        recyclerView.setAdapter(picAdapter);
        picAdapter.setData(mDatas);
        picAdapter.setOnItemClickListener(new UploadPicAdapter.OnItemClickListener() {
            @Override
            public void onSeeListener(int i) {
                PictureSelector.create(EditPicActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .loadImageEngine(LuckGlideEngine.createGlideEngine())
                        .openExternalPreview(i, mDatas);
            }

            @Override
            public void onDeleteListener(int i) {
                // Removes by adapter position and redraws the whole grid, so i must match the
                // index in mDatas.
                mDatas.remove(i);
                picAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddListener(int i) {
                initPicSelector();
            }
        });
    }

    /**
     * Without change mode, the current mDatas is passed as the preselection, so the returned list
     * is the full new set. In change mode the gallery opens empty and its result is appended, so 3
     * existing pictures plus 9 new picks give 12.
     */
    private void initPicSelector() {
        if (!isChange) {
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageSpanCount(4).maxSelectNum(9).selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true).isCamera(true).imageFormat(".jpg").isZoomAnim(true).selectionMedia(mDatas)
                    .setOutputCameraPath(Const.IMG_PATH).loadImageEngine(LuckGlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageSpanCount(4).maxSelectNum(9).selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true).isCamera(true).imageFormat(".jpg").isZoomAnim(true)
                    .setOutputCameraPath(Const.IMG_PATH).loadImageEngine(LuckGlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    @Override
    public void onClick(View view) {
        // The tv_edit button works as a two-step toggle: the first tap only relabels it, and the
        // second tap validates and submits.
        switch (view.getId()) {
            case R.id.tv_next:
                startActivity(new Intent(this, CarInfoActivity.class));
                break;
            case R.id.tv_edit:
                if (status.equals(Status.agreement_cancel)) {
                    showToast("订单已取消，无法操作");
                } else {
                    if (tv_edit.getText().toString().equals("编辑")) {
                        tv_edit.setText("提交");
                    } else {
                        // Counters are reset before the checks, so a submit that failed midway
                        // always restarts from the first picture.
                        uploadCount = 0;
                        mUploadsList.clear();
                        // Submission needs at least one picture and a non-empty quantity; either
                        // check failing returns before the progress dialog opens.
                        if (mDatas.size() == 0) {
                            showToast("请上传图片");
                            return;
                        }
                        if (TextUtils.isEmpty(et_input.getText().toString())) {
                            Tools.showInfo(this, "请输入实际装卸数量");
                            return;
                        }
                        Tools.showProgressDialog(this, "提交中...");
                        if (mDatas.size() != 0) {
                            uploadPic();
                        } else {
                            uploadInfo();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {
        // Request code 2 is a single image upload response. Each success stores the returned URL
        // and either continues with the next picture or, after the last one, posts the status
        // change.
        if (requestCode == 2) {
            UploadImageBean uploadImageBean = new Gson().fromJson(result, UploadImageBean.class);
            if (uploadImageBean != null && uploadImageBean.getResult() != null && uploadImageBean.getResult().getCode().equals("1")) {
                mUploadsList.add(uploadImageBean.getData().getUrl());
                uploadCount = uploadCount + 1;
                // For 2 pictures, the first success sets uploadCount to 1 and uploads index 1; the
                // second sets it to 2, which equals the size, so uploadInfo runs.
                if (uploadCount != mDatas.size()) {
                    uploadPic();
                } else {
                    //所有图片上传完成，进行数据上传
                    uploadInfo();
                }

            } else {
                // Any failed upload stops the chain at this picture; the next submit starts again
                // from index 0.
                Tools.closeProgressDialog();
                Tools.showInfo(EditPicActivity.this, "上传失败");
            }
        } else {
            // Every other request code is handled as the status change response; Gson parse errors
            // and other exceptions are caught so the progress dialog is always closed.
            try {
                MyResultBean myResultBean = new Gson().fromJson(result, MyResultBean.class);
                if (myResultBean != null && myResultBean.getResult() != null && myResultBean.getResult().getCode().equals("1")) {

                    // The shipping note uses at_id and the start and end region codes taken from
                    // the intent; the serial number is a fixed string.
                    ShippingNoteInfo noteInfo = new ShippingNoteInfo();
                    noteInfo.setSerialNumber("0000");
                    noteInfo.setShippingNoteNumber(at_id);
                    //结束行政区域代码
                    noteInfo.setEndCountrySubdivisionCode(end_code);
                    //开始行政区域代码
                    noteInfo.setStartCountrySubdivisionCode(start_code);
                    ShippingNoteInfo[] shippingNoteInfos = new ShippingNoteInfo[1];
                    shippingNoteInfos[0] = noteInfo;
                    // 提交交通厅信息
                    if (type == 0) {
                        // For type 0 the activity reports RESULT_OK and finishes right after
                        // calling start, without waiting for the location callback.
                        Tools.closeProgressDialog();
                        LocationOpenApi.start(EditPicActivity.this, shippingNoteInfos, new OnResultListener() {
                            @Override
                            public void onSuccess() {
                                Log.e("onSuccess", "onSuccess");
                            }

                            @Override
                            public void onFailure(String s, String s1) {
                                Log.e("onFailure", "s=" + s + "   s1=" + s1);
                            }
                        });
                        showToast("提交成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // For other types stop is called and the result is settled through the
                        // confirmation dialog instead of finishing at once.
                        Tools.closeProgressDialog();
                        LocationOpenApi.stop(EditPicActivity.this, shippingNoteInfos, new OnResultListener() {
                            @Override
                            public void onSuccess() {
                                Log.e("onSuccess2", "onSuccess");
                            }

                            @Override
                            public void onFailure(String s, String s1) {
                            }
                        });
                        showToast("提交成功");
                        backInfo();
                    }
                } else {
                    Tools.closeProgressDialog();
                    Tools.showInfo(EditPicActivity.this, "上传失败");
                }
            } catch (Exception e) {
                Tools.closeProgressDialog();
                Tools.showInfo(EditPicActivity.this, "上传异常" + e.getMessage());
                Log.e("ExceptionException", e.getMessage());
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends a start call built from fixed shipping note values rather than this order's data, and
     * bumps both counters. The callbacks close the progress dialog and show the outcome.
     */
    private void sendCode() {
        count += 1;
        sendCount += 1;
        ShippingNoteInfo noteInfo = new ShippingNoteInfo();
        noteInfo.setSerialNumber("0000");
        noteInfo.setShippingNoteNumber("AGTR55382324");
        //结束行政区域代码
        noteInfo.setEndCountrySubdivisionCode("620521");
        //开始行政区域代码
        noteInfo.setStartCountrySubdivisionCode("620521");

        // 提交交通厅信息
        ShippingNoteInfo[] shippingNoteInfos = new ShippingNoteInfo[1];
        shippingNoteInfos[0] = noteInfo;
        LocationOpenApi.start(EditPicActivity.this, shippingNoteInfos, new OnResultListener() {
            @Override
            public void onSuccess() {
                Tools.closeProgressDialog();
                showToast("提交成功");
            }

            @Override
            public void onFailure(String s, String s1) {
                Tools.closeProgressDialog();
                Log.e("onFailure", "s=" + s + "   s1=" + s1);
                Tools.showInfo(EditPicActivity.this, "提交交通厅信息失败," + "错误码" + s + "错误信息" + s1);
            }
        });
    }

    /**
     * Same as sendCode, except that it calls LocationOpenApi.stop instead of start.
     */
    private void sendCode2() {
        count += 1;
        sendCount += 1;
        ShippingNoteInfo noteInfo = new ShippingNoteInfo();
        noteInfo.setSerialNumber("0000");
        noteInfo.setShippingNoteNumber("AGTR55382324");
        //结束行政区域代码
        noteInfo.setEndCountrySubdivisionCode("620521");
        //开始行政区域代码
        noteInfo.setStartCountrySubdivisionCode("620521");

        // 提交交通厅信息
        ShippingNoteInfo[] shippingNoteInfos = new ShippingNoteInfo[1];
        shippingNoteInfos[0] = noteInfo;
        LocationOpenApi.stop(EditPicActivity.this, shippingNoteInfos, new OnResultListener() {
            @Override
            public void onSuccess() {
                Tools.closeProgressDialog();
                showToast("提交成功");
            }

            @Override
            public void onFailure(String s, String s1) {
                Tools.closeProgressDialog();
                Log.e("onFailure", "s=" + s + "   s1=" + s1);
                Tools.showInfo(EditPicActivity.this, "提交交通厅信息失败," + "错误码" + s + "错误信息" + s1);
            }
        });
    }

    /**
     * Both dialog buttons finish the activity: the confirm button returns RESULT_OK and the other
     * returns result code 300, so the caller can tell which was pressed.
     */
    private void backInfo() {
        MyDialog logDialog = new MyDialog();
        logDialog.getDialog(EditPicActivity.this, "已提交，请等待审核", "审核成功后会将运费转入您绑定的银行卡", "确定", "查看银行卡", new MyDialog.CallBack() {
            @Override
            public void sure() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void cancel() {
                setResult(300);
                finish();
            }
        });
    }


    /**
     * Only the dialog is closed; uploadCount and mUploadsList stay as they were until the next
     * submit resets them.
     */
    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
    }

    /**
     * Resolves mDatas[uploadCount] to a URL. Items whose path starts with "http" are already
     * remote, so they are recorded at once and the method recurses; local files are posted, and
     * the chain continues in requestCurrencyView.
     */
    private void uploadPic() {
        // For [remote, local, remote], index 0 is added here, index 1 is uploaded and added by the
        // code 2 response, and index 2 is added here before uploadInfo runs.
        if (mDatas.get(uploadCount).getPath().startsWith("http")) {
            // When the Android Q copy path is set it takes precedence over the plain path, both
            // for remote URLs and for the local file uploaded.
            if (TextUtils.isEmpty(mDatas.get(uploadCount).getAndroidQToPath())) {
                mUploadsList.add(mDatas.get(uploadCount).getPath());
            } else {
                mUploadsList.add(mDatas.get(uploadCount).getAndroidQToPath());
            }
            uploadCount = uploadCount + 1;
            if (uploadCount != mDatas.size()) {
                uploadPic();
            } else {
                //所有图片上传完成，进行数据上传
                uploadInfo();
            }
        } else {
            if (TextUtils.isEmpty(mDatas.get(uploadCount).getAndroidQToPath())) {
                // Request code 2 ties this upload to the image branch of requestCurrencyView.
                getP().requestPostFile(2, "https://logistics.example/api/v1/common/upload", new File(mDatas.get(uploadCount).getPath()));
            } else {
                getP().requestPostFile(2, "https://logistics.example/api/v1/common/upload", new File(mDatas.get(uploadCount).getAndroidQToPath()));
            }
        }
    }

    /**
     * Builds the status change body: order_id, a change_to target that depends on type, and a
     * nested ext_data map with the image list under up_img or down_img, the entered quantity and
     * the current coordinates from Const.
     */
    private void uploadInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        HashMap map1 = new HashMap<>();
        if (type == 0) {
            map.put("change_to", "Runing");
            map1.put("up_img", mUploadsList);
        } else {
            map.put("change_to", "Complete");
            map1.put("down_img", mUploadsList);
        }
        map1.put("cargo_number", "" + et_input.getText().toString());
        map1.put("lat", "" + Const.Lat);
        map1.put("lon", "" + Const.Lng);
        map.put("ext_data", map1);
        // Request code 3 routes the response to the non-image branch of requestCurrencyView.
        getP().requestPostWithObject(3, "https://logistics.example/api/v1/page/order/changeStatus?", map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK picker result is handled; a cancelled pick leaves mDatas and the grid
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // in change mode new picks are appended, otherwise the selection replaces the list
                        if (isChange) {
                            mDatas.addAll(PictureSelector.obtainMultipleResult(data));
                        } else {
                            // In this mode the returned list replaces mDatas by reference, which
                            // is why setData is called again below rather than only refreshing.
                            mDatas = PictureSelector.obtainMultipleResult(data);
                        }
                        Log.e("size", "onActivityResult=" + mDatas.size());
                        picAdapter.setData(mDatas);
                        picAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }
}
