/*
 * Loading dialog built with the MyDialogStyle theme that renders a caller-chosen layout, shows the
 * given message, and, on API levels above 22, swaps in the loading23 drawable as the progress
 * bar's indeterminate animation. The layout must contain tips_loading_msg and pg_bar, because both
 * are used without null checks.
 */
package com.zalvivik.ange.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvivik.ange.R;

public class LoadingDialog extends AlertDialog {
    private String message = null;
    private int layoutResId;

    public LoadingDialog(Context context, int layoutResId, String message) {
        super(context, R.style.MyDialogStyle);
        this.layoutResId = layoutResId;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutResId);
        tips_loading_msg = findViewById(R.id.tips_loading_msg);
        ProgressBar progressBar = findViewById(R.id.pg_bar);
        // LOLLIPOP_MR1 is API 22, so the custom drawable applies from API 23 on, and older devices
        // keep the layout's own spinner.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Drawable progressDrawable = getContext().getResources().getDrawable(R.drawable.loading23);
            progressBar.setIndeterminateDrawable(progressDrawable);
        }
        // The message is set only once, in onCreate, and later changes to the field do not reach
        // the view.
        tips_loading_msg.setText(message);
    }

    private TextView tips_loading_msg;
}
