/*
 * Minimal view contract presenters call back into to show messages.
 */
package com.zalvivik.ange.Base;

public interface BaseView {

    void showToast(String s);
}
