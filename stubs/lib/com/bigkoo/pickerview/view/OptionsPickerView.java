// Stand-in for the options picker dialog of the picker library (com.bigkoo.pickerview), which is
// not served here: one NumberPicker column per level given to setPicker, in a dialog with 确定/取消.
// The lower columns are refilled when a column above changes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.interfaces.IPickerViewData;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final Integer textColor;
    private final int textSizeSp;
    private List<?> items1;
    private List<?> items2;
    private List<?> items3;
    private NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             Integer textColor, int textSizeSp) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.textColor = textColor;
        this.textSizeSp = textSizeSp;
    }

    /** options2.get(i) belongs to options1.get(i); options3.get(i).get(j) to options2.get(i).get(j). */
    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
    }

    public void show() {
        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        picker1 = column(row);
        picker2 = items2 != null ? column(row) : null;
        picker3 = items2 != null && items3 != null ? column(row) : null;
        fill(picker1, items1);
        refill2();
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refill2();
            }
        });
        if (picker2 != null) {
            picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refill3();
                }
            });
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionsSelect(value(picker1), value(picker2), value(picker3), row);
                    }
                });
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }

    private NumberPicker column(LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has setTextColor and setTextSize only from API 29, so on older devices the
        // builder's colour and size are dropped, unlike the library's own wheel, which applies
        // them on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            if (textColor != null) {
                picker.setTextColor(textColor);
            }
            if (textSizeSp > 0) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                        context.getResources().getDisplayMetrics()));
            }
        }
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void refill2() {
        if (picker2 != null) {
            fill(picker2, at(items2, value(picker1)));
        }
        refill3();
    }

    private void refill3() {
        if (picker3 != null) {
            fill(picker3, at(at(items3, value(picker1)), value(picker2)));
        }
    }

    private static List<?> at(List<?> lists, int index) {
        if (lists != null && index < lists.size() && lists.get(index) instanceof List) {
            return (List<?>) lists.get(index);
        }
        return Collections.emptyList();
    }

    private static int value(NumberPicker picker) {
        return picker == null ? 0 : picker.getValue();
    }

    private static void fill(NumberPicker picker, List<?> items) {
        String[] names;
        if (items == null || items.isEmpty()) {
            names = new String[]{""};
            picker.setVisibility(View.INVISIBLE);
        } else {
            names = new String[items.size()];
            for (int i = 0; i < names.length; i++) {
                Object item = items.get(i);
                names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                        : String.valueOf(item);
            }
            picker.setVisibility(View.VISIBLE);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }
}
