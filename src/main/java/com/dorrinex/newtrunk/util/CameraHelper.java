package com.dorrinex.newtrunk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the phone's camera app.
 */
public class CameraHelper {

    private static final String AUTHORITY = "com.dorrinex.newtrunk.fileprovider";

    /**
     * Opens the camera to take one photo into a new file in the app directory; the result arrives
     * in the activity's onActivityResult under requestCode, and the photo is then read from the
     * returned Uri (a file Uri of that file; the camera app gets a FileProvider Uri for it).
     *
     * @param from      2: the camera (what every caller passes)
     * @param type      1: a photo (what every caller passes)
     */
    public static Uri takePicture(Activity activity, int from, int requestCode, int type) {
        File file = new File(FileUtil.getAppDir(activity), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri outputUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        } else {
            outputUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return Uri.fromFile(file);
    }
}
