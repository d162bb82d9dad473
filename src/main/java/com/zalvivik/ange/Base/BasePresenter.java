package com.zalvivik.ange.Base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Holds the view between attchView and dettchView, and the model, which it makes itself from the
 * subclass's type argument M (e.g. CurrencyPresenter makes its CurrencyModel).
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModle> {

    private V v;
    private M modle;

    @SuppressWarnings("unchecked")
    public BasePresenter() {
        Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        try {
            modle = ((Class<M>) types[1]).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void attchView(V view) {
        this.v = view;
    }

    public void dettchView() {
        this.v = null;
    }

    public V getV() {
        return v;
    }

    public M getmodle() {
        return modle;
    }
}
