/*
 * Measures and clears the app's internal and external cache directories. getTotalCacheSize sums
 * file lengths recursively with getFolderSize and formats the total with getFormatSize.
 * clearAllCache runs deleteDir on each directory. The external directory is skipped in both when
 * the context returns null for it, and a missing or non-directory path counts as 0 bytes.
 */
package com.dorrinex.newtrunk.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache: its size and clearing it.
 */
public class DataCleanManager {

    /**
     * Size of the internal and external cache directories, e.g. "12.5KB" or "3.2MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        File externalCache = context.getExternalCacheDir();
        if (externalCache != null) {
            size += getFolderSize(externalCache);
        }
        return getFormatSize(size);
    }

    /**
     * Deletes the contents of the internal and external cache directories.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        File externalCache = context.getExternalCacheDir();
        if (externalCache != null) {
            deleteDir(externalCache);
        }
    }

    /**
     * Works depth-first, because File.delete fails on a non-empty directory, so children go before
     * their parent, and the cache directory itself is deleted last. The first child that cannot be
     * removed stops the walk with false and leaves later siblings in place; clearAllCache ignores
     * this result.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        // Also true when the file no longer exists, so a path removed in the meantime counts as
        // deleted.
        return dir == null || dir.delete() || !dir.exists();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * Anything below 1 MB is shown in KB with one decimal: 512 bytes gives "0.5KB" and 0 gives
     * "0.0KB". 1,572,864 bytes gives 1536 KB, then 1.5 MB, so "1.5MB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
