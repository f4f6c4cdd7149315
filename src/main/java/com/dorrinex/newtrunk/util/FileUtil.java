package com.dorrinex.newtrunk.util;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the app.
 */
public class FileUtil {

    /**
     * The app's directory for photos, crops and compressed uploads: the app's external files
     * directory, or its internal files directory when no external storage is mounted. Created if
     * missing.
     */
    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Decodes a Base64 string and writes the bytes to savePath, replacing the file.
     */
    public static void decoderBase64File(String base64Code, String savePath) throws IOException {
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            out.write(buffer);
        }
    }
}
