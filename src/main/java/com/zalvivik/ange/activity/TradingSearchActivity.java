/*
 * Searches the trade listings by keyword, either resource offers or purchase demands depending on
 * the type label, with paged results and a saved history of search terms. initview binds the
 * history labels, the text box, both lists and the refresh layout. Every search path (label click,
 * keyboard search, search button, pull to refresh, load more) goes through request, which advances
 * the page counter of the selected type and posts the query as reply type 1 or 2.
 * requestCurrencyView adds the parsed page to the matching list, shows the empty view for an empty
 * first page and records the term through saveHis. Emptying the text box switches back to the
 * history view.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.HomeTradingBuyAdapter2;
import com.zalvivik.ange.adapter.HomeTradingSalesAdapter2;
import com.zalvivik.ange.bean.TradingBuyBean;
import com.zalvivik.ange.bean.TradingSalesBean;
import com.zalvivik.ange.view.MyDialog;
import com.zalvivik.ange.view.SearchTypeDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingSearchActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    /**
     * Search history shown as labels; loaded from shareference, extended by saveHis and written
     * back whole on each addition.
     */
    private List<String> mString = new ArrayList<>();
    private EditText et_name;
    private TextView tv_type;
    private TextView tv_search;
    private View ll_type;
    private RecyclerView recyclerView;
    private HomeTradingSalesAdapter2 salesAdapter;
    private List<TradingSalesBean.DataBean> salesList = new ArrayList<>();
    private List<TradingBuyBean.DataBean> buyList = new ArrayList<>();
    private HomeTradingBuyAdapter2 buyAdapter;
    private RecyclerView recyclerView2;
    private View ll_empty;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last page requested per type, 0 meaning none yet; request increments before sending, so a
     * fresh search asks for page 1, and the reply handler treats page 1 as a new result set.
     */
    private int pageResource;
    private int pageBuy;
    private LabelsView labelsView;
    private View iv_delete;
    private View ll_history;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_trading_search;
    }

    @Override
    protected void initview() {
        mString = shareference.getTradingHistory();
        tv_type = findViewById(R.id.tv_type);
        tv_search = findViewById(R.id.tv_search);
        ll_type = findViewById(R.id.ll_type);
        ll_empty = findViewById(R.id.ll_empty);
        iv_delete = findViewById(R.id.iv_delete);
        ll_history = findViewById(R.id.ll_history);
        et_name = findViewById(R.id.et_name);
        labelsView = findViewById(R.id.labels);
        // A missing stored history becomes an empty list, so the labels view and saveHis always
        // get a list.
        if(mString==null){
            mString = new ArrayList<>();
        }
        labelsView.setLabels(mString);
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Picking a label runs a fresh search with that term; both counters go back to 0,
                // and request then advances only the one of the selected type.
                et_name.setText("");
                Log.e("labelsView",label.getText().toString());
                et_name.setText(label.getText().toString());
                et_name.setSelection(et_name.getText().toString().length());
                pageBuy=0;
                pageResource=0;
                request();
            }
        });
        ll_type.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit switches between history and results; emptying the box also drops the
                // loaded rows.
                setHisVisiable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索要做的操作
                    pageResource=0;
                    pageBuy=0;
                    request();
                }
                // Returning false reports the action as not consumed, so the default editor
                // handling still runs.
                return false;
            }
        });
        recyclerView2 = findViewById(R.id.recyclerView2);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        salesAdapter = new HomeTradingSalesAdapter2();
        recyclerView.setAdapter(salesAdapter);
        buyAdapter = new HomeTradingBuyAdapter2();
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setAdapter(buyAdapter);
        buyAdapter.setOnItemClickListener(new HomeTradingBuyAdapter2.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // Positions index buyList, the list last given to buyAdapter; the id is sent as a
                // string extra named bid.
                startActivity(new Intent(TradingSearchActivity.this,TradingRequireActivity.class).putExtra("bid",""+buyList.get(position).getId()));
            }
        });
        salesAdapter.setOnItemClickListener(new HomeTradingSalesAdapter2.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                startActivity(new Intent(TradingSearchActivity.this,TradingSalesDetailsActivity.class).putExtra("id",""+salesList.get(position).getId()));
            }
        });
        // A pull restarts only the type currently selected, from page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(tv_type.getText().toString().equals("资源")){
                    pageResource=0;
                    request();
                }else{
                    pageBuy=0;
                    request();
                }
            }
        });
        // The counter is kept, so request asks for the next page; after pages 1 and 2 it sends
        // page 3.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                request();
            }
        });
    }

    private void setHisVisiable(){
        // Empty text shows history and clears both data lists, so the next search starts with no
        // rows.
        if(et_name.getText().length()==0){
            ll_history.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
            buyList.clear();
            salesList.clear();
        }else{
            ll_history.setVisibility(View.GONE);
            // The label text "资源" (resources) selects the sales list; any other text selects the
            // demand list, the same test request uses.
            if(tv_type.getText().toString().equals("资源")){
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.GONE);
            }else{
                recyclerView.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.VISIBLE);
            }
        }
    }

    private void request(){
        hideKeyboard(et_name);
        // An empty term only shows a toast; nothing is sent and neither counter moves.
        if(!TextUtils.isEmpty(et_name.getText().toString())){
            if(tv_type.getText().toString().equals("资源")){
                // Incremented before sending; requestCurrencyViewFailed takes it back by one.
                pageResource++;
                HashMap<String,String> map = new HashMap<>();
                map.put("condition",et_name.getText().toString());
                map.put("page",""+pageResource);
                getP().requestPost(1, "https://trade-api.example/api/v1/trade/resourceIssueList?",map);
            }else{
                pageBuy++;
                HashMap<String,String> map = new HashMap<>();
                map.put("condition",et_name.getText().toString());
                map.put("page",""+pageBuy);
                getP().requestPost(2,"https://trade-api.example/api/v1/trade/demandIssueList?",map);
            }
        }else{
            showToast("请输入搜索内容");
        }

    }

    @Override
    protected String settitle() {
        return "";
    }

    @Override
    protected boolean hidetitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                pageResource=0;
                pageBuy=0;
                request();
                break;
            case R.id.ll_type:
                // Choosing a type only relabels tv_type and does not rerun the search, so the next
                // request or refresh uses the new type; an empty choice just closes the dialog.
                SearchTypeDialog searchTypeDialog = new SearchTypeDialog(this,"");
                searchTypeDialog.setCallBack(new SearchTypeDialog.ChooseCallBack() {
                    @Override
                    public void callBack(String str_select) {
                        if(TextUtils.isEmpty(str_select)){
                            searchTypeDialog.dismiss();
                        }else{
                            tv_type.setText(""+str_select);
                        }
                    }
                });
                searchTypeDialog.show();
                break;
            case R.id.iv_delete:
                deleteSave();
                break;
        }
    }

    private void deleteSave() {
        MyDialog myDialog = new MyDialog();
        myDialog.getDialog(TradingSearchActivity.this, "提示", "确定清除记录？", "确定", "取消", new MyDialog.CallBack() {
            @Override
            public void sure() {
                // Stored history, the in-memory list and the labels are all cleared, so the screen
                // matches storage.
                shareference.clearTradingHistory();
                mString.clear();
                labelsView.setLabels(mString);
            }
            @Override
            public void cancel() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestCurrencyView(int type, String json) {
        // Both indicators are stopped for any reply, since the handler does not know which gesture
        // started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if(type==1){
            // The reply type, not the current type label, decides which list is shown.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            TradingSalesBean tradingSalesBean = new Gson().fromJson(json,TradingSalesBean.class);
            if(tradingSalesBean!=null){
                if(tradingSalesBean.getResult()!=null){
                    // Page 1 means a new search, so earlier rows are dropped before the page is
                    // added.
                    if(pageResource==1){
                        salesList.clear();
                    }
                    // Only an empty first page shows the empty view; an empty later page hides it
                    // and adds nothing, and every other case records the term in history.
                    if(pageResource==1&&(tradingSalesBean.getData()==null||tradingSalesBean.getData().size()==0)){
                        ll_empty.setVisibility(View.VISIBLE);
                    }else{
                        ll_empty.setVisibility(View.GONE);
                        salesList.addAll(tradingSalesBean.getData());
                        saveHis();
                    }
                    salesAdapter.setData(salesList);
                    salesAdapter.notifyDataSetChanged();
                }
            }
        }else if(type==2){
            recyclerView.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.VISIBLE);
            TradingBuyBean tradingBuyBean = new Gson().fromJson(json,TradingBuyBean.class);
            if(tradingBuyBean!=null){
                if(tradingBuyBean.getResult()!=null){
                    // The same paging rules as the resource branch, applied to pageBuy and
                    // buyList.
                    if(pageBuy==1){
                        buyList.clear();
                    }
                    if(pageBuy==1&&(tradingBuyBean.getData()==null||tradingBuyBean.getData().size()==0)){
                        ll_empty.setVisibility(View.VISIBLE);
                    }else{
                        ll_empty.setVisibility(View.GONE);
                        buyList.addAll(tradingBuyBean.getData());
                        saveHis();
                    }
                    buyAdapter.setData(buyList);
                    buyAdapter.notifyDataSetChanged();
                }
            }
        }
    }

     private void saveHis() {
         // Terms are compared exactly: history ["steel"] with query "steel" stays as it is, while
         // query "coal" gives ["steel", "coal"], new terms going to the end.
         boolean isSave=false;
         for (String s : mString) {
             if(s.equals(et_name.getText().toString())){
                 isSave=true;
             }
         }
         if(!isSave){
             mString.add(et_name.getText().toString());
             labelsView.setLabels(mString);
             // The whole list is stored each time a term is added.
             shareference.saveTradingHistory(mString);
         }
    }


    @Override
    public void requestCurrencyViewFailed() {
        // Stopping both indicators here too keeps a failed pull or load-more from spinning on; the
        // counter of the type selected now is then moved back, e.g. a failed demand page 3 sets
        // pageBuy to 2.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The page that failed is asked for again on the next load.
        if(tv_type.getText().toString().equals("资源")){
            pageResource--;
        }else{
            pageBuy--;
        }
    }
}
