/*
 * Prompt screen whose single button sends the user to VerifyActivity and closes itself. It has no
 * presenter, so createP returns null and it makes no requests.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.BasePresenter;
import com.zalvivik.ange.R;

public class RegisteTipActivity extends  BaseActivity{
    private TextView tv_go;
    @Override
    protected void initview() {
        initData();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected BasePresenter createP() {
        return null;
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    public int setxmlview() {
        setmImmersionBar();
        return R.layout.activity_registe_tip;
    }

    private void initData(){
        tv_go = findViewById(R.id.tv_go);
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去认证
                startActivity(new Intent(RegisteTipActivity.this,VerifyActivity.class));
                // Finishing removes the tip from the back stack, so backing out of verification
                // does not return to it.
                finish();
            }
        });
    }
}
