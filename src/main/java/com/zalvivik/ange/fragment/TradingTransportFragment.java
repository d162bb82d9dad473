/*
 * Hosts a five-page pager of TradingTransportItemFragment pages under a sliding tab strip titled
 * 货运, and keeps the status bar styled through an immersion proxy. initview builds the titles and
 * pages in matching order and gives each page a status through setData. It then wraps both lists
 * in MyPagerAdapter on the child fragment manager and binds the tab strip to the pager. The
 * lifecycle overrides pass each event to SimpleImmersionProxy, which uses initImmersionBar for the
 * bar's look. The presenter callbacks and the click handler are empty.
 */
package com.zalvivik.ange.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;
import com.zalvivik.ange.Base.BaseFragment;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.view.MySlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TradingTransportFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView, View.OnClickListener, SimpleImmersionOwner {
    TextView tv_title2;
    private ViewPager viewPager;
    private MySlidingTabLayout tabLayout;

    private MyPagerAdapter mAdapter;
    /**
     * MyPagerAdapter reads these together with fragments by position, so both lists must keep the
     * same order and length.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The proxy sees lifecycle events only through the overrides below, and it calls back into
     * this owner for the bar settings.
     */
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        // Shares fragment_trading_tb with TradingTBFragment, so the view ids looked up in initview
        // come from that layout.
        return R.layout.fragment_trading_tb;
    }


    @Override
    protected void initview() {
        tv_title2 = findviewById(R.id.tv_title2);
        tv_title2.setText("货运");

        viewPager =  findviewById(R.id.myViewPager);

        tabLayout = findviewById(R.id.tab_company);

        tabLayout.setTextsize(15);
        // Equal sizes keep the selected label from growing when tabs change.
        tabLayout.setTextSelectSize(15);

        // 添加页卡标题
        mTitles.add("全部");
        mTitles.add("待运输");
        mTitles.add("运输中");
        mTitles.add("待确认");
        mTitles.add("已完成");

        // 页卡视图
        TradingTransportItemFragment allFragment = new TradingTransportItemFragment();
        TradingTransportItemFragment shenFragment = new TradingTransportItemFragment();
        TradingTransportItemFragment tongFragment = new TradingTransportItemFragment();
        TradingTransportItemFragment daiFragment = new TradingTransportItemFragment();
        TradingTransportItemFragment yiFragment = new TradingTransportItemFragment();

        // Status values do not follow tab order. The first page gets -1, the second and third get
        // 0 and 1, and the fourth and fifth get 3 and 2.
        allFragment.setData(-1);
        shenFragment.setData(0);
        tongFragment.setData(1);
        daiFragment.setData(3);
        yiFragment.setData(2);

        fragments.add(allFragment);
        fragments.add(shenFragment);
        fragments.add(tongFragment);
        fragments.add(daiFragment);
        fragments.add(yiFragment);
        // Pages live in the child fragment manager, so they follow this fragment's lifecycle.
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, mTitles);
        viewPager.setAdapter(mAdapter);
        // 将ViewPager与TabLayout绑定
        tabLayout.setViewPager(viewPager);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwarded so the proxy can react when this fragment is shown or hidden inside an outer
        // pager.
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }


    @Override
    public void initImmersionBar() {
        // Colors the status bar with the c489AF8 resource and keeps light icons, because dark font
        // is off.
        ImmersionBar.with(this)
                .statusBarColor(R.color.c489AF8)
                .statusBarDarkFont(false)
                .init();
    }


    @Override
    public boolean immersionBarEnabled() {
        // Returning true lets the proxy run initImmersionBar on forwarded events.
        return true;
    }

    /**
     * Hands out the prebuilt pages. FragmentPagerAdapter asks getItem only for positions it has no
     * fragment for yet, so each instance is added once.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();
        private List<String> mTitles = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            // Keeps the caller's lists in place of the empty initial ones, so the pager sees
            // exactly what initview built.
            fragmentList = fragments;
            mTitles = titles;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount counts fragments only, so there must be at least as many titles as pages.
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("position", "" + position);
            return fragmentList.get(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs the result code and acts on nothing.
        Log.e("resultCode", "resultCoderesultCoderesultCode=" + resultCode);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void requestCurrencyView(int requestType, String response) {
    }

    @Override
    public void requestCurrencyViewFailed() {

    }


}
