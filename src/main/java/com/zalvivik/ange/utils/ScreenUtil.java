/*
 * Converts between dp and px with the system display density, rounding to nearest by adding 0.5
 * before truncating: 10 dp at density 2.75 gives 28 px.
 */
package com.zalvivik.ange.utils;

import android.content.res.Resources;

/**
 * Sizes from the device's display metrics (no Context needed).
 */
public class ScreenUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
