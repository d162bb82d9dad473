// Stand-in for the freight-monitoring SDK's result listener (com.hdgq.locationlib.listener), which
// is not served here.
package com.hdgq.locationlib.listener;

public interface OnResultListener {
    void onSuccess();

    void onFailure(String code, String message);
}
