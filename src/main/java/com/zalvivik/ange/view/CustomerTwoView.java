/*
 * Two-text row view that inflates view_two into itself, takes its title from the strTwoTitle
 * attribute of the CustomerTwoView styleable, and exposes the title and content TextViews for
 * callers to fill. setColor switches both texts to the F28200 color resource, using the context
 * stored by the constructors. The attribute constructors run initView, initAttrs and setData in
 * that order, so the title read from XML lands in a view that already exists.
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

public class CustomerTwoView extends FrameLayout {
    public TextView tvTitle;
    public TextView tv_content;
    private View mView;
    private String strTitle;
    private Context context;

    /**
     * Stores the context but inflates nothing, so tvTitle and tv_content stay null and callers
     * must not call setColor on such an instance.
     */
    public CustomerTwoView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public CustomerTwoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        initAttrs(context, attrs);
        setData();
    }

    public CustomerTwoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
        initAttrs(context, attrs);
        setData();
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomerTwoView);
        strTitle = typedArray.getString(R.styleable.CustomerTwoView_strTwoTitle);//标题内容
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Inflated without a parent, so addView supplies default FrameLayout params in place of
        // the root's XML layout_ values.
        mView = LayoutInflater.from(context).inflate(R.layout.view_two, null);
        tvTitle = mView.findViewById(R.id.tv_name);
        tv_content = mView.findViewById(R.id.tv_content);
        addView(mView);
    }

    public void setColor() {
        // Both TextViews get the same color, resolved through the stored context's resources.
        tvTitle.setTextColor(context.getResources().getColor(R.color.F28200));
        tv_content.setTextColor(context.getResources().getColor(R.color.F28200));
    }

    private void setData() {
        // Only a non-empty title is applied, so a missing attribute keeps the layout's text.
        if (!TextUtils.isEmpty(strTitle)) {
            tvTitle.setText(strTitle);
        }

    }
}
