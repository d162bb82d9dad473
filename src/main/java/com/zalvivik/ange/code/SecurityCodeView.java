/*
 * Builds its boxes from the children of ll_code in the inflated layout, so the number of boxes,
 * and thus the length treated as complete, comes from the layout rather than from code. Each text
 * change redraws every box from the current text, then compares the new length with the previous
 * one kept in length to choose a listener call. getEditContent returns the raw text of the hidden
 * field.
 */
package com.zalvivik.ange.code;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivik.ange.R;

/**
 * Entry of an SMS code: one box per digit, filled from a hidden EditText laid over the boxes.
 * The listener hears when all boxes are filled and when a digit is deleted.
 */
public class SecurityCodeView extends RelativeLayout {

    private EditText editText;
    private TextView[] textViews;
    private InputCompleteListener inputCompleteListener;
    /**
     * Text length seen at the previous change, used to tell deletion from typing.
     */
    private int length;

    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_security_code, this);
        editText = findViewById(R.id.et_code);
        LinearLayout ll_code = findViewById(R.id.ll_code);
        textViews = new TextView[ll_code.getChildCount()];
        for (int i = 0; i < textViews.length; i++) {
            // This cast fails at construction if any child of ll_code is not a TextView.
            textViews[i] = (TextView) ll_code.getChildAt(i);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saved before the update so the comparison below sees the length from before this
                // change.
                int lastLength = length;
                length = s.length();
                for (int i = 0; i < textViews.length; i++) {
                    // With 4 boxes and text "12", boxes 0 and 1 show 1 and 2 with the filled
                    // background, while boxes 2 and 3 are blanked with the other one.
                    textViews[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                    textViews[i].setBackgroundResource(i < s.length() ? R.drawable.bg_address_label_y : R.drawable.bg_address_label_n);
                }
                // Boxes are redrawn before this check, so the display stays in step even when no
                // listener is set.
                if (inputCompleteListener == null) {
                    return;
                }
                // Any shrink counts as a deletion, even by several characters at once; with 4
                // boxes, going from 4 to 3 calls deleteContent(true), and reaching exactly 4 from
                // 3 calls inputComplete.
                if (length < lastLength) {
                    inputCompleteListener.deleteContent(true);
                } else if (length == textViews.length) {
                    inputCompleteListener.inputComplete();
                }
            }
        });
    }

    /**
     * Puts the focus on the code entry and opens the keyboard.
     */
    @Override
    public boolean performClick() {
        // The superclass call runs first, so click listeners and accessibility events still fire
        // before focus moves.
        boolean handled = super.performClick();
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and the keyboard request is skipped in that case.
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        return handled;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent(boolean isDelete);
    }
}
