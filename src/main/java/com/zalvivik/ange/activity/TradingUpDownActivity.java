/*
 * Shows the two pictures passed in the "up" and "down" intent extras, and opens a full-screen
 * preview of one when it is tapped. initData loads each non-empty extra with Glide and also wraps
 * it as a one-item LocalMedia list. onClick hands that list to the picture selector's preview. The
 * presenter callbacks and onActivityResult add nothing beyond the base behaviour.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.utils.LuckGlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class TradingUpDownActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private RoundedImageView iv_up, iv_down;
    /**
     * Holds one LocalMedia for the up picture if the "up" extra was non-empty, and is empty
     * otherwise; mDatas2 does the same for the down picture.
     */
    private List<LocalMedia> mDatas1 = new ArrayList<>();
    private List<LocalMedia> mDatas2 = new ArrayList<>();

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
        return R.layout.activity_trading_updown;
    }

    private void initData() {
        iv_up = findViewById(R.id.iv_up);
        iv_down = findViewById(R.id.iv_down);

        iv_up.setOnClickListener(this);
        iv_down.setOnClickListener(this);

        String img1 = getIntent().getStringExtra("up");
        String img2 = getIntent().getStringExtra("down");
        // An empty or missing extra leaves its list empty and gives the view a flat F2F2F2
        // background instead of an image.
        if (!TextUtils.isEmpty(img1)) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(img1);
            mDatas1.add(localMedia);
            Glide.with(this).load(img1).into(iv_up);
        } else {
            iv_up.setBackgroundColor(getResources().getColor(R.color.F2F2F2));
        }
        if (!TextUtils.isEmpty(img2)) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(img2);
            mDatas2.add(localMedia);
            Glide.with(this).load(img2).into(iv_down);
        } else {
            iv_down.setBackgroundColor(getResources().getColor(R.color.F2F2F2));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                startActivity(new Intent(this, CarInfoActivity.class));
                break;
            case R.id.iv_up:
                //预览
                if (mDatas1.size() != 0) {
                    PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(LuckGlideEngine.createGlideEngine())
                            .openExternalPreview(0, mDatas1);
                }
                break;
            case R.id.iv_down:
                if (mDatas2.size() != 0) {
                    PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(LuckGlideEngine.createGlideEngine())
                            .openExternalPreview(0, mDatas2);
                }
                break;
        }
    }

    /**
     * No request is sent from this screen, so both presenter callbacks are empty.
     */
    @Override
    public void requestCurrencyView(int requestType, String response) {

    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
