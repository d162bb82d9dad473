/*
 * Title bar view that chooses a blue layout or the default one from the isBlueStatusBar attribute
 * and shows the strTitle attribute as its title. Its back button hides the soft keyboard and then
 * finishes the hosting Activity. Unlike the other row views, initAttrs runs before initView here,
 * because the choice of layout depends on isBlueStatusBar. The back action casts the stored
 * context to Activity, so the view must be inflated with an Activity context.
 */
package com.zalvivik.ange.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvivik.ange.R;

public class CustomerTitleView extends FrameLayout {
    public TextView tvTitle;
    public TextView tv_skip;
    private View mView;
    private String strTitle;
    private String strRightTitle;
    private boolean isBlueStatusBar;
    private Context context;
    private View iv_back;

    /**
     * Leaves context and all view fields null; only the attribute constructors build the bar.
     */
    public CustomerTitleView(@NonNull Context context) {
        super(context);
    }

    public CustomerTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
        initView(context);
        setData();
    }

    public CustomerTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(context, attrs);
        initView(context);
        setData();
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomerTitleView);
        strTitle = typedArray.getString(R.styleable.CustomerTitleView_strTitle);//标题内容
        strRightTitle = typedArray.getString(R.styleable.CustomerTitleView_strRightTitle);//标题内容
        isBlueStatusBar = typedArray.getBoolean(R.styleable.CustomerTitleView_isBlueStatusBar, false);
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Both layouts must provide tv_skip, tv_title and btn_back, since the lookups and the
        // listener below do not check for null.
        if (isBlueStatusBar) {
			mView = LayoutInflater.from(context).inflate(R.layout.view_customer_title_blue, null);
        } else {

			mView = LayoutInflater.from(context).inflate(R.layout.view_customer_title, null);
		}
		tv_skip = mView.findViewById(R.id.tv_skip);
        tvTitle = mView.findViewById(R.id.tv_title);
        iv_back = mView.findViewById(R.id.btn_back);
        iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(v);
				((Activity) context).finish();
			}
		});
		addView(mView);
	}

	private void hideKeyboard(View v) {
		// If getSystemService returns null, the keyboard is left alone. HIDE_NOT_ALWAYS hides it
		// unless it was shown with SHOW_FORCED.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	private void setData() {
        // The layout's text is always replaced, and an empty or missing attribute gives an empty
        // title.
        if (!TextUtils.isEmpty(strTitle)) {
            tvTitle.setText(strTitle);
        } else {
            tvTitle.setText("");
        }


    }
    public void hideRight(boolean isHide){

    }

}
