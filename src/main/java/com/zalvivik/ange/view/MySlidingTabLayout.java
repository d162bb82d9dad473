package com.zalvivik.ange.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * A SlidingTabLayout whose selected tab can have a text size of its own (setTextSelectSize);
 * the other tabs keep the size of setTextsize.
 */
public class MySlidingTabLayout extends SlidingTabLayout {

    private float textSelectSize;

    public MySlidingTabLayout(Context context) {
        super(context);
    }

    public MySlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Text size of the selected tab, in sp like setTextsize.
     */
    public void setTextSelectSize(float textSelectSize) {
        this.textSelectSize = sp2px(textSelectSize);
        updateTextSize(getCurrentTab());
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        updateTextSize(getCurrentTab());
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        updateTextSize(position);
    }

    private void updateTextSize(int selected) {
        if (textSelectSize <= 0) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            if (title != null) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == selected ? textSelectSize : getTextsize());
            }
        }
    }
}
