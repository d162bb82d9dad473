/*
 * Lists map-search Tip results by address text in a RecyclerView and reports the tapped position
 * through OnItemClickListener. The caller sets the list with setData, reads the chosen Tip back
 * through getData at the reported position, and refreshes the adapter itself.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;
import com.zalvivik.ange.R;

import java.util.List;

public class MyCityTipAdapter extends RecyclerView.Adapter<MyCityTipAdapter.ViewHolder> implements View.OnClickListener {


    List<Tip> data;
    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setData(List<Tip> data) {
        this.data = data;
    }

    public List<Tip> getData() {
        return data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the item_brand row layout, showing one line of text per tip.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand, parent, false);
        return new ViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row shows the tip's address, not its name.
        holder.tv_name.setText(data.get(position).getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is an index into data, so getData().get(position) returns the
                    // tapped Tip.
                    onItemClickListener.onClickListener(position);

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View view) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onClickListener(int position);
    }
}
