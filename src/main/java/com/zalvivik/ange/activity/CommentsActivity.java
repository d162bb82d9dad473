/*
 * Collects a trade message and posts it through the presenter. The message has a buy or sell type,
 * a contact phone, a contact name and free text. The phone and name are filled by opening
 * EditInfoActivity for a result, the type by a TradingTypeDialog, and the text by typing. Every
 * change reruns check(false), which keeps canSkip and the submit button colour in step. The submit
 * click runs check(true) and posts only when canSkip is true, and a reply with code "1" closes the
 * screen.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.TradingTypeDialog;

import java.util.HashMap;

public class CommentsActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener,
        CurrencyView {

    private TextView tv_type, tv_phone, tv_name, tv_length;
    private EditText et_content;
    private TextView tv_ok;

    /**
     * True only after check has found all four fields non-empty. Only setBackground writes it, and
     * the submit click reads it to decide whether to post.
     */
    private boolean canSkip = false;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {

        tv_ok = findViewById(R.id.tv_ok);
        et_content = findViewById(R.id.et_content);
        tv_length = findViewById(R.id.tv_length);
        tv_type = findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);
        tv_phone = findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter shows the current character count against 200, so 37 typed
                // characters display 37/200. It only counts and does not cut off longer text.
                tv_length.setText(et_content.getText().toString().length() + "/200");
                check(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Tests the fields in a fixed order (type, phone, name, content) and stops at the first empty
     * one, so with two empty fields only the first one's message is shown or logged. Any empty
     * field turns the button gray, and passing all four turns it blue. The toast appears only when
     * isShowToast is true, so the silent rechecks after edits just update the button.
     */
    private void check(boolean isShowToast) {
        if (TextUtils.isEmpty(tv_type.getText().toString())) {
            setBackground(0);
            if (isShowToast) {
                Tools.showInfo(this, "请选择类型");
            }
            Log.e("check", "请选择类型");
            return;
        }
        if (TextUtils.isEmpty(tv_phone.getText().toString())) {
            setBackground(0);
            if (isShowToast) {
                Tools.showInfo(this, "请输入联系方式");
            }
            Log.e("check", "请输入联系方式");
            return;
        }
        if (TextUtils.isEmpty(tv_name.getText().toString())) {
            setBackground(0);
            if (isShowToast) {
                Tools.showInfo(this, "请输入联系人");
            }
            Log.e("check", "请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(et_content.getText().toString())) {
            setBackground(0);
            if (isShowToast) {
                Tools.showInfo(this, "请输入内容");
            }
            Log.e("check", "请输入内容");
            return;
        }


        setBackground(1);
    }

    /**
     * Zero means not ready, giving a gray background and canSkip false. Any other value means
     * ready, giving a blue background and canSkip true.
     */
    private void setBackground(int id) {
        if (id == 0) {
            canSkip = false;
            tv_ok.setBackground(getResources().getDrawable(R.drawable.shape_button_gray));
        } else {
            canSkip = true;
            tv_ok.setBackground(getResources().getDrawable(R.drawable.shape_button_blue));
        }
    }

    @Override
    public void requestCurrencyView(int resCode, String response) {
        // Only reply code 1 is handled, which matches the code passed to requestPost on submit. A
        // null bean or null result is ignored with no feedback to the user.
        if (resCode == 1) {
            MyResultBean bean = new Gson().fromJson(response, MyResultBean.class);
            if (bean != null && bean.getResult() != null) {
                // Server code "1" means the message was accepted, so the screen confirms and
                // closes. Any other code shows the server's own message text.
                if (bean.getResult().getCode().equals("1")) {
                    showToast("已提交");
                    finish();
                } else {
                    showToast("" + bean.getResult().getMessage());
                }
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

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
        return R.layout.activity_comments;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // check runs first so that canSkip reflects the fields at click time and the first
                // missing field is reported by toast.
                check(true);
                if (canSkip) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("comment", et_content.getText().toString());
                    // deal_type: 1 = buying, 2 = selling
                    if (tv_type.getText().toString().equals("我要买")) {
                        map.put("deal_type", "1");
                    }else{
                        // Any type label other than the exact buy label sends 2, and that includes
                        // the sell label.
                        map.put("deal_type", "2");
                    }
                    map.put("message_name", tv_name.getText().toString());
                    map.put("message_phone", tv_phone.getText().toString());
                    getP().requestPost(1, "https://app.example/api/v1/trade/leaveMessage?", map);
                }
                break;
            case R.id.tv_name:
                // Request code 100 with type 0 opens the editor in name mode, and onActivityResult
                // uses 100 to route the returned text into tv_name.
                startActivityForResult(new Intent(this, EditInfoActivity.class).putExtra("type", 0), 100);
                break;
            case R.id.tv_phone:
                // Request code 200 with type 1 opens the editor in digits-only contact mode, and
                // its result is routed into tv_phone.
                startActivityForResult(new Intent(this, EditInfoActivity.class).putExtra("type", 1), 200);
                break;
            case R.id.tv_type:
                final TradingTypeDialog dialog = new TradingTypeDialog(this, tv_type.getText().toString());
                dialog.setCallBack(new TradingTypeDialog.ChooseCallBack() {
                    @Override
                    public void callBack(String data) {
                        // A result of "0" sets the sell label and "1" sets the buy label. Any
                        // other value closes the dialog and leaves the label unchanged.
                        // check(false) runs in every case to refresh the button.
                        if (data.equals("0")) {
                            tv_type.setText("我要卖");
                        } else if (data.equals("1")) {
                            tv_type.setText("我要买");
                        } else {
                            dialog.dismiss();
                        }
                        check(false);
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled editor returns no data, so a field changes only on RESULT_OK with a known
        // request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                tv_name.setText(data.getStringExtra("data"));
            } else if (requestCode == 200) {
                tv_phone.setText(data.getStringExtra("data"));
            }
        }
        // This runs even after a cancel, so the button state is reevaluated every time the screen
        // returns from the editor.
        check(false);
    }
}
