/*
 * Reports whether a permission is granted by comparing against 0, which is
 * PackageManager.PERMISSION_GRANTED.
 */
package com.dorrinex.newtrunk.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static boolean checkPermission(final Context context, final String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }

}
