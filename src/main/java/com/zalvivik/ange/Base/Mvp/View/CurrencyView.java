/*
 * Receives CurrencyPresenter replies: raw JSON with its type tag, or a failure.
 */
package com.zalvivik.ange.Base.Mvp.View;

import com.zalvivik.ange.Base.BaseView;

public interface CurrencyView extends BaseView {
    void requestCurrencyView(int type,String str);

    void requestCurrencyViewFailed();
}
