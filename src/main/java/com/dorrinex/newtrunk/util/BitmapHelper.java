package com.dorrinex.newtrunk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads photos (documents, slips) scaled down for display and upload, and writes a bitmap to a
 * JPEG file for upload. A photo that cannot be read gives null.
 */
public class BitmapHelper {

    /**
     * Longest side of a photo shown on screen (document previews).
     */
    private static final int CREDIT_MAX_SIDE = 1080;

    /**
     * Longest side of a photo prepared for upload.
     */
    private static final int COMPRESS_MAX_SIDE = 1280;

    /**
     * JPEG quality of the upload files.
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * A document photo from a file path, scaled for display.
     */
    public static Bitmap getCreditBitmap(Context context, String path) {
        return decode(context, Uri.fromFile(new File(path)), CREDIT_MAX_SIDE);
    }

    /**
     * A document photo from a Uri (camera file or album pick), scaled for display.
     */
    public static Bitmap getCreditBitmap(Context context, Uri uri) {
        return decode(context, uri, CREDIT_MAX_SIDE);
    }

    /**
     * A photo from a Uri, scaled down for upload.
     */
    public static Bitmap getCompressedBitmap(Context context, Uri uri) {
        return decode(context, uri, COMPRESS_MAX_SIDE);
    }

    /**
     * Writes the bitmap as a JPEG file in the app directory and returns it; null when there is no
     * bitmap or the file cannot be written.
     */
    public static File getFileByCompressedBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(FileUtil.getAppDir(context), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    private static Bitmap decode(Context context, Uri uri, int maxSide) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = sampleSize(options, maxSide);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The power of two that brings the longer side down to maxSide or less.
     */
    private static int sampleSize(BitmapFactory.Options options, int maxSide) {
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }
}
