/*
 * Shows a confirmation AlertDialog from view_tb_dialog, with a heading taken from zhuangtai and a
 * sentence that embeds company and price. It reports the answer as an int: 0 for tv_cancel and 1
 * for tv_sure. Listeners read the callBack field at click time, so setCallBack works before or
 * after getDialog. With no callback set, either button simply dismisses.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvivik.ange.R;

public class TBDialog {

     CallBack callBack;
    public void getDialog(Context context,String zhuangtai,String company,String price ) {

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        AlertDialog dialog = build.create();
        View view = LayoutInflater.from(context).inflate(R.layout.view_tb_dialog, null);
        dialog.setView(view);
        build.create();
        // Showing before the child lookups works because the views come from the inflated view
        // directly, not through the dialog.
        dialog.show();
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_line1 = view.findViewById(R.id.tv_line1);
        View tv_cancel = view.findViewById(R.id.tv_cancel);
        View tv_sure = view.findViewById(R.id.tv_sure);

        // For example, zhuangtai "A" gives the heading "A：" with a full-width colon. price is
        // inserted as passed, with no number formatting.
        tv_name.setText(zhuangtai+"：");
        tv_line1.setText("1．我方已仔细研究了"+company+"的全部内容 ，愿意以人民币不含税"+price+"的总价，按合同规定实施和完成合同责任。");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack!=null){
                    callBack.CallBack(0);
                }

                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack!=null){
                    callBack.CallBack(1);
                }
                dialog.dismiss();
            }
        });
    }
 public void setCallBack(CallBack callBack){
        this.callBack=callBack;
 }
    public interface CallBack{
        void CallBack(int way);
    }
}
