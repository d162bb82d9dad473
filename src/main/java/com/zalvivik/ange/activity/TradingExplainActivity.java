/*
 * Lets the user write a note of at most 50 characters and returns it to the calling screen. A text
 * watcher updates the counter as the text changes and warns once it goes past 50. The commit
 * button finishes with no result when the field is empty and refuses to close while the text is
 * over 50. Otherwise it returns the text under "mydata" with RESULT_OK.
 */
package com.zalvivik.ange.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.utils.Tools;

public class TradingExplainActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private TextView tv_commite;
    private EditText et_content;
    private TextView tv_text_count;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        tv_commite=findViewById(R.id.tv_commite);
        et_content=findViewById(R.id.et_content);
        tv_text_count=findViewById(R.id.tv_text_count);
        tv_commite.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Past 50 the counter is not updated, so it keeps its last value; for example,
                // pasting 50 more characters into a note of 10 leaves "10/50" shown alongside the
                // warning.
                int length = charSequence.length();
                if(length>50){
                    Tools.showInfo(TradingExplainActivity.this,"超出50字限制");
                }else{
                    tv_text_count.setText(""+length+"/50");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                Intent intent=  new Intent(this, CarInfoActivity.class);

                startActivity(intent);
                break;
            case R.id.tv_commite:
                // An empty note finishes without setResult, so the caller gets the default result
                // and no data.
                if(TextUtils.isEmpty(et_content.getText().toString())){
                    finish();
                }else if(et_content.getText().toString().length()>50){
                    Tools.showInfo(this,"超出50字限制");
                }else{
                    Intent intent1=new Intent();
                    // The text is returned exactly as typed, without trimming.
                    intent1.putExtra("mydata",et_content.getText().toString());
                    this.setResult(Activity.RESULT_OK,intent1);
                    finish();
                }

                break;

        }
    }

    @Override
    public void requestCurrencyView(int requestType, String result) {

    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int setxmlview() {
        return R.layout.activity_trading_explain;
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }
}
