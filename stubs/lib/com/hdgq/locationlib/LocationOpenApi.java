// Stand-in for the freight-monitoring SDK's entry point (com.hdgq.locationlib.LocationOpenApi), a
// government service that cannot be reached here. It checks its arguments and answers the
// listener on the main thread; nothing is reported anywhere.
package com.hdgq.locationlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

public class LocationOpenApi {

    public static void init(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        String error = null;
        if (context == null) {
            error = "context is null";
        } else if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecurity)
                || TextUtils.isEmpty(enterpriseSenderCode)) {
            error = "appId, appSecurity and enterpriseSenderCode are required";
        }
        answer(listener, error);
    }

    public static void start(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        answer(listener, check(context, notes));
    }

    public static void stop(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        answer(listener, check(context, notes));
    }

    private static String check(Context context, ShippingNoteInfo[] notes) {
        if (context == null) {
            return "context is null";
        }
        if (notes == null || notes.length == 0) {
            return "no shipping note";
        }
        for (ShippingNoteInfo note : notes) {
            if (note == null || TextUtils.isEmpty(note.getShippingNoteNumber())
                    || TextUtils.isEmpty(note.getSerialNumber())
                    || TextUtils.isEmpty(note.getStartCountrySubdivisionCode())
                    || TextUtils.isEmpty(note.getEndCountrySubdivisionCode())) {
                return "shipping note number, serial number and region codes are required";
            }
        }
        return null;
    }

    private static void answer(final OnResultListener listener, final String error) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onSuccess();
                } else {
                    listener.onFailure("400", error);
                }
            }
        });
    }
}
