// Stand-in for the common part of OkGo's POST/PUT request builders, which are not served here.
// The body is the one given to upRequestBody; without it the params go as a form, or as a
// multipart form when isMultipart(true) or a File param is given.
package com.lzy.okgo.request;

import android.text.TextUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest<T, R>> extends Request<T, R> {
    private final LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();
    private RequestBody requestBody;
    private boolean multipart;

    BodyRequest(String url) {
        super(url);
    }

    public R upRequestBody(RequestBody body) {
        requestBody = body;
        return self();
    }

    public R isMultipart(boolean multipart) {
        this.multipart = multipart;
        return self();
    }

    public R params(String key, File file) {
        if (!TextUtils.isEmpty(key)) {
            files.put(key, file);
        }
        return self();
    }

    protected RequestBody body() {
        if (requestBody != null) {
            return requestBody;
        }
        if ((multipart || !files.isEmpty()) && (params.size() + files.size()) > 0) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
                builder.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(
                        MediaType.parse(type == null ? "application/octet-stream" : type), file.getValue()));
            }
            return builder.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return form.build();
    }
}
