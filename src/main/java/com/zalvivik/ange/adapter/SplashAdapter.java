/*
 * Pages a ViewPager through a fixed set of image resources, building each page in instantiateItem
 * and removing it in destroyItem. Every page has a skip button and a start view, and both report
 * the page index through the CallBack given to setCallBack, which must be set before the user
 * taps. The bottom bar with its controls shows on the third page only.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zalvivik.ange.R;

public class SplashAdapter extends PagerAdapter {

    /**
     * Image resource identifiers, one per page; the page count is the array length.
     */
    Integer[] list;
    CallBack callBack;
    public SplashAdapter(Integer[] list) {
        this.list = list;
    }

    public void setCallBack(CallBack callBack){
        this.callBack=callBack;
    }


    @Override
    public int getCount() {
        return list.length;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent because the view is added to the container further down.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_splash, null);
        ImageView iv = view.findViewById(R.id.iv_img);
        View start = view.findViewById(R.id.iv_start);
        View rl_bottom = view.findViewById(R.id.rl_bottom);
        TextView tv_skip = view.findViewById(R.id.tv_skip);

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip and start both send the current page index, so the receiver cannot tell
                // which of the two was tapped.
                callBack.callBack(position);
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.callBack(position);
            }
        });
        // The bottom bar is shown only on the third page
        if (position == 2) {
            rl_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_bottom.setVisibility(View.GONE);
        }
        // Glide loads the Integer as a drawable resource identifier into the page's image view.
        Glide.with(container.getContext()).load(list[position]).into(iv);
        container.addView(view);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned as the page key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares by identity because each page's key object is its own root view.
        return view==(object);
    }

    public  interface CallBack{
        void callBack(int position);
    }
}
