/*
 * Stand-in for the outside SDK "com.hdgq.locationlib" (the national freight platform's waybill
 * location reporting SDK), which no reachable registry serves. Plain stand-in holding only what
 * this app calls; the platform cannot be reached from here, so its calls succeed locally.
 * Told the outcome of an SDK call.
 */
package com.hdgq.locationlib.listener;

public interface OnResultListener {
    void onSuccess();

    void onFailure(String errorCode, String errorMsg);
}
