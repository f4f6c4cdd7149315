/*
 * Checks and requests battery-optimisation exemption for the fixed package com.dorrinex.newtrunk,
 * and opens vendor-specific autostart or security screens. checkPhoneFirm maps Build.BRAND to a
 * vendor tag, and gotoWhiteListSetting uses that tag to choose which package or activity to start
 * through the two showActivity overloads. An exception from showActivity is what moves the Huawei,
 * OPPO and Samsung branches on to their next candidate.
 */
package com.dorrinex.newtrunk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;

/**
 * describe :  关于白名单注册的方法
 */
public class WhiteListUtil {

    //返回是否在电池优化白名单内
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isIgnoringBatteryOptimizations(Context ctx) {
        // Defaults to false, which is also the answer when no PowerManager is available. The
        // package name is fixed, so this checks that one package whatever ctx belongs to.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations("com.dorrinex.newtrunk");
        }
        return isIgnoring;
    }

    public static void requestIgnoreBatteryOptimizations(Context ctx) {
        try {
            // Opens the system prompt asking the user to exempt the package. A failure to start
            // it, such as no activity handling the action, is only logged.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:com.dorrinex.newtrunk"));
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showActivity(final String packageName, Context context) {
        // getLaunchIntentForPackage returns null for a package with no launch activity, and
        // startActivity then fails with an exception that the caller's fallback chain catches.
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    public static void showActivity(final String packageName, final String activityDir, Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityDir));
        // NEW_TASK allows starting from a non-Activity context. A missing package or activity
        // throws ActivityNotFoundException to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**      * 检测手机厂商      */
    public static String checkPhoneFirm() {
        // Matching uses the lower-cased brand, so "HONOR" becomes "honor" and maps to "isHuawei".
        // Any brand not listed returns an empty string.
        String brand = Build.BRAND.toLowerCase();
        if (brand.equals("huawei") || brand.equals("honor")) {
            return "isHuawei";
        } else if (brand.equals("xiaomi") && Build.BRAND != null) {
            return "isXiaomi";
        } else if (brand.equals("oppo") && Build.BRAND != null) {
            return "isOppo";
        } else if (brand.equals("vivo") && Build.BRAND != null) {
            return "isVivo";
        } else if (brand.equals("meizu") && Build.BRAND != null) {
            return "isMeizu";
        } else if (brand.equals("samsung") && Build.BRAND != null) {
            return "isSamsung";
        } else if (brand.equals("letv") && Build.BRAND != null) {
            return "isLetv";
        } else if (brand.equals("smartisan") && Build.BRAND != null) {
            return "isSmartisan";
        }
        return "";
    }


    public static void gotoWhiteListSetting(Context context) {
        // checkPhoneFirm is called again for each branch, but it gives the same tag every time on
        // a given device.
        if (checkPhoneFirm().equals("isHuawei")) {
            Log.i("xx", "huawei");
            try {
                showActivity("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", context);
            } catch (Exception e) {
                // A second Huawei screen, tried only when the first activity cannot be started. An
                // exception from this one reaches the caller.
                showActivity("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.bootstart.BootStartActivity", context);
            }
        } else if (checkPhoneFirm().equals("isXiaomi")) {
            // There is no fallback, so if this activity is missing the exception reaches the
            // caller.
            showActivity(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity", context);
        } else if (checkPhoneFirm().equals("isOppo")) {
            try {
                // Four OPPO packages are tried in order, and only an exception from the last one
                // reaches the caller.
                showActivity("com.coloros.phonemanager", context);
            } catch (Exception e) {
                try {
                    showActivity("com.oppo.safe", context);
                } catch (Exception e1) {
                    try {
                        showActivity("com.coloros.oppoguardelf", context);
                    } catch (Exception e2) {
                        showActivity("com.coloros.safecenter", context);
                    }
                }
            }
        } else if (checkPhoneFirm().equals("isVivo")) {
            // The Vivo, Meizu, Letv and Smartisan branches have no fallback, so a missing app
            // throws to the caller. An unrecognised brand matches no branch and nothing is opened.
            showActivity("com.iqoo.secure", context);
        } else if (checkPhoneFirm().equals("isMeizu")) {
            showActivity("com.meizu.safe", context);
        } else if (checkPhoneFirm().equals("isSamsung")) {
            try {
                // The sm_cn package is tried first, then com.samsung.android.sm, whose failure
                // reaches the caller.
                showActivity("com.samsung.android.sm_cn", context);
            } catch (Exception e) {
                showActivity("com.samsung.android.sm", context);
            }
        } else if (checkPhoneFirm().equals("isLetv")) {
            showActivity("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity", context);
        } else if (checkPhoneFirm().equals("isSmartisan")) {
            showActivity("com.smartisanos.security", context);
        }
    }

}
