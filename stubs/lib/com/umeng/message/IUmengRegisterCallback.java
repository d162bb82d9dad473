// Stand-in for the push service SDK's registration callback (com.umeng.message), which is not
// served here.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
