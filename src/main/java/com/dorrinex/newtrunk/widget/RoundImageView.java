/*
 * Clips the image to a rounded rectangle the size of the whole view. Each draw rebuilds the path
 * at the current size, clips the canvas to it, lets the image view draw inside, then restores the
 * canvas.
 */
package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片
 * <p>
 * Draws its image clipped to the view's bounds with 6 dp rounded corners.
 */
public class RoundImageView extends AppCompatImageView {

    private static final int RADIUS_DP = 6;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 6 dp is turned into pixels here; for example, at density 3 the radius is 18 px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Restoring to this count after drawing keeps the clip from cutting whatever is drawn on
        // this canvas afterwards.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
