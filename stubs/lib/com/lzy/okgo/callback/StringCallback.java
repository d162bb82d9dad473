// Stand-in for OkGo's string callback (com.lzy.okgo.callback.StringCallback), which is not served
// here. Both methods run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    /** An HTTP error status or a failed call; getException() tells why. */
    public void onError(Response<String> response) {
    }
}
