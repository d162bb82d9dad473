/*
 * Input filter for amount fields that admits digits and a single decimal point, with at most one
 * digit after the point, no digit after a lone leading zero and no leading point. filter rejects
 * typed text by returning "", and accepts it by returning the replaced dest span plus the source.
 * For a plain insertion (dstart == dend) that span is empty, so the result is just the source.
 */
package com.zalvivik.ange.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    Pattern mPattern;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 1;

    private static final int MAX_VALUE = Integer.MAX_VALUE;

    public CashierInputFilter() {
        // 只允许输入数字和小数点
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


        String sourceText = source.toString();
        String destText = dest.toString();

        ///验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // Deletions arrive with an empty source, and returning "" leaves them as they are.
            return "";
        }

        Matcher matcher = mPattern.matcher(source);
        // 小数点后一位
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else if (POINTER.equals(source.toString())) {
                return "";
            } else if (dend - destText.indexOf(POINTER) > POINTER_LENGTH) {
                return dest.subSequence(dstart,  dend);
            } else {
                try {
                    // Appends source to the end of dest wherever the cursor is and parses only to
                    // reject shapes such as "1.2.3"; the parsed value is not kept.
                    double sumText = Double.parseDouble(destText + sourceText);
                } catch (NumberFormatException e) {
                    return "";
                }
                return dest.subSequence(dstart, dend) + sourceText;
            }

        }

        if (!matcher.matches()) {
            return "";
        }
        //首位不能为0
        if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
            return "";
        }
        //首位不能输入不能为点
        if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
            return "";
        }
        try {
            double sumText = Double.parseDouble(destText + sourceText);
        } catch (NumberFormatException e) {
            return "";
        }

        return dest.subSequence(dstart, dend) + sourceText;
    }
}
