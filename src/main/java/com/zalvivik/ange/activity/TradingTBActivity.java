/*
 * Lets a user quote on a purchase demand: it loads the demand's details into an editable form,
 * lets the user pick sample pictures, uploads them, then confirms and posts the quote. Every
 * request goes through the presenter with an integer flag, and requestCurrencyView routes each
 * reply by that flag: 1 fills the form, 2 counts a picture upload, 3 handles the quote result, and
 * 4 checks the user's verification status. Submitting is a chain of steps. The submit click
 * uploads every picture in mPic. Once all uploads have answered, uploadInfo validates the form.
 * The confirmation dialog then sends the quote. uploadPicCount and mPicUpload carry the state
 * between these steps.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.TradingPicAdapter;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.bean.TradingMeInfo;
import com.zalvivik.ange.bean.TradingRequireBean;
import com.zalvivik.ange.bean.UploadImageBean;
import com.zalvivik.ange.utils.LuckGlideEngine;
import com.zalvivik.ange.utils.MoneyUtil;
import com.zalvivik.ange.utils.PicUtils;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.MyDialog;
import com.zalvivik.ange.view.TBDialog;
import com.zalvivik.ange.view.TradingTransportTypeDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingTBActivity extends BaseActivity<CurrencyPresenter>implements View.OnClickListener, CurrencyView {
    /**
     * Pictures picked in the selector. Each CHOOSE_REQUEST result replaces the whole list. The
     * adapter's preview and delete actions work on it, and uploadPic sends one request per entry.
     */
    List<LocalMedia> mPic = new ArrayList<>();
    /**
     * Sent as type_shipping. It keeps this default until the transport-type dialog returns a
     * choice.
     */
    String transportType = "自己发货";
    /**
     * Text returned by TradingExplainActivity. It is passed back in as the "data" extra the next
     * time that screen opens.
     */
    String explainString = "";
    private TextView tv_transport_type,tv_tb;
    private EditText et_content,tv_unit,total_no_tax;
    private EditText tv_goods,tv_num,tv_spec,tv_address_fh,tax_rate;
    private EditText tv_time_jh,tv_make_address,tv_tax_before,tv_tax_after,tv_total;
    private ImageView iv_pic;
    private TextView tv_text_count;
    TradingPicAdapter tradingPicAdapter;

    /***** 上传图片后的路径列表 *****/
    List<String> mPicUpload = new ArrayList<>();
    /**
     * 初始化mvp
     *
     * @return
     */
    @Override
    protected CurrencyPresenter createP() {
        // All requests use this presenter through getP(), and its replies arrive in
        // requestCurrencyView or requestCurrencyViewFailed.
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    @Override
    public int setxmlview() {
        // The immersion bar style is set here, before the layout id is handed back.
        setmImmersionBarDark();
        return R.layout.activity_trading_tb;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    private void getUserInfo() {
        // Flag 4: the reply is checked for verification status, and an unverified user is offered
        // a dialog that closes this screen.
        getP().requestPost(4,"https://app.example/api/v1/trade/getUserInfo?");
    }

    @Override
    protected String settitle() {
        return null;
    }
    private RecyclerView recyclerView;
    /**
     * Demand id from the "bid" intent extra. It is sent as demand_issue_id when the detail is
     * requested.
     */
    private String bid;

    /**
     * 初始化
     */
    private void initData() {
        bid=getIntent().getStringExtra("bid");
        tv_unit=findViewById(R.id.tv_unit);
        total_no_tax=findViewById(R.id.total_no_tax);
        tax_rate=findViewById(R.id.tax_rate);
        tv_transport_type=findViewById(R.id.tv_transport_type);
        tv_text_count=findViewById(R.id.tv_text_count);
        et_content=findViewById(R.id.et_content);
        tv_goods=findViewById(R.id.tv_goods);
        tv_num=findViewById(R.id.tv_num);
        tv_spec=findViewById(R.id.tv_spec);
        iv_pic=findViewById(R.id.iv_pic);
        tv_address_fh=findViewById(R.id.tv_address_fh);
        tv_tb=findViewById(R.id.tv_tb);
        tv_time_jh=findViewById(R.id.tv_time_jh);
        tv_make_address=findViewById(R.id.tv_make_address);
        tv_tax_before=findViewById(R.id.tv_tax_before);
        tv_tax_after=findViewById(R.id.tv_tax_after);
        tv_total=findViewById(R.id.tv_total);

        // A horizontal strip showing the picked pictures.
        recyclerView = this.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        tradingPicAdapter = new TradingPicAdapter();
        recyclerView.setAdapter(tradingPicAdapter);
        tv_tb.setOnClickListener(this);
        tv_transport_type.setOnClickListener(this);
        findViewById(R.id.tv_explain).setOnClickListener(this);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picked pictures come back through the CHOOSE_REQUEST branch of onActivityResult,
                // which replaces mPic.
                new PicUtils(TradingTBActivity.this,3);
            }
        });
        tradingPicAdapter.setOnItemClickListener(new TradingPicAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int postion) {
                // Opens a full-screen preview of mPic, starting at the tapped position.
                PictureSelector.create(TradingTBActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .loadImageEngine(LuckGlideEngine.createGlideEngine())
                        .openExternalPreview(postion, mPic);
            }

            @Override
            public void onDelClickListener(int postion) {
                // Removing from mPic also shrinks the next upload round, because uploadPic and the
                // completion check both use mPic.size().
                mPic.remove(postion);
                tradingPicAdapter.notifyDataSetChanged();
            }
        });
        // Sends the verification check (flag 4) and the detail request (flag 1) without waiting
        // for either, then attaches the remark watcher.
        getUserInfo();
        getInfo();
        initEdit();
    }

    /**
     * 监听输入框
     */
    private void initEdit() {
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 50 characters the text is not cut off. The user gets a notice and the
                // counter keeps its last value, so typing a 51st character leaves it at "50/50".
                if (et_content.getText().toString().length()>50){
                    Tools.showInfo(TradingTBActivity.this,"超出50字限制");
                }else {
                    tv_text_count.setText(et_content.getText().toString().length()+"/50");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 获取详情
     */
    private void getInfo(){
        /***** 请求参数 *****/
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("demand_issue_id", bid);
        // Flag 1: a reply with result code "1" fills data and prefills the form.
        getP().requestPostTrade(1, "https://app.example/api/v1/trade/demandIssueDetail?", mParams);
    }

    /**
     * The demand detail from the flag 1 reply. It stays null until that reply succeeds, and
     * uploadInfo stops while it is null.
     */
    private TradingRequireBean.DataDTO data;
    /**
     * 上传招标信息
     */
    private void uploadInfo(){
        // Checks run in this order, and the first empty field stops submission with its own
        // message. Only emptiness is checked, so text such as "0" passes.
        if (TextUtils.isEmpty(tv_goods.getText().toString())){
            Tools.showInfo(this,"请输入供货名称");
            return;
        }
        if (TextUtils.isEmpty(tv_num.getText().toString())){
            Tools.showInfo(this,"请输入供货数量");
            return;
        }
        if (TextUtils.isEmpty(tv_spec.getText().toString())){
            Tools.showInfo(this,"请输入规格");
            return;
        }
        if (TextUtils.isEmpty(tv_time_jh.getText().toString())){
            Tools.showInfo(this,"请输入交货日期");
            return;
        }
        if (TextUtils.isEmpty(tv_address_fh.getText().toString())){
            Tools.showInfo(this,"请输入发货日期");
            return;
        }
        if (TextUtils.isEmpty(tv_tax_before.getText().toString())){
            Tools.showInfo(this,"请输入税前价格");
            return;
        }
        if (TextUtils.isEmpty(tv_tax_after.getText().toString())){
            Tools.showInfo(this,"请输入税后价格");
            return;
        }
        if (TextUtils.isEmpty(tv_total.getText().toString())){
            Tools.showInfo(this,"请输入综合价格");
            return;
        }
        if (TextUtils.isEmpty(tv_make_address.getText().toString())){
            Tools.showInfo(this,"请输入厂家/产地");
            return;
        }
        if (TextUtils.isEmpty(tv_unit.getText().toString())){
            Tools.showInfo(this,"请输入单位");
            return;
        }
        if (TextUtils.isEmpty(total_no_tax.getText().toString())){
            Tools.showInfo(this,"请输入不含税总价");
            return;
        }
        if (TextUtils.isEmpty(tax_rate.getText().toString())){
            Tools.showInfo(this,"请输入税率");
            return;
        }
        // This list is empty when no upload returned code "1". Submission then stops here, even
        // though every upload was attempted.
        if (mPicUpload.size()==0){
            Tools.showInfo(this,"请上传样品图片");
            return;
        }
        // Without the demand detail there is no buyer nor demand id to quote on.
        if (data==null){
            Tools.showInfo(this,"数据异常");
            return;
        }
        TBDialog dialog=new TBDialog();
        // The untaxed total is shown in the dialog, formatted by MoneyUtil.toBigAmt, next to the
        // buyer and goods name from the demand detail.
        String amount= MoneyUtil.toBigAmt(Double.parseDouble(total_no_tax.getText().toString()));
        dialog.getDialog(this,data.getBuyer(),data.getGoods_name(),amount);
        dialog.setCallBack(new TBDialog.CallBack() {
            @Override
            public void CallBack(int type) {
                // Only callback type 1 sends the quote, and any other type leaves the screen as it
                // is.
                if (type==1){
                    // Every reply or failure handler closes this progress dialog.
                    Tools.showProgressDialog(TradingTBActivity.this,"提交中");
                    HashMap<String, String> mParams = new HashMap<>();
                    mParams.put("unit",tv_unit.getText().toString());
                    mParams.put("total_no_tax",total_no_tax.getText().toString());
                    mParams.put("tax_rate",tax_rate.getText().toString());

                    mParams.put("name", tv_goods.getText().toString());
                    mParams.put("number", tv_num.getText().toString());
                    mParams.put("specs", tv_spec.getText().toString());
                    mParams.put("deliver_date", tv_time_jh.getText().toString());
                    mParams.put("demand_location", tv_address_fh.getText().toString());
                    mParams.put("remark", et_content.getText().toString());

                    // Picture URLs are joined with commas, so ["a","b","c"] becomes "a,b,c".
                    // uploadInfo has already returned when the list is empty, so this branch
                    // always runs.
                    if (mPicUpload.size() > 0) {
                        StringBuffer mPicUploadString = new StringBuffer();
                        for (int i = 0; i< mPicUpload.size(); i++) {
                            mPicUploadString.append(mPicUpload.get(i));
                            if (i != mPicUpload.size()-1) {
                                mPicUploadString.append(",");
                            }
                        }
                        mParams.put("goods_pic", mPicUploadString.toString());
                    }
                    // demand_id comes from the loaded detail's id, not from the bid extra.
                    mParams.put("demand_id", "" + data.getId());
                    mParams.put("before_tax_price", tv_tax_before.getText().toString());
                    mParams.put("after_tax_price", tv_tax_after.getText().toString());
                    mParams.put("total_amount", tv_total.getText().toString());
                    mParams.put("type_shipping", transportType);
                    mParams.put("made_from", tv_make_address.getText().toString());
                    // Flag 3: the reply decides whether the screen closes.
                    getP().requestPost(3, "https://app.example/api/v1/trade/addBiddingInfo?", mParams);
                }
            }
        });
    }
    /**
     * 点击控件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tb:
                // Both values are reset before each round. Without this, a retry would append to
                // the previous round's URLs, and the counter could never equal mPic.size() again.
                mPicUpload.clear();
                uploadPicCount=0;
                if (mPic.size()>0){
                    uploadPic();
                }else {
                    Tools.showInfo(this,"请上传样品图片");
                }

                break;
            case R.id.tv_transport_type:
                TradingTransportTypeDialog dialog=new TradingTransportTypeDialog(this);
                dialog.setCallBack(new TradingTransportTypeDialog.ChooseCallBack() {
                    @Override
                    public void callBack(String id) {
                        transportType=id;
                        // The chosen type is kept for type_shipping and shown with a trailing
                        // arrow.
                        tv_transport_type.setText(transportType+" >");
                    }
                });
                dialog.show();
                break;
            case R.id.tv_explain:
                // Request code 1000 is handled in onActivityResult, which copies the returned text
                // back.
                startActivityForResult(new Intent(this, TradingExplainActivity.class).putExtra("data",explainString), 1000);
                break;
            default:
                break;
        }
    }
    /**
     * Counts the upload replies and failures received in the current round. Reaching mPic.size()
     * triggers uploadInfo.
     */
    int uploadPicCount;
    /**
     *   上传图片
     */
    private void uploadPic() {
        //开始上传图片
        if (mPic.size() > 0) {
            // All uploads are fired at once, each with flag 2. The Android Q copy path is used
            // when it is non-empty, otherwise the plain path. URLs are added to mPicUpload in the
            // order the replies arrive.
            for (int i = 0; i <mPic.size(); i++) {
                if (TextUtils.isEmpty(mPic.get(i).getAndroidQToPath())) {
                    getP().requestPostFile(2,"https://app.example/api/v1/common/upload",new File(mPic.get(i).getPath()));
                } else {
                    getP().requestPostFile(2, "https://app.example/api/v1/common/upload", new File(mPic.get(i).getAndroidQToPath()));
                }
            }
        }

    }

    /**
     * 接受返回信息
     * int fleg//区分是哪一个接口
     * String string//返回信息
     * @param fleg
     * @param string
     */
    @Override
    public void requestCurrencyView(int fleg, String string) {
        // Closed on every reply, including replies sent while no progress dialog is showing.
        Tools.closeProgressDialog();
        if (fleg==1){
            Log.e("ss","asas");
            TradingRequireBean bean=new Gson().fromJson(string,TradingRequireBean.class);
            // The form is prefilled only on result code "1", and the user can still edit every
            // field afterwards.
            if (bean!=null&&bean.getResult().getCode().equals("1")){
                data=bean.getData();
                tv_goods.setText(bean.getData().getGoods_name());
                tv_address_fh.setText(bean.getData().getDemand_location());

                tv_num.setText(bean.getData().getBuy_number());
                tv_time_jh.setText(bean.getData().getDeliver_date());
                tv_spec.setText(bean.getData().getSpecification());
                tv_unit.setText(bean.getData().getUnit()+"");
            }
        }else if (fleg==2){
            // Every upload response counts toward the total, even one without a usable URL, so the
            // form is sent once all pictures have answered. A failed upload is counted in
            // requestCurrencyViewFailed.
            uploadPicCount++;
            UploadImageBean bean=new Gson().fromJson(string,UploadImageBean.class);
            // Only a reply with code "1" contributes a URL. Other replies just advance the
            // counter.
            if (bean!=null&&bean.getResult()!=null&&bean.getResult().getCode().equals("1")){
                mPicUpload.add(bean.getData().getUrl());
            }
            // With three pictures, the third reply to arrive (success or not) runs uploadInfo
            // exactly once.
            if(uploadPicCount==mPic.size()){
                uploadInfo();
            }
        }else if (fleg==3){
            Log.e("ss","dasdasdsada");
            MyResultBean bean = new Gson().fromJson(string, MyResultBean.class);
            if (bean!=null){
                // Code "1" closes the screen, code "10001" asks for verification first, and any
                // other code shows the server's message.
                if (bean.getResult().getCode().equals("1")){
                    Tools.showInfo(this,"已提交信息");
                    finish();
                }else if (bean.getResult().getCode().equals("10001")){
                    Tools.showInfo(this,"请先完成认证");
                }else {
                    Tools.showInfo(this, "" +bean.getResult().getMessage());
                }
            }else {
                Tools.showInfo(this,"数据异常");
            }
        }
        else if(fleg==4){
            TradingMeInfo info=new Gson().fromJson(string, TradingMeInfo.class);
            // Status 0 or 2 shows the prompt. Confirming closes this screen, and cancelling leaves
            // the form usable.
            if (info!=null&&(info.getData().getStatus()==0||info.getData().getStatus()==2)){
                new MyDialog().getDialog(this, "提示", "请先完成认证", "确定",
                        new MyDialog.CallBack() {
                            @Override
                            public void sure() {
                                finish();
                            }
                            @Override
                            public void cancel() {

                            }
                        });
            }
        }
    }

    /**
     * 接受异常返回信息
     */
    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
        // While pictures are uploading, a failure is one of them: it counts, so the round still ends.
        if (uploadPicCount<mPic.size()){
            uploadPicCount++;
            if(uploadPicCount==mPic.size()){
                uploadInfo();
            }
        }
    }

    /**
     * 图库选择返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled picker keeps the previous
        // selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // A new selection replaces the old one rather than adding to it.
                    mPic.clear();
                    mPic.addAll(PictureSelector.obtainMultipleResult(data));
                    tradingPicAdapter.setData(mPic);
                    tradingPicAdapter.notifyDataSetChanged();
                    break;
                case 1000:
                    // The returned "mydata" text fills the remark field, so the 50-character
                    // watcher and counter react to it as if it had been typed.
                    explainString = data.getStringExtra("mydata");
                    et_content.setText(explainString);
                    break;
                default:
                    break;
            }
        }
    }
}
