// Stand-in for OkGo's GET request builder (com.lzy.okgo.request.GetRequest), which is not served
// here. The params go in the query string.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected String buildUrl() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null || params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if ("".equals(parsed.encodedQuery())) {
            builder.query(null);
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected okhttp3.Request buildRequest(okhttp3.Request.Builder builder) {
        return builder.get().build();
    }
}
