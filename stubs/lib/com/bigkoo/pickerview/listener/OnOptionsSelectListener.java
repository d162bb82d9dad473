// Stand-in for the options picker's listener of the picker library (com.bigkoo.pickerview), which
// is not served here.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
