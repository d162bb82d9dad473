/*
 * Read-only AlertDialog showing why a logistics item awaits confirmation. It shows a description
 * line and a handling-opinion line, and when the rejection bean has pictures it adds a horizontal
 * strip of them through TradingReasonPicAdapter. No button listeners are attached.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.TradingReasonPicAdapter;
import com.zalvivik.ange.bean.TradingTrasportListBean;

public class TransportReasonDialog {


    public void getDialog(Context context, TradingTrasportListBean.DataDTO.LogisticsDTO.RejectionDTO bean, CallBack callBack) {

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        AlertDialog dialog = build.create();
        View view = LayoutInflater.from(context).inflate(R.layout.view_transport_watiing_reason, null);
        dialog.setView(view);
        build.create();
        dialog.show();
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_result = view.findViewById(R.id.tv_result);
        // pic is a comma-separated list. For example, "a.jpg,b.jpg" splits into two entries, so
        // the adapter gets two items. When pic is null or empty, the RecyclerView gets no layout
        // manager or adapter and shows nothing.
        if (!TextUtils.isEmpty(bean.getPic())){
            RecyclerView recycleview = view.findViewById(R.id.recyclerView);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycleview.setLayoutManager(manager);
            TradingReasonPicAdapter adapter = new TradingReasonPicAdapter();
            adapter.setData(bean.getPic().split(","));
            recycleview.setAdapter(adapter);
        }

        // Both lines put a fixed label before the bean text. A null field is appended as the text
        // "null" by string concatenation.
        tv_title.setText("待确认原因：" + bean.getDescribe());
        tv_result.setText("处理意见：" + bean.getOpinion());
    }

    public interface CallBack {
        void commite(String name, String tel, String address);
    }
}
