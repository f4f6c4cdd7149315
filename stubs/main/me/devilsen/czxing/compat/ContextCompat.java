/*
 * Stand-in for the outside QR scanner library "me.devilsen.czxing" (camera barcode scanner), which
 * no reachable registry serves. Plain stand-in holding only what this app calls; there is no
 * camera here, so nothing is scanned live, but a picked image is decoded with zxing core.
 * Permission check, handed on to the platform.
 */
package me.devilsen.czxing.compat;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
