/*
 * Shows a rating dialog with a star bar and a comment box. Tapping the evaluate text closes the
 * dialog, asks for a score, or passes the comment and score to CallBack.commite and then closes.
 * The close icon dismisses without calling back. The score is passed as the float's string form,
 * for example "4.0".
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.zalvivik.ange.R;
import com.zalvivik.ange.utils.Tools;

public class MyRateDialog {
    public void getDialog(Context mContext, CallBack callBack) {
        AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
        AlertDialog alertDialog = ab.create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_evaluate, null);
        alertDialog.setView(view);

        ab.create();
        alertDialog.show();
        TextView tvEvaluate = view.findViewById(R.id.tv_evalute);
        EditText et_content = view.findViewById(R.id.et_content);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        AppCompatRatingBar ratingBar = view.findViewById(R.id.ratingbar);
        tvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ss",ratingBar.getRating() +"");
                // Decision order: no score and no text closes silently; no score but some text
                // shows the "请评分" hint and stays open; a score with a callback submits and closes.
                // With a score but a null callback, nothing happens and the dialog stays open.
                if(ratingBar.getRating() == 0 && TextUtils.isEmpty(et_content.getText().toString())){
                    alertDialog.dismiss();
                }
                else if (ratingBar.getRating() == 0.0) {
                    Tools.showInfo(mContext, "请评分");
                } else if (callBack != null) {
                    callBack.commite(et_content.getText().toString(),ratingBar.getRating()+"");
                    alertDialog.dismiss();
                }
            }
        });

    }

    public interface CallBack {
        public void commite(String content,String score);
    }
}
