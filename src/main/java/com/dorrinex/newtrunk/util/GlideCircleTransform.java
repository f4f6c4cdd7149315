/*
 * Crops each bitmap Glide hands it into a circle, with an optional stroked ring on top. transform
 * passes straight to circleCrop, which cuts a centred square from the source and paints it through
 * a BitmapShader as a circle onto a bitmap taken from Glide's pool or newly created. The border
 * paint and width are set only by the three-argument constructor. Without them the ring step is
 * skipped and getId leaves them out of the cache key.
 */
package com.dorrinex.newtrunk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Stays null after the one-argument constructor, and both circleCrop and getId test it to
     * decide whether a border exists.
     */
    private Paint mBorderPaint;
    private float mBorderWidth;

    public GlideCircleTransform(Context context) {
        super(context);
    }

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        // Converts dp to pixels with the system density; for example, borderWidth 2 at density 3
        // gives a 6 px stroke.
        mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;

        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Side is the shorter edge minus half the border. A 300x200 source with a 6 px border
        // gives 200 - 3 = 197; with no border the width is 0, so the side is the full shorter
        // edge.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
        // Centres the square: (300 - 197) / 2 = 51 and (200 - 197) / 2 = 1, truncated by integer
        // division.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Shader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        //绘制边框
        if (mBorderPaint != null) {
            // A stroke is centred on its path, so insetting the radius by half the width keeps the
            // ring inside the bitmap: r 98.5 with a 6 px stroke gives 95.5.
            float borderRadius = r - mBorderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, mBorderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        // The id includes the border width and colour, so bordered and borderless results differ.
        return getClass().getName()
                + (mBorderPaint == null ? "" : "-" + mBorderWidth + "-" + mBorderPaint.getColor());
    }

}
