/*
 * Collects user feedback: one category from four fixed options in a grid, photos chosen through
 * PicUtils (the count label shows them out of 3) and free text, then submits them through the
 * shared CurrencyPresenter. Submission has two phases. uploadPic sends each selected photo as a
 * separate type-2 request. requestCurrencyView counts those replies in uploadPicCount and collects
 * returned URLs in mPicUpload, and once the count equals mPic.size() it calls uploadInfo, which
 * posts the form as a type-1 request. mPic is shared by the photo adapter, the edit/delete dialog
 * and onActivityResult, and cliclPos tells onActivityResult whether a pick replaces one photo or
 * the whole list.
 */
package com.zalvivik.ange.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.FeedBackPicAdapter;
import com.zalvivik.ange.adapter.FilterAdapter;
import com.zalvivik.ange.bean.CarFilterBean;
import com.zalvivik.ange.bean.CarFilterBean.ItemType;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.bean.UploadImageBean;
import com.zalvivik.ange.utils.PicUtils;
import com.zalvivik.ange.utils.ScreenUtil;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.GridSpacingItemDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedBackActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {
    private TextView tv_img_count,tv_commite,tv_text_count;
    private ImageView iv_choose;
    private EditText et_content;
    /**
     * Index of the photo being replaced, or -1 when the next picker result should replace the
     * whole list; iv_choose sets it to -1 and the dialog's edit button sets it to the tapped index
     * before the picker opens.
     */
    private int cliclPos = -1;
    RecyclerView recyclerView_pic;
    FeedBackPicAdapter feedBackPicAdapter;
    /**
     * Number of type-2 upload replies received in the current submission, successful or not;
     * compared with mPic.size() to know when to post the form.
     */
    int uploadPicCount;
    List<CarFilterBean.ItemType> data;
    /**
     * Selected photos; the same list object is handed to feedBackPicAdapter, so in-place edits
     * show after notifyDataSetChanged, while a full picker result swaps the reference and has to
     * be set on the adapter again.
     */
    List<LocalMedia> mPic = new ArrayList<>();
    /**
     * Server URLs of the photos uploaded successfully in the current submission, sent as
     * opinionImages.
     */
    List<String> mPicUpload = new ArrayList<>();
    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_feedback;
    }
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }
    @Override
    protected void initview() {
        tv_img_count = findViewById(R.id.tv_img_count);
        iv_choose = findViewById(R.id.iv_choose);
        tv_commite = findViewById(R.id.tv_commite);
        tv_text_count = findViewById(R.id.tv_text_count);
        et_content = findViewById(R.id.et_content);

        // Fixed category options whose codes 0 to 3 follow display order, though uploadInfo sends
        // the name rather than the code.
        data=new ArrayList<>();
        ItemType itemType1 = new ItemType();
        itemType1.setName("功能异常");
        itemType1.setCode("0");
        ItemType itemType2 = new ItemType();
        itemType2.setName("体验建议");
        itemType2.setCode("1");
        ItemType itemType3 = new ItemType();
        itemType3.setName("功能建议");
        itemType3.setCode("2");
        ItemType itemType4 = new ItemType();
        itemType4.setName("其他");
        itemType4.setCode("3");

        data.add(itemType1);
        data.add(itemType2);
        data.add(itemType3);
        data.add(itemType4);

        RecyclerView recyclerView =  findViewById(R.id.recyclerView);
        final int spanCount = 4;// 几列
        int spacing = ScreenUtil.dip2px(7);// 列之间的间距
        boolean includeEdge = true;// 两端是否有间距
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        FilterAdapter filterAdapter = new FilterAdapter();
        filterAdapter.setData(data);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int pos) {
                // The chosen flag is read after clearing, so it is always false here and the
                // tapped item always ends up chosen; tapping the already chosen item keeps it
                // chosen rather than unselecting it, and exactly one category stays selected.
                clearAllItem(data);
                boolean choosed = data.get(pos).isChoosed();
                data.get(pos).setChoosed(!choosed);
                filterAdapter.notifyDataSetChanged();
            }
        });
        recyclerView_pic = findViewById(R.id.recyclerView_pic);
        // Horizontal strip of the selected photos; tapping one opens the edit/delete dialog for
        // that index.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_pic.setLayoutManager(layoutManager);
        feedBackPicAdapter = new FeedBackPicAdapter();
        feedBackPicAdapter.setData(mPic);
        recyclerView_pic.setAdapter(feedBackPicAdapter);
        feedBackPicAdapter.setOnItemClickListener(new FeedBackPicAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int pos) {
                showMyDialog(pos);
            }
        });
        iv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting to -1 makes onActivityResult treat the CHOOSE_REQUEST result as a new
                // full selection, not a replacement.
                cliclPos = -1;
                new PicUtils(FeedBackActivity.this,3);
            }
        });
        tv_commite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog stays up across all photo uploads and is closed only by the
                // type-1 reply or a failure callback.
                Tools.showProgressDialog(FeedBackActivity.this,"提交中");
                uploadPic();
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the live length against 200, e.g. "57/200"; nothing in this watcher trims
                // the text.
                tv_text_count.setText(charSequence.length()+"/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Unsets the chosen flag on every item so that at most one is chosen after the click handler
     * sets one.
     */
    private void clearAllItem(List<ItemType> data) {
        for (ItemType item: data) {
            item.setChoosed(false);
        }
    }

    /**
     * Offers edit or delete for the photo at pos. Edit records pos in cliclPos and opens the
     * picker so onActivityResult replaces that entry; delete removes it from mPic in place, which
     * the adapter shares, and refreshes the count label.
     */
    private void showMyDialog(int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请选择");
        builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cliclPos=pos;
                new PicUtils(FeedBackActivity.this);
            }
        });
        builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mPic.remove(pos);
                feedBackPicAdapter.notifyDataSetChanged();
                tv_img_count.setText("上传照片"+mPic.size()+"/3");
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons are looked up after show() because AlertDialog only has them once it has
        // been built.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.c108ee9));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Starts a submission. With no photos it posts the form at once; otherwise it fires one upload
     * per photo without waiting between them, and uploadInfo runs later from requestCurrencyView
     * when the last reply arrives. For example, with two photos two type-2 requests go out and the
     * form is posted after the second reply.
     */
    private void uploadPic() {
        // 每次提交重新统计上传结果
        uploadPicCount = 0;
        mPicUpload.clear();
        if(mPic.size()>0){
            for (int i = 0; i < mPic.size(); i++) {
                // Uses the Android Q copy path when the picker supplied one, falling back to the
                // original path otherwise.
                if(TextUtils.isEmpty(mPic.get(i).getAndroidQToPath())){
                    getP().requestPostFile(2, "https://api.example/api/v1/common/upload",new File(mPic.get(i).getPath()));
                }else {
                    getP().requestPostFile(2, "https://api.example/api/v1/common/upload",new File(mPic.get(i).getAndroidQToPath()));
                }
            }
        }else {
            uploadInfo();
        }
    }

    /**
     * Builds the feedback body: opinionImages only when some upload succeeded, opinionType as the
     * name of the first chosen category, and opinionContent only for non-empty text; a missing
     * value leaves its key out entirely.
     */
    private void uploadInfo() {
        HashMap<String, Object> hashMap = new HashMap<>();
        if(mPicUpload.size()>0){
            hashMap.put("opinionImages",mPicUpload);
        }
        for (ItemType item:data){
            if(item.isChoosed()){
                hashMap.put("opinionType",item.getName());
                break;
            }
        }
        if(et_content.getText().toString().length()>0){
            hashMap.put("opinionContent",et_content.getText().toString());
        }
        // Sent as type 1 so that requestCurrencyView closes the progress dialog and finishes the
        // screen on success.
        getP().requestPostWithObject(1, "https://api.example/api/v1/page/getOpinions?", hashMap);
    }

    @Override
    public void requestCurrencyView(int type, String json) {
        if(type==1){
            Tools.closeProgressDialog();
            MyResultBean bean = new Gson().fromJson(json, MyResultBean.class);
            // On any other result code the dialog closes but the screen stays open with no
            // message.
            if(null!=bean&&null!=bean.getResult()&&bean.getResult().getCode().equals("1")){
                showToast("提交成功");
                finish();
            }
        }else if(type==2){
            // Counted before parsing, so an upload whose result code is not 1 still advances
            // toward the total; only its URL is left out of mPicUpload.
            uploadPicCount++;
            UploadImageBean bean = new Gson().fromJson(json,UploadImageBean.class);
            if(null!=bean&&null!=bean.getResult()&&bean.getResult().getCode().equals("1")){
                mPicUpload.add(bean.getData().getUrl());
            }
            if(uploadPicCount==mPic.size()){
                //选择的图片已经全部上传完毕，提交反馈
                uploadInfo();
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        // Closes the progress dialog whichever request failed.
        Tools.closeProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // A non-negative cliclPos means the edit button started the pick, so only the
                    // first returned item replaces that slot; otherwise the returned list replaces
                    // mPic entirely, dropping photos picked earlier.
                    if (cliclPos >= 0) {
                        mPic.set(cliclPos, PictureSelector.obtainMultipleResult(data).get(0));
                    } else {
                        mPic = PictureSelector.obtainMultipleResult(data);
                    }
                    // The adapter data is set again because the whole-list branch gives mPic a new
                    // reference.
                    feedBackPicAdapter.setData(mPic);
                    feedBackPicAdapter.notifyDataSetChanged();
                    tv_img_count.setText("上传照片"+mPic.size()+"/3");
                    break;
            }
        }
    }
}
