/*
 * Builds a five-page pager of TradingTBItemFragment lists under a sliding tab strip, and keeps the
 * status bar styled through an immersion proxy. initview fills mTitles and fragments in matching
 * order and gives each page a status from 0 to 4 through setData. It then hands both lists to
 * MyPagerAdapter on the child fragment manager and binds the tab strip to the pager. The lifecycle
 * overrides pass each event to SimpleImmersionProxy, which applies initImmersionBar while
 * immersionBarEnabled returns true. The presenter callbacks and the click handler do nothing.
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

public class TradingTBFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView, View.OnClickListener, SimpleImmersionOwner {

    private ViewPager viewPager;
    private MySlidingTabLayout tabLayout;
    private TextView tv_title2;

    private MyPagerAdapter mAdapter;
    /**
     * MyPagerAdapter reads titles and pages by the same position, so these two lists must keep the
     * same length and order.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Built with this owner so it can call immersionBarEnabled and initImmersionBar. It only
     * learns of lifecycle events through the overrides below, so each of them must keep
     * forwarding.
     */
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        return R.layout.fragment_trading_tb;
    }


    @Override
    protected void initview() {
        tv_title2 = findviewById(R.id.tv_title2);
        tv_title2.setText("供货");

        viewPager =  findviewById(R.id.myViewPager);

        tabLayout = findviewById(R.id.tab_company);

        // Selected and unselected tabs use the same size, so switching tabs does not resize the
        // labels.
        tabLayout.setTextsize(15);
        tabLayout.setTextSelectSize(15);

        // 添加页卡标题
        mTitles.add("全部");
        mTitles.add("审核中");
        mTitles.add("审核通过");
        mTitles.add("待签约");
        mTitles.add("已签约");

        // 页卡视图
        TradingTBItemFragment allFragment = new TradingTBItemFragment();
        TradingTBItemFragment shenFragment = new TradingTBItemFragment();
        TradingTBItemFragment tongFragment = new TradingTBItemFragment();
        TradingTBItemFragment daiFragment = new TradingTBItemFragment();
        TradingTBItemFragment yiFragment = new TradingTBItemFragment();

        // Each status equals its tab index, from 0 for the first title to 4 for the last. The item
        // fragment sends it as the status field of its list request.
        allFragment.setData(0);
        shenFragment.setData(1);
        tongFragment.setData(2);
        daiFragment.setData(3);
        yiFragment.setData(4);

        fragments.add(allFragment);
        fragments.add(shenFragment);
        fragments.add(tongFragment);
        fragments.add(daiFragment);
        fragments.add(yiFragment);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, mTitles);
        viewPager.setAdapter(mAdapter);
        // 将ViewPager与TabLayout绑定
        tabLayout.setViewPager(viewPager);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwarded so the proxy can react when this fragment's visibility in an outer pager
        // changes.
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
        // Colors the status bar with the c489AF8 resource and keeps light icons and text, because
        // dark font is turned off.
        ImmersionBar.with(this)
                .statusBarColor(R.color.c489AF8)
                .statusBarDarkFont(false)
                .init();
    }


    @Override
    public boolean immersionBarEnabled() {
        // Returning true lets the proxy apply initImmersionBar on the forwarded events.
        return true;
    }

    /**
     * Serves the pages built in initview instead of creating new ones. FragmentPagerAdapter calls
     * getItem only for positions that have no fragment yet, so each instance is added once.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();
        private List<String> mTitles = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            // Keeps the caller's lists in place of the empty initial ones, so any later change to
            // them shows up in the pager.
            fragmentList = fragments;
            mTitles = titles;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount counts fragments only, so this throws if there are fewer titles than pages.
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
        // Only logs the result code; nothing here acts on a result.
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
