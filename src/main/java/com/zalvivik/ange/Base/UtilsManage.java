/*
 * Keeps the Context given to its constructor in a private field.
 */
package com.zalvivik.ange.Base;

import android.content.Context;

public class UtilsManage {

    private Context context;

    public UtilsManage(Context context) {
        this.context = context;
    }
}
