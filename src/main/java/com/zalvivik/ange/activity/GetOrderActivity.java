/*
 * A placeholder screen for taking an order. It creates a CurrencyPresenter, shows the
 * activity_get_order layout and keeps the title bar with no title text. initData does nothing, and
 * both network callbacks are empty, so nothing this screen could request ever changes what it
 * shows.
 */
package com.zalvivik.ange.activity;

import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;

/**
 * 接单
 */
public class GetOrderActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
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
    public void requestCurrencyView(int msgId, String jsonData) {
    }

    @Override
    public void requestCurrencyViewFailed() {
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_get_order;
    }
}
