/*
 * Lets the user pick a bank from the server's bank-code list and returns its name and code to the
 * caller. The full list is loaded once into datas. Tapping search copies the matching entries into
 * datas2 and shows them, and emptying the search box puts datas back. Tapping a row ends the
 * activity with RESULT_OK and name and code extras.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.BankNameAdapter;
import com.zalvivik.ange.bean.BankNameBean;
import com.zalvivik.ange.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class BankNameListActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    /**
     * Full list from the server; datas2 holds the current search hits and is rebuilt on each
     * search.
     */
    private List<BankNameBean.DataBean> datas = new ArrayList<>();
    private RecyclerView recyclerView;
    private BankNameAdapter adapter;
    private TextView tv_search;
    private EditText et_search;
    private List<BankNameBean.DataBean> datas2 = new ArrayList<>();

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        recyclerView = findViewById(R.id.recyclerView);
        tv_search = findViewById(R.id.tv_search);
        et_search = findViewById(R.id.et_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BankNameAdapter();
        tv_search.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied box resets the list; typing never filters by itself, because
                // filtering waits for the search button.
                if (et_search.getText().toString().length() == 0) {
                    adapter.setData(datas);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BankNameAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position, String name, String code) {
                // The picked entry goes back to the caller in the result intent rather than
                // opening another screen.
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("code", code);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        getData();
    }

    private void getData() {
        getP().requestPost(1, "https://api.example/api/v1/common/bank_code?");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Matching is a plain, exact substring test on the name, so the key "ab" keeps
                // every name that contains "ab" anywhere. When nothing matches, the empty hit list
                // is still shown after the notice.
                datas2.clear();
                String key = et_search.getText().toString();
                // An empty key shows a prompt and returns before any filtering.
                if (TextUtils.isEmpty(key)) {
                    Tools.showInfo(this, "请输入银行名称");
                    return;
                }
                for (BankNameBean.DataBean data : datas) {
                    if (data.getName().contains(key)) {
                        datas2.add(data);
                    }
                }
                if (datas2.size() == 0) {
                    Tools.showInfo(this, "未查询到该银行");
                }
                adapter.setData(datas2);
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void requestCurrencyView(int requestCode, String json) {
        if (requestCode == 1) {
            BankNameBean bean = new Gson().fromJson(json, BankNameBean.class);
            if (bean != null) {
                // Entries are appended, so this relies on getData running only once, from
                // initData.
                datas.addAll(bean.getData());
                adapter.setData(datas);
            }
        }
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
    public int setxmlview() {
        return R.layout.activity_bank_name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
