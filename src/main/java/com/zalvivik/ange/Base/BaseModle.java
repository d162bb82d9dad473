/*
 * Contract for the HTTP layer that presenters call: POST, PUT and GET requests with string or
 * object parameters, plus file uploads. Every method delivers its result asynchronously through an
 * OkGo StringCallback rather than a return value.
 */
package com.zalvivik.ange.Base;

import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.HashMap;

public abstract class BaseModle {

    public abstract void requestPostHttpModel(String URL, StringCallback callback);

    public abstract void requestPostHttpModel(String URL, HashMap<String, String> param, StringCallback callback);

    public abstract void requestPutHttpModel(String URL, HashMap<String, String> param, StringCallback callback);

    public abstract void requestPostHttpModelWithObject(String URL, HashMap<String, Object> param, StringCallback callback);

    /**
     * Upload variants differ by whether a file name is supplied and by the second form-field
     * variant.
     */
    public abstract void requestPostFile(String URL, File file, String fileName, StringCallback callback);

    public abstract void requestPostFile2(String URL, File file, String fileName, StringCallback callback);

    public abstract void requestPostFile(String URL, File file, StringCallback callback);

    public abstract void requestGetHttpModel(String URL, StringCallback callback);

    public abstract void requestGetHttpModel(String URL, HashMap<String, String> param, StringCallback callback);
}
