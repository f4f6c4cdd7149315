/*
 * Clips the drawn image to a circle by applying a circular path to the canvas just before the
 * image view draws, and then restores the canvas.
 */
package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形图片
 * <p>
 * Draws its image clipped to the largest circle centred in the view.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused on every draw instead of allocating a Path each frame, and reset before it is
     * rebuilt.
     */
    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200×100 view the radius is 50, centred at (100, 50), so the sides of a wide image
        // are cut off.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving and restoring keeps the clip from affecting later drawing on the same canvas.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
