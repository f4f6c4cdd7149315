/*
 * Draws a rounded progress bar with a percentage label for updates. The caller sets maxProgress,
 * then drives progress through setProgress or incrementProgressBy, each of which requests a
 * redraw. onMeasure caches the view size, and onDraw derives the bar width and the label from
 * progress divided by maxProgress.
 */
package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorrinex.newtrunk.util.CommonUtil;

/**
 * 更新的进度条
 */

public class UpdateProgressView extends View {


    private RectF backgroundRect;
    private RectF realProgressRect;

    private Paint mBackgroundPaint;
    // 进度条
    private Paint mRealProgressPaint;
    private int progress;
    private int viewWidth;
    private int viewHeight;
    private Rect bounds;
    private Context context;
    /**
     * Held as a float so that progress / maxProgress divides in floating point. It is 0 until
     * setMaxProgress is called, so a positive maximum must be set before progress is drawn.
     */
    private float maxProgress;

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
    }

    public UpdateProgressView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UpdateProgressView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        init();

    }

    private void init() {

        bounds = new Rect();
        backgroundRect = new RectF();
        realProgressRect = new RectF();
        mBackgroundPaint = new Paint();
        mRealProgressPaint = new Paint();

        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(Color.parseColor("#e1e1e1"));

        mRealProgressPaint.setAntiAlias(true);
        mRealProgressPaint.setColor(Color.parseColor("#b20016"));

        // The same paint draws the filled bar and the label, so both share its color; the 14 dp
        // text size affects only the label.
        mRealProgressPaint.setTextSize(CommonUtil.parseDip2px(context,14));

    }

    public UpdateProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Adds to the current value with no clamping, so repeated increments can pass maxProgress.
     */
    public void incrementProgressBy(int progress) {
        this.progress += progress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {


        backgroundRect.left = 0;
        // The track is a 4 dp band lying between 7 dp and 3 dp above the vertical center.
        backgroundRect.top = viewHeight / 2 - CommonUtil.parseDip2px(context,7);
        backgroundRect.right = viewWidth;
        backgroundRect.bottom = viewHeight / 2 - CommonUtil.parseDip2px(context,3);

        realProgressRect.left = 0;
        realProgressRect.top = viewHeight / 2 - CommonUtil.parseDip2px(context,7);
        // Example: progress 30 of maxProgress 120 in a 400 px wide view fills 100 px, and the
        // label reads 25%.
        realProgressRect.right = progress / maxProgress * viewWidth;
        realProgressRect.bottom = viewHeight / 2 - CommonUtil.parseDip2px(context,3);

        canvas.drawRoundRect(backgroundRect,6,6,mBackgroundPaint);
        canvas.drawRoundRect(realProgressRect,6,6,mRealProgressPaint);
        // The cast to long truncates, so 99.9 shows as 99%.
        String progressText = (long)(progress / maxProgress * 100) + "%";
        mRealProgressPaint.getTextBounds(progressText,0,progressText.length(),bounds);
        float width = bounds.width();

        // The label is right-aligned 3 dp inside the right edge using its measured width. Its
        // baseline sits 17 dp below the center, under the bar.
        canvas.drawText(progressText,viewWidth - width - CommonUtil.parseDip2px(context,3),viewHeight /2f + CommonUtil.parseDip2px(context,17),mRealProgressPaint);

    }}
