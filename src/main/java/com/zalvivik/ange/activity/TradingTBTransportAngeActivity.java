/*
 * Shows a trade contract's shipping details and the transport orders linked to it, and lets the
 * user change the sender contact. Opening the screen fetches the contract by its "id" extra (type
 * 1). It also posts for transport orders (type 3), but only when an "at_id" extra is present.
 * Editing the sender posts a contract update (type 2). All three replies come back through
 * requestCurrencyView, which tells them apart by type. name_new, tel_new and address_new hold the
 * sender contact shown at the top, and tel_new is also the number the contact line dials.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.TradingTransportAnGeAdapter;
import com.zalvivik.ange.bean.TradingAngeTransportBean;
import com.zalvivik.ange.bean.TradingTransportDetailBean;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.TransportDialog;

import java.util.HashMap;

public class TradingTBTransportAngeActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    /**
     * 交易的默认运输方式
     */
    private TextView tv_locate,tv_contact,tv_goods_name,tv_goods_num,tv_goods_deliverdate,tv_goods_address,tv_goods_person,tv_goods_tel;
    RecyclerView recyclerView;
    /**
     * Filled by a type 1 reply, either from the contract or from Intent extras, and by the edit
     * dialog; they stay null until one of these runs.
     */
    String  name_new ,tel_new ,address_new ;
    TradingTransportAnGeAdapter adapter;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    @Override
    public int setxmlview() {
        setmImmersionBarDark();
        return R.layout.activity_trading_transport_ange;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return null;
    }

    private void initData(){
        tv_locate = findViewById(R.id.tv_locate);
        tv_contact = findViewById(R.id.tv_contact);
        tv_contact.setOnClickListener(this);
        findViewById(R.id.tv_edi_address).setOnClickListener(this);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_num = findViewById(R.id.tv_goods_num);
        tv_goods_deliverdate = findViewById(R.id.tv_goods_deliverdate);
        tv_goods_address = findViewById(R.id.tv_goods_address);
        tv_goods_person = findViewById(R.id.tv_goods_person);
        tv_goods_tel = findViewById(R.id.tv_goods_tel);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new TradingTransportAnGeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Both requests go out only after the list has its adapter, so a type 3 reply can be
        // handed straight to it.
        getInfo();
        getTransport();
    }

    private void getInfo() {
        HashMap<String, String> map = new HashMap<>();
        // GET request tagged type 1; the contract id from the "id" extra is appended to the path.
        getP().requestGet(1, "https://logistics.example/api/v1/trade/contractShow/"+getIntent().getStringExtra("id"));
    }

    private void getTransport(){
        // When at_id is null or empty no order request is sent, and the list keeps whatever the
        // adapter starts with.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("at_id"))){
            HashMap<String, String> map = new HashMap<>();
            map.put("at_id", getIntent().getStringExtra("at_id"));
            // vendor_code is always sent as this fixed string.
            map.put("vendor_code", "自建");
            getP().requestPostTrade(3, "https://logistics.example/api/ange/getTransportOrder?", map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_edi_address:
                // The commit callback stores the new contact first and then posts it. The top text
                // only changes when the type 2 reply arrives, and it is built from these stored
                // values.
                new TransportDialog().getDialog(TradingTBTransportAngeActivity.this, new TransportDialog.CallBack() {
                    @Override
                    public void commite(String name, String tel, String address) {
                        name_new = name;
                        tel_new = tel;
                        address_new = address;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("deliver_tel",tel_new);
                        map.put("deliver_name",name_new);
                        map.put("deliver_address",address_new);
                        // logistics_type is always sent as "1" alongside the three contact fields.
                        map.put("logistics_type","1");
                        getP().requestPost(2,"https://logistics.example/api/v1/trade/contractUpdate/"+getIntent().getStringExtra("id"), map);
                    }
                });
                break;
            case R.id.tv_contact:
                // ACTION_DIAL opens the dialer with tel_new filled in; it does not place the call
                // itself.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:"+tel_new));
                startActivity(i);
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void requestCurrencyView(int type, String json) {
        // Runs for every reply type, before the type is checked.
        Tools.closeProgressDialog();
        if (type==1){
            TradingTransportDetailBean bean = new Gson().fromJson(json,TradingTransportDetailBean.class);
            if (bean !=null && bean.getResult().getCode().equals("1")){
                // If the contract has no sender name, the sender falls back to the "name", "tel"
                // and "address" extras of the launching Intent. For example, an empty deliver_name
                // shows the extra name and tel separated by a space, and tel_new takes the extra
                // tel.
                if (!TextUtils.isEmpty(bean.getData().getContract().getDeliver_name())){
                    tel_new = bean.getData().getContract().getDeliver_tel();
                    tv_locate.setText("发货地："+bean.getData().getContract().getDeliver_address());
                    tv_contact.setText("联系人："+bean.getData().getContract().getDeliver_name()+bean.getData().getContract().getDeliver_tel());
                }else{
                    tel_new = getIntent().getStringExtra("tel");
                    tv_locate.setText("发货地："+getIntent().getStringExtra("address"));
                    tv_contact.setText("联系人："+getIntent().getStringExtra("name")+" "+getIntent().getStringExtra("tel"));
                }
                // The goods and receiver lines always come from the contract, whichever branch
                // filled the sender.
                tv_goods_name.setText(bean.getData().getContract().getGoods_name());
                tv_goods_num.setText(bean.getData().getContract().getNumber());
                tv_goods_deliverdate.setText(bean.getData().getContract().getDeliver_date());
                tv_goods_address.setText(bean.getData().getContract().getShipping_address());
                tv_goods_person.setText(bean.getData().getContract().getShipping_name());
                tv_goods_tel.setText(bean.getData().getContract().getShipping_tel());
            }
        }else if (type==2){
            // A type 2 reply is not parsed. The values saved when the dialog was committed are
            // shown, whatever the server returned.
            tv_locate.setText("发货地："+address_new);
            tv_contact.setText("联系人："+name_new+tel_new);
        }else if (type==3) {
            TradingAngeTransportBean bean = new Gson().fromJson(json, TradingAngeTransportBean.class);
            if (bean != null && bean.getResult().getCode().equals("1")) {
                // Only a result code of "1" passes the order list to the adapter; otherwise the
                // list is left as it is.
                adapter.setData(bean.getData());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
