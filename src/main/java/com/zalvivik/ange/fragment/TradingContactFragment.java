/*
 * Finds contracts linked to a phone number, but only after that number passes an SMS code check.
 * The search button, pull-to-refresh and load-more all go through getData. When the typed number
 * differs from checkedPhone, showDialog opens a code dialog instead. The dialog's resend view
 * posts request 2, and its confirm view posts request 3. requestCurrencyView handles every reply
 * by request code: 2 starts the countdown on tv_count_time, 3 records checkedPhone and runs the
 * first query, and 1 fills the list. Shared state across these calls is page, checkedPhone, data
 * and the tv_count_time of the newest dialog.
 */
package com.zalvivik.ange.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseFragment;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.WebviewActivity;
import com.zalvivik.ange.adapter.ContactAdapter;
import com.zalvivik.ange.bean.ContractBean;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.utils.CountDownButtonHelper;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.ContractTypeDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingContactFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {

    /**
     * Number of the last page asked for; callers reset it to 0 and getData increments it before
     * sending, so a fresh query sends page 1 and the reply handler treats page 1 as "replace the
     * list".
     */
    private int page;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View ll_empty;
    private EditText et_phone;
    private TextView tv_type,tv_search;
    private View ll_type;
    private ContactAdapter contactAdapter;
    /**
     * Rows gathered across pages for the adapter; cleared when a page-1 reply arrives and appended
     * to for later pages.
     */
    private List<ContractBean.DataBean> data = new ArrayList<>();
    /**
     * Number confirmed by the last successful code check (request 3); starts empty, so an empty
     * field matches it and getData then shows its enter-phone toast instead of querying.
     */
    private String checkedPhone = "";

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        contactAdapter = new ContactAdapter();
        refreshLayout = findviewById(R.id.refreshLayout);
        recyclerView = findviewById(R.id.recyclerView);
        ll_type = findviewById(R.id.ll_type);
        et_phone = findviewById(R.id.et_phone);
        tv_type = findviewById(R.id.tv_type);
        // Tapping a contract opens WebviewActivity with a fixed title and the row's url as the
        // "content" extra.
        contactAdapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position, String url) {
                startActivity(new Intent(getActivity(), WebviewActivity.class).putExtra("title", "合同").putExtra("content", url));
            }
        });
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen type is only written into tv_type, and getData maps that label to
                // contract_nature; picking a type does not trigger a new query by itself.
                ContractTypeDialog searchTypeDialog = new ContractTypeDialog(getActivity(), "");
                searchTypeDialog.setCallBack(new ContractTypeDialog.ChooseCallBack() {
                    @Override
                    public void callBack(String s) {
                        searchTypeDialog.dismiss();
                        if (!TextUtils.isEmpty(s))
                            tv_type.setText("" + s);
                    }
                });
                searchTypeDialog.show();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(contactAdapter);
        ll_empty = findviewById(R.id.ll_empty);
        tv_search = findviewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unverified phone number has to pass the SMS code dialog first
                if (checkedPhone.equals(et_phone.getText().toString())) {
                    page = 0;
                    getData();
                } else {
                    // Only the length is checked here: any 11 characters open the dialog.
                    if (et_phone.getText().toString().length() == 11) {
                        showDialog();
                    } else {
                        Tools.showInfo(getActivity(), "请输入正确的手机号");
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 0 makes getData send page 1, which clears the old rows when the
                // reply comes back.
                page = 0;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is not reset, so getData's increment asks for the next page.
                getData();
            }
        });
    }

    /**
     * Hides the soft keyboard using the given view's window token; does nothing if the system
     * returns no InputMethodManager.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Increments page before either check, then sends request code 1 only when the field is
     * non-empty and equals checkedPhone. Example: after a reset, page 0 becomes 1 and "1" is sent;
     * a later load-more sends "2".
     */
    private void getData() {
        page++;
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入手机号");
        } else {
            if (checkedPhone.equals(et_phone.getText().toString())) {
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", checkedPhone);
                // When the type label equals this exact string, contract_nature is "1"; any other
                // label, including one never chosen, sends "2".
                if (tv_type.getText().toString().equals("企业")) {
                    params.put("contract_nature", "1");
                } else {
                    params.put("contract_nature", "2");
                }
                params.put("page", page + "");
                getP().requestPost(1, "https://app.example/api/v1/trade/tradeContactList?", params);
            } else {
                showToast("请先验证手机号");
            }
        }

    }

    /**
     * Countdown view of the most recently built dialog, kept so the reply to request 2 can start
     * the timer on it.
     */
    private TextView tv_count_time;

    /**
     * Each call inflates a new view_check_code layout, replaces tv_count_time, and reads the phone
     * from et_phone when clicked, not when the dialog was built.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_check_code, null);
        builder.setView(inflate);
        AlertDialog alertDialog = builder.create();
        EditText et_name = inflate.findViewById(R.id.et_name);
        EditText et_code = inflate.findViewById(R.id.et_code);
        tv_count_time = inflate.findViewById(R.id.tv_count_time);
        TextView tv_ok = inflate.findViewById(R.id.tv_ok);
        TextView tv_tip = inflate.findViewById(R.id.tv_tip);
        View iv_close = inflate.findViewById(R.id.iv_close);
        tv_tip.setText("向" + et_phone.getText().toString() + "发送验证码");

        alertDialog.show();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // An empty code only shows a toast and leaves the dialog open. Otherwise the dialog closes
        // before the request, the phone and code are posted as request 3, and contract_name is
        // added only when filled in.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_code.getText().toString())) {
                    alertDialog.dismiss();
                    hideKeyboard(et_code);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("phone", et_phone.getText().toString());
                    params.put("check_code", et_code.getText().toString());
                    if (!TextUtils.isEmpty(et_name.getText().toString()))
                        params.put("contract_name", et_name.getText().toString());
                    getP().requestPost(3, "https://app.example/api/v1/trade/checkContractCode?", params);
                } else {
                    showToast("请输入验证码");
                }
            }
        });
        // Posts request 2 for a new code; the countdown starts only after a success reply, so a
        // failed send leaves this view clickable.
        tv_count_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", et_phone.getText().toString());
                getP().requestPost(2, "https://app.example/api/v1/trade/sendContractCode?", params);

            }
        });
        alertDialog.setCancelable(true);
    }

    CountDownButtonHelper helperButton;

    /**
     * Disables the view and passes it to CountDownButtonHelper with the shown text, 30 and 1. The
     * finish listener puts back the retry text and enables the view again.
     */
    private void countTime(TextView tv_code_tips) {
        helperButton = new CountDownButtonHelper(tv_code_tips, "秒后重新发送", 30, 1);
        tv_code_tips.setEnabled(false);
        helperButton.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                tv_code_tips.setText("重新获取");
                tv_code_tips.setEnabled(true);
            }
        });

        helperButton.start();
    }

    @Override
    public void requestCurrencyView(int requestCode, String body) {
        // Both refresh indicators are stopped for every request code, including codes 2 and 3.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (requestCode == 1) {
            ContractBean bean = new Gson().fromJson(body, ContractBean.class);
            // Clearing on page 1 happens even when the reply is not a success, so a failed first
            // page ends with an empty list and the empty view.
            if (page == 1)
                data.clear();
            // Rows are added only when the result code is "1"; any other code leaves the existing
            // rows.
            if (bean != null && bean.getResult() != null && bean.getResult().getCode().equals("1")) {
                this.data.addAll(bean.getData());
                contactAdapter.setData(this.data);
            }
            // With no rows, refreshLayout is hidden, so pull-to-refresh is unavailable until a
            // later search returns data.
            if (this.data.size() == 0) {
                Tools.showInfo(getActivity(), "未查询到相关信息");
                ll_empty.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                ll_empty.setVisibility(View.GONE);

                refreshLayout.setVisibility(View.VISIBLE);
            }
            contactAdapter.notifyDataSetChanged();
        } else if (requestCode == 2) {
            MyResultBean bean = new Gson().fromJson(body, MyResultBean.class);
            // A reply that cannot be parsed, or has no result, gets the generic send-failed toast;
            // a non-"1" code shows the server's message.
            if (bean != null && bean.getResult() != null) {
                if (bean.getResult().getCode().equals("1")) {
                    Tools.showInfo(getActivity(), "短信已发送");
                    countTime(tv_count_time);
                } else {
                    Tools.showInfo(getActivity(), bean.getResult().getMessage() + "");
                }
            } else {
                Tools.showInfo(getActivity(), "短信下发失败");
            }
        } else if (requestCode == 3) {
            MyResultBean bean = new Gson().fromJson(body, MyResultBean.class);
            if (bean != null && bean.getResult() != null) {
                if (bean.getResult().getCode().equals("1")) {
                    // Success records the number now in the field as verified and starts again
                    // from page 1.
                    checkedPhone = et_phone.getText().toString();
                    page = 0;
                    getData();
                } else {
                    Tools.showInfo(getActivity(), bean.getResult().getMessage() + "");
                }
            } else {
                Tools.showInfo(getActivity(), "验证失败");
            }
        }
    }

    /**
     * A failed request only stops the indicators; page keeps the value getData already
     * incremented.
     */
    @Override
    public void requestCurrencyViewFailed() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    protected int setview() {
        return R.layout.fragment_trading_contact;
    }
}
