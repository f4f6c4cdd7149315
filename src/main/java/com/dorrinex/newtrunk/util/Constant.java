package com.dorrinex.newtrunk.util;

import android.Manifest;

/**
 * App-wide settings.
 */
public class Constant {

    /**
     * false: a debug build. It lets the login screen's logo (long press) open ConfigActivity to
     * change the server address, and picks the test values of the face service below.
     */
    public static final boolean isRelease = false;

    /**
     * Permissions needed before the camera is opened to photograph a document.
     */
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /*
     * App id and licence of the face verification service. No id or licence has been issued for
     * this build, so they are empty and the face service refuses to start (its licence check stays
     * in force).
     */
    public static final String WB_APPID = "";
    public static final String TEST_WB_APPID = "";
    public static final String KEY_LICENSE = "";
    public static final String TEST_KEY_LICENSE = "";
}
