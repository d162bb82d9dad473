/*
 * Lists address entries by name and records a code for the tapped entry in public fields, stepping
 * through levels on successive taps. The public type counter decides which field a tap fills. The
 * caller reads proviceCode, cityCode, districtCode and cityName after the listener fires, and it
 * can reset type or swap the list with setData between levels.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.AddressBean;

import java.util.List;

public class MyCityAdapter extends RecyclerView.Adapter<MyCityAdapter.ViewHolder> implements View.OnClickListener {


    List<AddressBean> data;
    private OnItemClickListener onItemClickListener;
    /**
     * Level counter, raised by one on each tap before it is checked. It starts at 0, so with no
     * reset the first tap fills the city fields and the second fills the district field. The
     * province branch runs only if the caller sets type to -1 beforehand.
     */
    public int type;
    public String proviceCode;
    public String cityCode;
    public String districtCode;
    public String cityName;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setData(List<AddressBean> data) {
        this.data = data;
    }

    public List<AddressBean> getData() {
        return data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand, parent, false);
        return new ViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_name.setText(data.get(position).getCityName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Only counted while a listener is set. Once past 2, further taps store
                    // nothing, but the listener is still called.
                    type++;
                    if (type == 0) {
                        // Every level stores the entry's getCityCode value; only the city level
                        // also keeps the name.
                        proviceCode = data.get(position).getCityCode();
                    } else if (type == 1) {
                        cityCode = data.get(position).getCityCode();
                        cityName = data.get(position).getCityName();
                    } else if (type == 2) {
                        districtCode = data.get(position).getCityCode();
                    }
                    onItemClickListener.onClickListener(position);

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so no binding reads data before setData.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Holds the single name text view of item_brand.
     */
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
