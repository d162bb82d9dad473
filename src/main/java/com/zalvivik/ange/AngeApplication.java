/*
 * Registers the device with Umeng push when the process starts. The token arrives later through
 * the callback and goes into the static Const.DeviceId, so code that reads it before then sees its
 * earlier value. A failed registration is only logged, with both error strings.
 */
package com.zalvivik.ange;

import android.app.Application;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.zalvivik.ange.utils.Const;

public class AngeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //注册推送，设备号用于绑定设备
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Const.DeviceId = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("PushAgent", "注册失败=s" + s + "   s1=" + s1);
            }
        });
    }
}
