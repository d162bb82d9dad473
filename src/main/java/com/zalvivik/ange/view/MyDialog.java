/*
 * Helper that builds and shows standard AlertDialogs in three shapes: confirm/cancel with an
 * optional title and message, a single-button dialog with a title, and a single-button dialog with
 * only a message. Every variant reports through the same CallBack and tints its positive button
 * with the c108ee9 color. The single-button variants never call cancel(). Each call builds a new
 * dialog, and the helper object keeps no state.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.zalvivik.ange.R;

public class MyDialog {


    public void getDialog(Context mContext, String title, String content, String sure, String cancel, CallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);


        // A null or empty title or message is skipped, so the dialog can show nothing but its
        // buttons.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(content)) builder.setMessage(content);

        // AlertDialog buttons dismiss the dialog on their own after onClick, so the callbacks need
        // not close it.
        builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callBack != null)
                    callBack.sure();
            }
        });

        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callBack != null)
                    callBack.cancel();

            }
        });
        AlertDialog alertDialog = builder.create();
        // Outside touches do not close this dialog, but the back key still can, and then neither
        // sure nor cancel runs.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // getButton returns the buttons only once the dialog has been shown, so the tinting has to
        // come after show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.c108ee9));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

    }

    public void getDialog(Context mContext, String title, String content, String sure, CallBack callBack) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // With setCancelable(false), back and outside touches are both blocked, so the positive
        // button is the only way out.
        builder.setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null)

                            callBack.sure();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.c108ee9));
    }


    public void getDialog(Context mContext, String content, String sure, CallBack callBack) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Same as the variant above but with no title, only the message and one button.
        builder.setMessage(content)
                .setCancelable(false)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null)

                            callBack.sure();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.c108ee9));
    }


    public interface CallBack {
        public void sure();

        public void cancel();


    }

}
