/*
 * Stand-in for the outside library "com.example.library" (its customview.LoadingView, a loading /
 * retry placeholder), which no reachable registry serves. This app only declares a field of this
 * type and implements its retry callback, so here it is a plain FrameLayout with that interface.
 */
package com.example.library.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoadingView extends FrameLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when the user asks to load again after a failure. */
    public interface OnRetryListener {
        void onRetry();
    }
}
