/*
 * Bottom sheet showing one BillDetailBean.DataBean: vehicle type and length, cargo name with
 * quantity and unit, the up_function value, and an admin note that falls back to "无" when empty.
 * setData stores the bean and writes straight into the views that onCreate finds, so it needs
 * onCreate to have run first. onCreate, for its part, renders any bean already stored in the field
 * and wires the close icon to dismiss.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.BillDetailBean;

public class GoodsDetailDialog extends BottomDialogBase {
    public GoodsDetailDialog(Context context) {
        super(context);
    }

    public void setData(BillDetailBean.DataBean dataBean) {
        bean = dataBean;
        // A null bean is stored but changes nothing on screen.
        if (bean != null) {
            view_goods_car.setText(bean.getVehicle_type() + "/" + bean.getVehicle_length());
            // Example: name "Steel", number 5 and unit "t" give "Steel/5t", since number and unit
            // are joined with no separator.
            view_goods_info.setText(bean.getCargo_name() + "/" + bean.getCargo_number() + bean.getCargo_unit());
            // Adding "" turns whatever getUp_function returns into text, so if it returns null the
            // view shows "null".
            tv_goods_zhuangxie.setText(bean.getUp_function() + "");
            // TextUtils.isEmpty covers both null and "", so either case shows the placeholder "无".
            if (TextUtils.isEmpty(bean.getAdmin_desc())) {
                tv_goods_note.setText("无");
            } else {
                tv_goods_note.setText(bean.getAdmin_desc());
            }
        }
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.view_goods_info);
        view_goods_car = findViewById(R.id.view_goods_car);
        view_goods_info = findViewById(R.id.view_goods_info);
        tv_goods_zhuangxie = findViewById(R.id.tv_goods_zhuangxie);
        tv_goods_note = findViewById(R.id.tv_goods_note);
        findViewById(R.id.iv_view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Renders a bean that was placed in the field before the views existed; with no bean, the
        // layout's own texts remain.
        if (bean != null) {
            view_goods_car.setText(bean.getVehicle_type() + "/" + bean.getVehicle_length() + "米");
            view_goods_info.setText(bean.getCargo_name() + "/" + bean.getCargo_number() + bean.getCargo_unit());
            tv_goods_zhuangxie.setText(bean.getUp_function() + "");
            if (TextUtils.isEmpty(bean.getAdmin_desc())) {
                tv_goods_note.setText("无");
            } else {
                tv_goods_note.setText(bean.getAdmin_desc());
            }
        }
    }

    BillDetailBean.DataBean bean;
    TextView view_goods_car;
    TextView view_goods_info;
    TextView tv_goods_zhuangxie;
    TextView tv_goods_note;
}
