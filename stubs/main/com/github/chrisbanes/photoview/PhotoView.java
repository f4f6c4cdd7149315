/*
 * Stand-in for the outside library "com.github.chrisbanes.photoview" (PhotoView, a zoomable
 * ImageView), which no reachable registry serves. This app only shows a picture in it (Glide loads
 * into it), so here it is a plain ImageView that fits the picture to the view.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
