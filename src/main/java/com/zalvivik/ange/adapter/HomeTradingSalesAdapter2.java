/*
 * Shows sales-trading entries as a flat RecyclerView list with no header. Each adapter position
 * indexes data directly, and each row shows a Glide-loaded goods image, the name with its
 * specification, a price per unit and a storage location. A tap reports the data index through
 * OnItemClickListener. setData only stores the list, so the caller must refresh the adapter.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.TradingSalesBean;

import java.util.List;

public class HomeTradingSalesAdapter2 extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Null until setData is called; getItemCount reports 0 rows in that case.
     */
    List<TradingSalesBean.DataBean> data;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setData(List<TradingSalesBean.DataBean> data) {
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only one view type exists, so every row uses item_sales_trading.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sales_trading, parent, false);
            return new ViewHolder(view, viewType);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ViewHolder viewHolde2r = (ViewHolder) holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Without a header, the reported position is the index into data.
                        onItemClickListener.onClickListener(position );
                    }
                }
            });
        // A new options object is built on each bind. ic_no_goods is shown while the image loads
        // and also when the load fails, such as for a missing image address.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_no_goods);
        options.error(R.drawable.ic_no_goods);
            Glide.with(holder.itemView.getContext()).load(data.get(position).getResource_goods_images()).apply(options).into(viewHolde2r.ic_img);
            // The name and specification are joined with no separator.
            viewHolde2r.tv_name.setText(data.get(position).getGoods_name() + data.get(position).getSpecification() + "");
            // A price of 12.5 with unit "kg" is shown as "¥12.5/kg".
            viewHolde2r.tv_price.setText("¥" + data.get(position).getGoods_price() + "/" + data.get(position).getUnit() + "");
            viewHolde2r.tv_desc.setText(data.get(position ).getStorage_location());
    }

    @Override
    public int getItemCount() {
            return data==null?0:data.size();

    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Caches the image view and the three text views of item_sales_trading.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ic_img;
        TextView tv_name;
        TextView tv_price;
        TextView tv_desc;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ic_img = itemView.findViewById(R.id.ic_img);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onClickListener(int position);
    }

}
