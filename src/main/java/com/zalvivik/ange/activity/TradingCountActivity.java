/*
 * Shows trading records in two tabs, completed and not completed, each backed by its own
 * TradingCountFragment. initData binds the pager and the tab strip and fills the title list and
 * the fragment list in the same order. It then wraps both lists in MyPagerAdapter, sets the
 * adapter on the pager and attaches the tab strip. The click and request callbacks are empty, so
 * this screen sends no requests of its own.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.fragment.TradingCountFragment;
import com.zalvivik.ange.view.MySlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TradingCountActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {


    private List<String> mTitles = new ArrayList<>();
    private MySlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private MyPagerAdapter mAdapter;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    @Override
    public int setxmlview() {
        setmImmersionBarDark();
        return R.layout.activity_trading_count;
    }

    private void initData() {

        viewPager = findViewById(R.id.myViewPager);
        tabLayout = findViewById(R.id.tab_company);
        // Selected and unselected tab text use the same size, 15.
        tabLayout.setTextsize((float) 15);
        tabLayout.setTextSelectSize(15);

        // Titles and fragments are paired by index: "已成交" (completed) goes with fragment1, which
        // is set to 1, and "未成交" (not completed) goes with fragment2, which is set to 0.
        mTitles.add("已成交");
        mTitles.add("未成交");
        TradingCountFragment fragment1 = new TradingCountFragment();

        TradingCountFragment fragment2 = new TradingCountFragment();

        fragment1.setData(1);
        fragment2.setData(0);


        fragments.add(fragment1);
        fragments.add(fragment2);

        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, mTitles);
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    public void requestCurrencyView(int requestType, String result) {

    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    /**
     * Serves a fixed list of fragments. getCount follows the fragment list, so the title list
     * needs at least as many entries or getPageTitle throws an index error.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();
        private List<String> mTitles = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            // Both lists are kept by reference, so later changes to the activity's lists change
            // what the adapter serves.
            this.fragmentList = fragments;
            this.mTitles = titles;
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
            Log.e("position", "" + position);
            return fragmentList.get(position);
        }
    }


}
