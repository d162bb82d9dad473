/*
 * Labelled row view that inflates view_tip into itself, then sets the title and the visibility of
 * a required-field star from CustomerTipView styleable attributes. The attribute constructors call
 * initView, initAttrs and setData in that order, since setData writes the values read from XML
 * into the views that were found.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvivik.ange.R;

public class CustomerTipView extends FrameLayout {
    public TextView tvTitle;
    public TextView tv_star;
    private View mView;
    private boolean isShowStar;
    private String strTitle;

    /**
     * Inflates nothing, so the public view fields stay null for instances built in code.
     */
    public CustomerTipView(@NonNull Context context) {
        super(context);
    }

    public CustomerTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context, attrs);
        setData();
    }

    public CustomerTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
        setData();
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomerTipView);
        strTitle = typedArray.getString(R.styleable.CustomerTipView_strTitle);//标题内容
        // The star shows unless isShowStar is explicitly set to false.
        isShowStar = typedArray.getBoolean(R.styleable.CustomerTipView_isShowStar, true);//是否显示有必填项 星号
        typedArray.recycle();
    }

    private void initView(Context context) {
        // With a null parent, the root's layout_ attributes are ignored, and addView applies
        // default FrameLayout params.
        mView = LayoutInflater.from(context).inflate(R.layout.view_tip, null);
        tvTitle = mView.findViewById(R.id.tv_name);
        tv_star = mView.findViewById(R.id.tv_star);
        addView(mView);
    }

    private void setData() {
        // An empty or missing title keeps whatever the layout's tv_name already shows.
        if (!TextUtils.isEmpty(strTitle)) {
            tvTitle.setText(strTitle);
        }

        if (isShowStar) {
            tv_star.setVisibility(VISIBLE);
        } else {
            tv_star.setVisibility(GONE);
        }
    }
}
