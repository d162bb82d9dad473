// Stand-in for OkGo's POST request builder (com.lzy.okgo.request.PostRequest), which is not
// served here.
package com.lzy.okgo.request;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest(okhttp3.Request.Builder builder) {
        return builder.post(body()).build();
    }
}
