/*
 * Compound row view that inflates view_tip_agreement into itself and sets it up from
 * CustomerTipAgreementView styleable attributes: a title, whether a required-field star shows, and
 * whether the right side shows text or an arrow image. The attribute constructors run initView,
 * initAttrs and setData in that order, because setData needs both the found views and the flags
 * read from XML. Callers fill the content through setContent or through the public TextView
 * fields.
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

public class CustomerAgreenmentView extends FrameLayout {
    public TextView tvContent;
    public TextView tvTitle;
    public TextView tv_star;
    public TextView tv_right;
    private View mView;
    private boolean isShowStar;
    private String strTitle;
    private boolean isRightText;
    private View tv_right_img;
    private boolean rightArrow;

    /**
     * Only the attribute constructors inflate the layout; this one leaves every view field null.
     */
    public CustomerAgreenmentView(@NonNull Context context) {
        super(context);
    }

    public CustomerAgreenmentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context, attrs);
        setData();
    }

    public CustomerAgreenmentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
        setData();
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomerTipAgreementView);

        // When an attribute is absent, the star is shown, the right side shows the image rather
        // than text, and the arrow stays visible.
        isShowStar = typedArray.getBoolean(R.styleable.CustomerTipAgreementView_showStar, true);//是否显示有必填项 星号
        isRightText = typedArray.getBoolean(R.styleable.CustomerTipAgreementView_isRightText, false);
        rightArrow = typedArray.getBoolean(R.styleable.CustomerTipAgreementView_rightArrow, true);
        strTitle = typedArray.getString(R.styleable.CustomerTipAgreementView_strTitleTip);//标题内容

        typedArray.recycle();
    }

    public void setContent(String title) {

        // Null or empty text leaves the current content untouched instead of clearing it.
        if (!TextUtils.isEmpty(title)) {
            tvContent.setText(title);
        }
    }

    private void initView(Context context) {
        // Inflated with a null parent and then added, so the root's layout_ attributes in the XML
        // are dropped and addView supplies default FrameLayout params.
        mView = LayoutInflater.from(context).inflate(R.layout.view_tip_agreement, null);
        tvTitle = mView.findViewById(R.id.tv_name);
        tvContent = mView.findViewById(R.id.tv_content);
        tv_star = mView.findViewById(R.id.tv_star);
        tv_right = mView.findViewById(R.id.tv_right);
        tv_right_img = mView.findViewById(R.id.tv_right_img);
        addView(mView);
    }

    private void setData() {
        if (isShowStar) {
            tv_star.setVisibility(VISIBLE);
        } else {
            tv_star.setVisibility(GONE);
        }
        if (isRightText) {
            tv_right.setVisibility(VISIBLE);
            tv_right_img.setVisibility(GONE);
        } else {
            tv_right.setVisibility(GONE);
            tv_right_img.setVisibility(VISIBLE);
        }
        // Runs after the text/image switch and overrides it: the image becomes INVISIBLE and keeps
        // its space, even when isRightText had already set it GONE.
        if (!rightArrow) {
            tv_right_img.setVisibility(INVISIBLE);
        }
        // A null strTitle means the attribute was absent, and the layout's own title text stays.
        if (strTitle != null) {
            tvTitle.setText(strTitle);
        }

    }
}
