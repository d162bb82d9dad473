// Stand-in for OkGo's PUT request builder (com.lzy.okgo.request.PutRequest), which is not served
// here.
package com.lzy.okgo.request;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest(okhttp3.Request.Builder builder) {
        return builder.put(body()).build();
    }
}
