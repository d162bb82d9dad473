/*
 * Turns each view request into a model HTTP call and sends the string reply back to the attached
 * CurrencyView. Every public method forwards its endpoint, parameters or file to a matching
 * getmodle() call, together with a callback built by stringCallback that carries the caller's type
 * tag, so one view can tell several requests apart. The callback reads the reply's result code and
 * answers the login, verification and code-0 cases itself with a toast; it passes every other
 * reply unparsed to requestCurrencyView, while network errors and parse failures go to
 * requestCurrencyViewFailed.
 */
package com.zalvivik.ange.Base.Mvp.Presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BasePresenter;
import com.zalvivik.ange.Base.Mvp.Model.CurrencyModel;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.bean.MyResultBean;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class CurrencyPresenter extends BasePresenter<CurrencyView, CurrencyModel> {

    /**
     * type is never sent to the server; the callback only captures it and hands it back unchanged,
     * e.g. 2 for a bind-card submit reply.
     */
    public void requestPost(final int type, String mthod) {
        getmodle().requestPostHttpModel(mthod, stringCallback(type));
    }

    public void requestPost(final int type, String mthod, HashMap<String, String> params) {
        getmodle().requestPostHttpModel(mthod, params, stringCallback(type));
    }

    public void requestPut(final int type, String mthod, HashMap<String, String> params) {
        getmodle().requestPutHttpModel(mthod, params, stringCallback(type));
    }

    /**
     * Takes the same arguments as requestPost but uses the model's requestPostHttpModel2 variant.
     */
    public void requestPostTrade(final int type, String mthod, HashMap<String, String> params) {
        getmodle().requestPostHttpModel2(mthod, params, stringCallback(type));
    }

    public void requestGetTrade(final int type, String mthod, HashMap<String, String> params) {
        getmodle().requestGetHttpModel(mthod, params, stringCallback(type));
    }

    public void requestPostWithObject(final int type, String mthod, HashMap<String, Object> params) {
        getmodle().requestPostHttpModelWithObject(mthod, params, stringCallback(type));
    }

    public void requestPostTradeWithObject(final int type, String mthod, HashMap<String, Object> params) {
        getmodle().requestPostTradeHttpModelWithObject(mthod, params, stringCallback(type));
    }

    public void requestPostFile(final int type, String mthod, File file, String name) {
        getmodle().requestPostFile(mthod, file, name, stringCallback(type));
    }

    public void requestPostFile2(final int type, String mthod, File file, String name) {
        getmodle().requestPostFile2(mthod, file, name, stringCallback(type));
    }

    public void requestPostFile(final int type, String mthod, File file) {
        getmodle().requestPostFile(mthod, file, stringCallback(type));
    }

    /**
     * Forwards exactly as the three-argument requestPost does.
     */
    public void requestPost2(final int type, String mthod, HashMap<String, String> params) {
        getmodle().requestPostHttpModel(mthod, params, stringCallback(type));
    }

    public void requestGet(final int type, String mthod) {
        getmodle().requestGetHttpModel(mthod, stringCallback(type));

    }

    /**
     * Puts m=api into the caller's own map before sending, so the map keeps that entry afterwards;
     * requestGet2 sends the map untouched.
     */
    public void requestGet(final int type, String mthod, HashMap<String, String> params) {
        params.put("m", "api");
        getmodle().requestGetHttpModel(mthod, params, stringCallback(type));

    }

    public void requestGet2(final int type, String mthod, HashMap<String, String> params) {

        getmodle().requestGetHttpModel(mthod, params, stringCallback(type));
    }

    /**
     * Each request gets a new callback holding its own type, and the view is looked up when the
     * reply arrives, not when the request is made.
     */
    private StringCallback stringCallback(final int type) {
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The screen closed (dettchView) before the reply came: nothing is left to show it on.
                if (getV() == null) {
                    return;
                }
                try {
                    String result = response.body();
                    Log.e("URL", result);
                    MyResultBean b = new Gson().fromJson(result, MyResultBean.class);
                    // Codes are matched in the order -3, -4, 0. A null result skips all three and
                    // counts as success, while a null code inside a result throws and the catch
                    // reports failure.
                    if (b != null && b.getResult() != null && b.getResult().getCode().equals("-3")) {
                        getV().showToast("请先登录");
                        getV().requestCurrencyViewFailed();
                    } else if (b != null && b.getResult() != null && b.getResult().getCode().equals("-4")) {
                        getV().showToast("请先认证");
                        getV().requestCurrencyViewFailed();
                    } else if (b != null && b.getResult() != null && b.getResult().getCode().equals("0")) {
                        if (!TextUtils.isEmpty(b.getResult().getMessage())) {
                            getV().showToast(b.getResult().getMessage());
                            getV().requestCurrencyViewFailed();
                        } else {
                            getV().showToast("未知错误");
                        }
                    } else {
                        // Any other code, including success codes such as 1, reaches the view as
                        // raw JSON, which the view parses again itself.
                        getV().requestCurrencyView(type, result);
                    }
                } catch (Exception e) {
                    // If the caught exception is an InvocationTargetException, its target
                    // exception is logged as well.
                    if (e instanceof InvocationTargetException) {
                        Throwable targetException = ((InvocationTargetException) e).getTargetException();
                        Log.e("Exception", targetException.toString());
                    }
                    Log.e("Exception", "failed" + e.getMessage());
                    getV().requestCurrencyViewFailed();
                }

            }

            @Override
            public void onError(Response<String> response) {
                // The error is logged before the view check, so it is still logged after the
                // screen has gone.
                super.onError(response);
                Log.e("URL", "" + response.getException().getLocalizedMessage());
                if (getV() == null) {
                    return;
                }
                getV().requestCurrencyViewFailed();
            }
        };

    }


}
