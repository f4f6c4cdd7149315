/*
 * Stand-in for the outside SDK "com.hdgq.locationlib" (the national freight platform's waybill
 * location reporting SDK), which no reachable registry serves. Plain stand-in holding only what
 * this app calls; the platform cannot be reached from here, so its calls succeed locally.
 * LocationOpenApi: init, start and stop of waybill reporting; each tells its listener
 * onSuccess() on the main thread.
 */
package com.hdgq.locationlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

import java.util.Arrays;

public class LocationOpenApi {

    private static final String TAG = "LocationOpenApi";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Sets up the SDK with the app's platform credentials and environment (e.g. "debug"). */
    public static void init(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        Log.i(TAG, "init (" + environment + ")");
        succeed(listener);
    }

    /** Starts location reporting for the given waybills. */
    public static void start(Context context, ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        Log.i(TAG, "start " + Arrays.toString(shippingNoteInfos));
        succeed(listener);
    }

    /** Stops location reporting for the given waybills. */
    public static void stop(Context context, ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        Log.i(TAG, "stop " + Arrays.toString(shippingNoteInfos));
        succeed(listener);
    }

    private static void succeed(OnResultListener listener) {
        if (listener != null) {
            MAIN.post(listener::onSuccess);
        }
    }
}
