/*
 * Shows one contract's shipping details and an editable list of logistics entries, each with an up
 * picture, a down picture and a delivery date, and submits those entries to the server. initData
 * binds the views and row callbacks, then getInfo fetches the contract. Every response comes back
 * through requestCurrencyView, which branches on the request type: 1 fills the screen, 2 follows a
 * sender edit, 3 follows an image upload and 4 follows a save. A row tap records the row and side
 * in isUp, clickedPos and nowImageView before the picker opens, and onActivityResult and the
 * type-3 response read them back. A contract status of 2 makes the list read-only.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.TradingTransportAdapter;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.bean.TradingDriveSelfBean;
import com.zalvivik.ange.bean.TradingTransportDetailBean;
import com.zalvivik.ange.bean.UploadImageBean;
import com.zalvivik.ange.utils.LuckGlideEngine;
import com.zalvivik.ange.utils.PicUtils;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.TransportDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TradingTBTransportSelfActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    TextView tv_cancel, tv_save;
    TextView tv_edi_address;
    TradingTransportAdapter adapter;
    private TextView tv_locate, tv_contact, tv_goods_name, tv_goods_num, tv_goods_deliverdate, tv_goods_address, tv_goods_person, tv_goods_tel;

    RecyclerView recyclerView;
    /**
     * Given to the adapter in initData; entries are later added to this same list and then
     * notifyDataSetChanged is called so the rows follow.
     */
    private List<TradingTransportDetailBean.DataDTO.ThirdLogisticsDTO> thirdLogistics = new ArrayList<>();
    View ll_btn;
    /**
     * Number dialled by tv_contact; it comes from the contract, the "tel" intent extra or the
     * address-edit dialog, whichever was set last.
     */
    String tel_new;
    String name_new;
    String address_new;
    /**
     * Picture target for the pending pick: true means the up picture and false the down picture of
     * the entry at clickedPos, whose row image view is nowImageView.
     */
    boolean isUp;
    ImageView nowImageView;
    int clickedPos;
    /**
     * Stays null until a successful type-1 response arrives, so picture taps on rows do nothing
     * before then.
     */
    TradingTransportDetailBean.DataDTO.ContractDTO contractBean;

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
        setmImmersionBarDark();
        return R.layout.activity_trading_transport_self;
    }

    private void initData() {
        ll_btn = findViewById(R.id.ll_btn);
        tv_edi_address = findViewById(R.id.tv_edi_address);
        tv_save = findViewById(R.id.tv_save);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_save.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_edi_address.setOnClickListener(this);
        tv_locate = findViewById(R.id.tv_locate);
        tv_contact = findViewById(R.id.tv_contact);
        tv_contact.setOnClickListener(this);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_num = findViewById(R.id.tv_goods_num);
        tv_goods_deliverdate = findViewById(R.id.tv_goods_deliverdate);
        tv_goods_address = findViewById(R.id.tv_goods_address);
        tv_goods_person = findViewById(R.id.tv_goods_person);
        tv_goods_tel = findViewById(R.id.tv_goods_tel);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new TradingTransportAdapter();
        adapter.setData(thirdLogistics);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new TradingTransportAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {

            }

            @Override
            public void onUpClickListener(int position, ImageView imageView) {

                // Recorded before the picker opens so the later result and upload response know
                // which entry and side to update.
                isUp = true;
                clickedPos = position;
                nowImageView = imageView;
                if (contractBean != null) {
                    // Status 2 means the contract is closed, so the current picture is only
                    // previewed; any other status opens the picker to replace it.
                    if (contractBean.getStatus() == 2) {
                        List<LocalMedia> mDatas = new ArrayList<>();
                        LocalMedia media = new LocalMedia();
                        media.setPath(thirdLogistics.get(position).getUp_pic());
                        mDatas.add(media);
                        PictureSelector.create(TradingTBTransportSelfActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .loadImageEngine(LuckGlideEngine.createGlideEngine())
                                .openExternalPreview(0, mDatas);
                    } else {
                        initPicSelector();
                    }
                }
            }

            @Override
            public void onDownClickListener(int position, ImageView imageView) {
                isUp = false;
                clickedPos = position;
                nowImageView = imageView;
                if (contractBean != null) {
                    if (contractBean.getStatus() == 2) {
                        List<LocalMedia> mDatas = new ArrayList<>();
                        LocalMedia media = new LocalMedia();
                        media.setPath(thirdLogistics.get(position).getDown_pic());
                        mDatas.add(media);
                        PictureSelector.create(TradingTBTransportSelfActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .loadImageEngine(LuckGlideEngine.createGlideEngine())
                                .openExternalPreview(0, mDatas);
                    } else {
                        initPicSelector();
                    }
                }
            }

            @Override
            public void onMoreClickListener() {
                // Adds a blank entry, scrolls to the new last row and then refreshes the list.
                addItem();
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTimeClickListener(int position, TextView tv_deliver_date) {
                TimePickerView pvTime = new TimePickerBuilder(TradingTBTransportSelfActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // %tY gives four digits and %tm and %td give zero-padded two digits, so
                        // month 3 and day 5 come out as "03" and "05" in a yyyy-MM-dd string.
                        Log.e("ss", String.format("%tY", date) + "-" +
                                String.format("%tm", date) + "-" +
                                String.format("%td", date));
                        // Written into the entry so createData submits it, and also shown straight
                        // away in the row's date text.
                        thirdLogistics.get(position).setDeliver_date(String.format("%tY", date) + "-" +
                                String.format("%tm", date) + "-" +
                                String.format("%td", date));
                        tv_deliver_date.setText(String.format("%tY", date) + "-" +
                                String.format("%tm", date) + "-" +
                                String.format("%td", date));

                    }
                }).build();
                pvTime.show();
            }
        });
        getInfo();
    }

    /**
     * 添加ITEM
     */
    private void addItem() {
        // New entries use id 0 and take the contract id from the "id" extra; Integer.parseInt
        // throws NumberFormatException if that extra is missing or not numeric.
        TradingTransportDetailBean.DataDTO.ThirdLogisticsDTO bean = new TradingTransportDetailBean.DataDTO.ThirdLogisticsDTO();
        bean.setId(0);
        bean.setContract_id(Integer.parseInt(getIntent().getStringExtra("id")));
        thirdLogistics.add(bean);
    }


    private void initPicSelector() {
        // Constructing PicUtils with this activity starts the selection, and the chosen picture is
        // handled in onActivityResult.
        new PicUtils(this);
    }


    /**
     * 构造数据
     */
    private void createData() {
        // Only entries with a non-empty up picture are sent. With three entries where two have an
        // up picture, "cargos" holds two items.
        List<TradingDriveSelfBean> models = new ArrayList<>();
        for (int i = 0; i < thirdLogistics.size(); i++) {
            TradingDriveSelfBean bean = new TradingDriveSelfBean();
            if (!TextUtils.isEmpty(thirdLogistics.get(i).getUp_pic())) {
                bean.setContract_id(Integer.parseInt(getIntent().getStringExtra("id")));
                bean.setCreated_at(thirdLogistics.get(i).getCreated_at());
                bean.setUpdated_at(thirdLogistics.get(i).getUpdated_at());
                bean.setDeliver_date(thirdLogistics.get(i).getDeliver_date());
                bean.setDown_pic(thirdLogistics.get(i).getDown_pic());
                bean.setId(thirdLogistics.get(i).getId());
                bean.setNet_weight(thirdLogistics.get(i).getNet_weight());
                bean.setStatus(thirdLogistics.get(i).getStatus());
                bean.setUp_pic(thirdLogistics.get(i).getUp_pic());
                models.add(bean);
            }
        }
        // If no entry qualifies, nothing is sent: the progress dialog opened in onClick is closed
        // here and a failure message is shown.
        if (models.size() != 0) {
            HashMap<String, Object> map = new HashMap<>();
            // The beans are serialized with fastjson and parsed back into a JSONArray, so the map
            // holds a JSON array under "cargos".
            map.put("cargos", JSONArray.parseArray(JSON.toJSONString(models)));
            getP().requestPostTradeWithObject(4, "https://api.example/api/ange/deliver?", map);
        } else {
            Tools.closeProgressDialog();
            Tools.showInfo(this, "提交失败");
        }
    }

    /**
     * 获取详情
     */
    private void getInfo() {
        HashMap<String, String> map = new HashMap<>();
        // Request type 1; requestCurrencyView fills the screen from the response.
        getP().requestGet(1, "https://api.example/api/v1/trade/contractShow/" + getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // The dialog is closed by requestCurrencyView, by requestCurrencyViewFailed or by
                // createData's empty branch.
                Tools.showProgressDialog(this, "提交中");
                createData();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_edi_address:
                TransportDialog transportDialog = new TransportDialog();
                transportDialog.getDialog(this, new TransportDialog.CallBack() {
                    @Override
                    public void commite(String name, String tel, String address) {
                        // Kept so the type-2 response can show the new sender details and the
                        // contact tap dials the new number.
                        name_new = name;
                        tel_new = tel;
                        address_new = address;
                        HashMap map = new HashMap<>();
                        map.put("deliver_tel", tel_new);
                        map.put("deliver_name", name_new);
                        map.put("deliver_address", address_new);
                        getP().requestPostTrade(2, "https://api.example/api/v1/trade/contractUpdate/" + getIntent().getStringExtra("id"), map);
                    }
                });
                break;
            case R.id.tv_contact:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tel_new));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void requestCurrencyView(int requestType, String response) {
        // Runs first for every request type, so any dialog opened for a save or upload closes when
        // its response arrives.
        Tools.closeProgressDialog();
        if (requestType == 1) {
            TradingTransportDetailBean detailBean = new Gson().fromJson(response, TradingTransportDetailBean.class);
            if (detailBean != null) {
                // A result code of "1" means success; any other code leaves the screen unchanged.
                if (detailBean.getResult().getCode().equals("1")) {
                    contractBean = detailBean.getData().getContract();
                    // The contract's own sender is used if it has a deliver name; otherwise the
                    // "name", "tel" and "address" extras passed to this screen are shown.
                    if (!TextUtils.isEmpty(detailBean.getData().getContract().getDeliver_name())) {
                        tel_new = detailBean.getData().getContract().getDeliver_tel();
                        tv_locate.setText("发货地：" + detailBean.getData().getContract().getDeliver_address());
                        tv_contact.setText("联系人：" + detailBean.getData().getContract().getDeliver_name() + "  " + detailBean.getData().getContract().getDeliver_tel());
                    } else {
                        tel_new = getIntent().getStringExtra("tel");
                        tv_locate.setText("发货地：" + getIntent().getStringExtra("address"));
                        tv_contact.setText("联系人：" + getIntent().getStringExtra("name") + " " + getIntent().getStringExtra("tel"));
                    }
                    //货物相关内容
                    tv_goods_name.setText(detailBean.getData().getContract().getGoods_name());
                    tv_goods_num.setText(detailBean.getData().getContract().getNumber());
                    tv_goods_deliverdate.setText(detailBean.getData().getContract().getDeliver_date());
                    tv_goods_address.setText(detailBean.getData().getContract().getShipping_address());
                    tv_goods_person.setText(detailBean.getData().getContract().getShipping_name());
                    tv_goods_tel.setText(detailBean.getData().getContract().getShipping_tel());

                    // An empty server list gets one blank entry, so there is always a row to fill
                    // in.
                    if (detailBean.getData().getThirdLogistics().size() == 0) {
                        addItem();
                    } else {
                        thirdLogistics.addAll(detailBean.getData().getThirdLogistics());
                    }
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    adapter.notifyDataSetChanged();
                    // Status 2 switches the adapter to read-only mode and hides the save and
                    // cancel buttons.
                    if (contractBean.getStatus() == 2) {
                        adapter.setContractStatus(true);
                        ll_btn.setVisibility(View.GONE);
                    } else {
                        ll_btn.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (requestType == 2) {
            // Shows the values entered in the address dialog, which were stored in the fields
            // before the request was sent.
            tv_locate.setText("发货地：" + address_new);
            tv_contact.setText("联系人" + name_new + tel_new);
        } else if (requestType == 3) {
            Tools.showInfo(this, "上传成功");
            UploadImageBean uploadImageBean = new Gson().fromJson(response, UploadImageBean.class);
            if (uploadImageBean.getResult().getCode().equals("1")) {
                // isUp and clickedPos from the last row tap choose which field of which entry gets
                // the URL; the row image was already updated locally in onActivityResult.
                if (isUp) {
                    thirdLogistics.get(clickedPos).setUp_pic(uploadImageBean.getData().getUrl());
                } else {
                    thirdLogistics.get(clickedPos).setDown_pic(uploadImageBean.getData().getUrl());
                }
            }
        } else if (requestType == 4) {
            // A save succeeds when the result code is "1", which closes the screen; otherwise the
            // server's message is shown.
            MyResultBean bean = new Gson().fromJson(response, MyResultBean.class);
            if (bean != null) {
                if (bean.getResult().getCode().equals("1")) {
                    Tools.showInfo(this, "修改成功");
                    finish();
                } else {
                    Tools.showInfo(this, bean.getResult().getMessage());
                }
            } else {
                Tools.showInfo(this, "数据异常");
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        Log.e("requestCurre", "requestCurrencyViewFailed");
        Tools.closeProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 188: result of the picture selector opened by PicUtils
        if (data != null && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // Only the first selected picture is used; it is shown in the tapped row at once,
            // before the upload finishes.
            Glide.with(this).load(result.get(0).getPath()).into(nowImageView);
            // An empty getAndroidQToPath means the original path is uploaded; otherwise the file
            // at the AndroidQToPath is uploaded. Both use request type 3.
            if (TextUtils.isEmpty(result.get(0).getAndroidQToPath())) {
                Tools.showProgressDialog(this, "上传中");
                getP().requestPostFile(3, "https://api.example/api/v1/common/upload", new File(result.get(0).getPath()));
                Log.e("getPath", result.get(0).getPath());
            } else {
                Tools.showProgressDialog(this, "上传中");
                getP().requestPostFile(3, "https://api.example/api/v1/common/upload", new File(result.get(0).getAndroidQToPath()));
                Log.e("getAndroidQToPath", result.get(0).getAndroidQToPath());
            }
        }

    }
}
