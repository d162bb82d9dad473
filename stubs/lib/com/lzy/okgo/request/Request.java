// Stand-in for the common part of OkGo's request builders, which are not served here. The request
// is sent through OkGo.getInstance().getOkHttpClient() and the callback runs on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Builds an OkHttp request from the URL, tag and headers, lets the subclass set the method and
 * body, and sends it on the client from OkGo.getInstance(). Every outcome reaches the callback as
 * a Response posted to the main thread. An error while building, a network failure, a failed body
 * read and a non-2xx status all go to onError, and a non-2xx status keeps its body.
 */
public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
    private Object tag;

    Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    /** An empty key adds nothing. */
    public R params(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            params.put(key, value);
        }
        return self();
    }

    /** The URL as it is sent, query included. */
    public String getCacheKey() {
        return buildUrl();
    }

    protected String buildUrl() {
        return url;
    }

    /** Sets the method (and body) and builds the request. */
    protected abstract okhttp3.Request buildRequest(okhttp3.Request.Builder builder);

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Call call;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(buildUrl()).tag(tag);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest(builder));
        } catch (Exception e) {
            deliver(main, callback, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    deliver(main, callback, null, e);
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    deliver(main, callback, body, null);
                } else {
                    deliver(main, callback, body,
                            new IOException("HTTP " + response.code() + " " + response.message()));
                }
            }
        });
    }

    private static void deliver(Handler main, final StringCallback callback, final String body,
                                final Throwable error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Response<String> response = new Response<String>(body, error);
                if (error == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
