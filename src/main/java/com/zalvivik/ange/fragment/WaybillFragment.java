/*
 * Hosts six waybill list tabs in a ViewPager, each a WaybillItemFragment with its own tab value,
 * and applies a white status bar with dark icons through ImmersionBar. Titles and fragments are
 * added in matching order, so one adapter position indexes both lists. Lifecycle and visibility
 * callbacks go to a SimpleImmersionProxy, which decides when initImmersionBar runs. Both network
 * callbacks are empty.
 */
package com.zalvivik.ange.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class WaybillFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView, SimpleImmersionOwner {
    private MySlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private MyPagerAdapter mAdapter;
    /**
     * Index-aligned with fragments: title i labels page i.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        viewPager = findviewById(R.id.myViewPager);
        tabLayout = findviewById(R.id.tab_company);
        // Selected and unselected tabs use the same size, so selection does not change text size.
        tabLayout.setTextsize(15);
        tabLayout.setTextSelectSize(15);
        mTitles.add("全部");
        mTitles.add("待确认");
        mTitles.add("待运输");
        mTitles.add("运输中");
        mTitles.add("已完成");
        mTitles.add("取消");
        WaybillItemFragment waybillItemFragment1 = new WaybillItemFragment();
        WaybillItemFragment waybillItemFragment2 = new WaybillItemFragment();
        WaybillItemFragment waybillItemFragment3 = new WaybillItemFragment();
        WaybillItemFragment waybillItemFragment4 = new WaybillItemFragment();
        WaybillItemFragment waybillItemFragment5 = new WaybillItemFragment();
        WaybillItemFragment waybillItemFragment6 = new WaybillItemFragment();
        // The first tab sends an empty tab value. The last tab's title is 取消 while its tab value
        // is 已取消.
        waybillItemFragment1.setData("");
        waybillItemFragment2.setData("待确认");
        waybillItemFragment3.setData("待运输");
        waybillItemFragment4.setData("运输中");
        waybillItemFragment5.setData("已完成");
        waybillItemFragment6.setData("已取消");
        fragments.add(waybillItemFragment1);
        fragments.add(waybillItemFragment2);
        fragments.add(waybillItemFragment3);
        fragments.add(waybillItemFragment4);
        fragments.add(waybillItemFragment5);
        fragments.add(waybillItemFragment6);
        // The child fragment manager is used because the pages live inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, mTitles);
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager);


    }

    @Override
    protected int setview() {
        return R.layout.fragment_waybill;
    }

    /**
     * Serves the prebuilt fragment instances by position. The lists are the same objects as the
     * outer fields, since the constructor assigns the references.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();
        private List<String> mTitles = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> mTitles) {
            // This constructor keeps the pager calling setUserVisibleHint on its pages, which
            // WaybillItemFragment uses to reload when a tab becomes visible.
            super(fm);
            this.fragmentList = fragmentList;
            this.mTitles = mTitles;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Logs each position the pager asks to create.
            Log.e("position", "" + position);
            return fragmentList.get(position);
        }
    }

    @Override
    public void requestCurrencyView(int type, String data) {

    }

    /**
     * Built at field initialization with this as owner, so it exists before any lifecycle callback
     * below forwards to it.
     */
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);
    @Override
    public void requestCurrencyViewFailed() {

    }

    /**
     * Each forwarded callback lets the proxy track whether this page is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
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
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }

    /**
     * Dark status bar font keeps the icons readable on the white bar.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }
    /**
     * Only logs the result code and takes no other action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("resultCode", "resultCoderesultCoderesultCode=" + resultCode);
    }

    /**
     * Returning true lets the proxy call initImmersionBar.
     */
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}
