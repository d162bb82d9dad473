// Stand-in for the push service SDK's agent (com.umeng.message.PushAgent), which is not served
// here: there is no push service, so it records nothing and sends nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Would report an app start to the push service; there is none. */
    public void onAppStart() {
    }
}
