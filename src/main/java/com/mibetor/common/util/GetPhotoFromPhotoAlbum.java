package com.mibetor.common.util;

import android.content.Context;
import android.net.Uri;

/**
 * A photo picked from the album.
 */
public class GetPhotoFromPhotoAlbum {

    /**
     * The file path of the picked photo (see FileUtil.getFilePathByUri).
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        return FileUtil.getFilePathByUri(context, uri);
    }
}
