/*
 * Opens an AlertDialog holding a RecyclerView that lists the logistics entries of the given
 * contract bean through TBMoreAdapter. The data is given to the adapter before the adapter is
 * attached, so the first layout already has the list.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.TBMoreAdapter;
import com.zalvivik.ange.bean.TradingTbListBean;

public class TBMoreDialog {


    public void getDialog(Context context, TradingTbListBean.DataDTO.GetContractDTO bean, CallBack callBack ) {

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        AlertDialog dialog = build.create();
        View view = LayoutInflater.from(context).inflate(R.layout.view_tb_more, null);
        dialog.setView(view);
        build.create();
        dialog.show();
        RecyclerView recycleview = view.findViewById(R.id.recycleview_more);
        // A LinearLayoutManager built from only a context lays items out vertically. A
        // RecyclerView with no layout manager would show nothing.
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        TBMoreAdapter adapter = new TBMoreAdapter();

        adapter.setData(bean.getLogistics());
        recycleview.setAdapter(adapter);

    }

    public interface CallBack {
        void commite(String way,String company);
    }
}
