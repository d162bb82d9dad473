/*
 * Shows one purchase demand and lets the user bid on it. Creation reads the "bid" extra and asks
 * the presenter for the demand detail as reply type 1. Each onResume with a non-empty login token
 * asks for the user's bidding status as reply type 2. requestCurrencyView fills the labels from
 * type 1, keeps the demand in result and the status reply in bidingbean, and restyles the bid
 * button from both. onClick reads those two fields to choose between the login screen, an error or
 * status toast, the bid form and the existing bid's detail.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.Base.Shareference;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.TradingBiddingStatsusBean;
import com.zalvivik.ange.bean.TradingRequireBean;
import com.zalvivik.ange.utils.Tools;

import java.util.HashMap;

//交易大厅-采购列表-采购详情   --Activity
public class TradingRequireActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    private TextView tv_spec;
    private TextView tv_address_sh;
    private TextView tv_toubiao;
    private TextView tv_gname;
    private TextView tv_address;
    private TextView tv_gdesc;
    private TextView tv_gnum;
    private TextView tv_time_deliver;
    private TextView tv_time_zb;
    private TextView tv_time_db;
    private TextView tv_pay_type;
    private TextView tv_shuoming;
    private String bid;
    /**
     * Demand detail from the last reply whose code is "1"; it stays null until then, and onClick
     * treats null as a data error.
     */
    TradingRequireBean.DataDTO result;
    /**
     * Last parsed bidding-status reply; a data status of 0 is the case shown as submitted, and
     * onClick then opens the bid detail screen.
     */
    TradingBiddingStatsusBean bidingbean;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public int setxmlview() {
        setmImmersionBarDark();
        return R.layout.activity_trading_require;
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        // Demand id used as the parameter of both queries and passed on to the bid form; getInfo
        // below needs it, so it is read first.
        bid =  getIntent().getStringExtra("bid");
        tv_spec = findViewById(R.id.tv_spec);
        tv_address_sh = findViewById(R.id.tv_address_sh);
        tv_toubiao = findViewById(R.id.tv_toubiao);
        tv_gname = findViewById(R.id.tv_gname);
        tv_address = findViewById(R.id.tv_address);
        tv_gdesc = findViewById(R.id.tv_gdesc);
        tv_gnum = findViewById(R.id.tv_gnum);
        tv_time_deliver = findViewById(R.id.tv_time_deliver);
        tv_time_zb = findViewById(R.id.tv_time_zb);
        tv_time_db = findViewById(R.id.tv_time_db);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        tv_shuoming = findViewById(R.id.tv_shuoming);
        tv_toubiao = findViewById(R.id.tv_toubiao);
        tv_toubiao.setOnClickListener(this);
        getInfo();
    }

    private void getMyInfo() {
        // Bidding status is per user, so it is only asked for with a token; without one bidingbean
        // stays null, and onClick takes the login branch anyway.
        if(!TextUtils.isEmpty(Shareference.TOKEN2)){
            HashMap<String,String> map = new HashMap<>();
            map.put("demand_id",bid);
            getP().requestPostTrade(2,"https://trade-api.example/api/v1/trade/biddingStatus?",map);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the bid form or the login screen refreshes the
        // button without reopening this screen.
        getMyInfo();
    }

    private void getInfo() {
        HashMap<String,String> map = new HashMap<>();
        map.put("demand_issue_id",bid);
        getP().requestPostTrade(1,"https://trade-api.example/api/v1/trade/demandIssueDetail?",map);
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
    public void onClick(View v) {
        if (v.getId()==R.id.tv_toubiao){
          if(!TextUtils.isEmpty(Shareference.TOKEN2)){
            // An existing bid with status 0 wins over the demand status; the detail screen gets
            // the bid's own id from bidingbean, while the guard below tests the demand id bid.
            if(bidingbean!=null&&bidingbean.getData()!=null&&bidingbean.getData().getStatus() == 0){
                if(!TextUtils.isEmpty(bid)){
                    startActivity(new Intent(TradingRequireActivity.this,TradingTBDetailActivity.class).putExtra("bid",bidingbean.getData().getBidding_id()));
                }else{
                    Tools.showInfo(this,"数据错误");
                }
            }else{
                    // With no bid yet the demand status decides: 0 gives a not-started toast, 3
                    // marks the button ended, and any other value, 2 included, opens the bid form
                    // with the demand id.
                    if(result==null){
                        Tools.showInfo(this,"数据错误");
                    }else if(result.getStatus()==0){
                        Tools.showInfo(this,"未开始");
                    }else if (result.getStatus()==3){
                        tv_toubiao.setText("已结束");
                        Tools.showInfo(this,"已结束");
                    }else{
                        if(!TextUtils.isEmpty(bid)){
                            startActivity(new Intent(TradingRequireActivity.this,TradingTBActivity.class).putExtra("bid",bid));
                        }else{
                            Tools.showInfo(this,"数据错误");
                        }
                    }

            }
          }else{
              // Without a token the user gets a log-in prompt and the login screen; resuming here
              // afterwards reruns the status query.
              Tools.showInfo(this,"请先登录");
              startActivity(new Intent(TradingRequireActivity.this,LoginActivity.class));
          }
        }
    }

    @Override
    public void requestCurrencyView(int type, String json) {
        if(type==1){
            Log.e("ss","asas");
            TradingRequireBean tradingRequireBean = new Gson().fromJson(json,TradingRequireBean.class);
            if(tradingRequireBean!=null){
                // Labels are filled only when the result code is "1"; any other code leaves the
                // screen and result as they were.
                if(tradingRequireBean.getResult().getCode().equals("1")){
                    result = tradingRequireBean.getData();
                    tv_gname.setText(tradingRequireBean.getData().getGoods_name());
                    tv_address.setText(" 发布于 "+tradingRequireBean.getData().getIssue_time());
                    tv_gdesc.setText(tradingRequireBean.getData().getDescribe());
                    tv_gnum.setText(tradingRequireBean.getData().getBuy_number());
                    tv_time_deliver.setText(tradingRequireBean.getData().getDeliver_date());
                    tv_time_zb.setText(tradingRequireBean.getData().getBidding_date());
                    tv_time_db.setText(tradingRequireBean.getData().getCalibration_date());
                    tv_pay_type.setText(tradingRequireBean.getData().getPay_method());
                    tv_shuoming.setText(tradingRequireBean.getData().getRemark());
                    tv_spec.setText(tradingRequireBean.getData().getSpecification());
                    tv_address_sh.setText(tradingRequireBean.getData().getDemand_location());

                    // Statuses 0, 3 and 2 get the grey background with not started, ended or
                    // submitted; any other status keeps the button as laid out.
                    if(tradingRequireBean.getData().getStatus()==0){
                        tv_toubiao.setText("未开始");
                        tv_toubiao.setBackground(getResources().getDrawable(R.drawable.shape_button_ddd_25));
                    }else if (tradingRequireBean.getData().getStatus()==3){
                        tv_toubiao.setText("已结束");
                        tv_toubiao.setBackground(getResources().getDrawable(R.drawable.shape_button_ddd_25));
                    }else if (tradingRequireBean.getData().getStatus()==2){
                        tv_toubiao.setText("已提交");
                        tv_toubiao.setBackground(getResources().getDrawable(R.drawable.shape_button_ddd_25));
                    }
                }
            }
        }else if(type==2){
            // Stored before the code check, so onClick also reads the data of a reply whose code
            // is not "1".
            bidingbean = new Gson().fromJson(json,TradingBiddingStatsusBean.class);
            if(bidingbean!=null&&bidingbean.getResult().getCode().equals("1")){
                // Both replies can set the button text, and whichever arrives last decides it.
                if(bidingbean.getData().getStatus() == 0){
                    tv_toubiao.setBackground(getResources().getDrawable(R.drawable.shape_button_ddd_25));
                    tv_toubiao.setText("已提交");
                }
            }
        }
    }

    /**
     * Failures change nothing: result, bidingbean and the button keep their previous state.
     */
    @Override
    public void requestCurrencyViewFailed() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
