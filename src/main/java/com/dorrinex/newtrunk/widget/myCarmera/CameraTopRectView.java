/*
 * Draws a camera framing overlay: the screen outside a centered rectangle is shaded translucent
 * black, and white L-shaped marks sit at the four corners. All geometry is worked out in init from
 * the screen size through DensityHelper, once at construction and again whenever setType changes
 * the width mode. onDraw only paints from those cached fields. The getters give the frame bounds
 * in pixels.
 */
package com.dorrinex.newtrunk.widget.myCarmera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorrinex.newtrunk.util.DensityHelper;

public class CameraTopRectView extends View {

    /**
     * TYPE_BILL and TYPE_CARD are frame widths in dp; TYPE_HEIGHT is a frame height in dp used on
     * shorter screens.
     */
    public static final int TYPE_BILL = 220;
    public static final int TYPE_CARD = 300;
    public static final int TYPE_HEIGHT = 450;
    private static final int TOP_BAR_HEIGHT = 50;

    private static final int BOTTOM_BTN_HEIGHT = 66;

    /**
     * Used in dp for the stroke width but as raw pixels for the overhang of the horizontal corner
     * marks in onDraw.
     */
    private static final int LINE_WIDTH = 5;

    private Paint backPaint, linePaint;

    private int panelWidth, panelHeght;
    private int rectHeght, rectWidth;
    /**
     * A value of 1, the default, selects the TYPE_BILL width; any other value selects TYPE_CARD.
     */
    private int type = 1;
    private int viewWidth;
    private int viewHeight;
    private int rectLeft, rectTop, rectRight, rectBottom;
    private int lineLen, lineWidht;
    private Activity activity;

    /**
     * The context is cast to Activity, so inflating this view with any other context throws
     * ClassCastException.
     */
    public CameraTopRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init((Activity) context);
    }

    /**
     * Reruns init so every bound and paint is rebuilt for the new width, then requests a redraw.
     */
    public void setType(int type) {
        this.type = type;
        this.init(activity);
        invalidate();
    }

    private void init(Activity activity) {
        this.activity = activity;
        this.panelWidth = DensityHelper.getScreenWidth(this.activity);
        this.panelHeght = DensityHelper.getScreenHeight(this.activity);
        // 116 dp is TOP_BAR_HEIGHT plus BOTTOM_BTN_HEIGHT (50 + 66) taken off the screen height.
        this.viewHeight = this.panelHeght - DensityHelper.dip2px(this.activity, 116);
        this.viewWidth = this.panelWidth;
        if (type == 1) {
            this.rectWidth = DensityHelper.dip2px(this.activity, TYPE_BILL);
        } else {
            this.rectWidth = DensityHelper.dip2px(this.activity, TYPE_CARD);
        }
        // Centers the frame horizontally. Example: on a 1080 px wide screen at density 3, a 220 dp
        // width is 660 px, giving left 210 and right 870.
        this.rectLeft = (this.viewWidth - this.rectWidth) / 2;
        // The 1280 threshold is compared with the pixel height, not dp. Taller screens get an 80
        // dp top margin and a bottom 180 dp above the screen edge.
        if (this.panelHeght > 1280) {
            this.rectHeght = DensityHelper.dip2px(this.activity, 520);
            this.rectTop = DensityHelper.dip2px(this.activity, 80);
            this.rectBottom = this.panelHeght - DensityHelper.dip2px(this.activity, 180);
        } else {
            this.rectHeght = DensityHelper.dip2px(this.activity, TYPE_HEIGHT);
            this.rectTop = DensityHelper.dip2px(this.activity, TOP_BAR_HEIGHT);
            this.rectBottom = this.panelHeght - DensityHelper.dip2px(this.activity, 140);
        }
        this.rectRight = this.rectLeft + this.rectWidth;

        this.lineLen = DensityHelper.dip2px(this.activity, 23);
        this.lineWidht = DensityHelper.dip2px(this.activity, LINE_WIDTH);
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(this.lineWidht);
        // 设置透明度
        this.linePaint.setAlpha(255);

        this.backPaint = new Paint();
        this.backPaint.setColor(Color.parseColor("#aa000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The four shaded bands reach half a stroke inside the frame line, meeting the corner
        // marks' inner edge so no gap is left.
        canvas.drawRect(0, 0, this.panelWidth, this.rectTop + this.lineWidht / 2, this.backPaint);
        canvas.drawRect(0, this.rectTop + this.lineWidht / 2, this.rectLeft + this.lineWidht / 2,
                this.rectBottom - this.lineWidht / 2, this.backPaint);
        canvas.drawRect(0, this.rectBottom - this.lineWidht / 2, this.panelWidth, this.panelHeght, this.backPaint);
        canvas.drawRect(this.rectRight - this.lineWidht / 2, this.rectTop + this.lineWidht / 2, this.panelWidth,
                this.rectBottom - this.lineWidht / 2, this.backPaint);

        // Each horizontal corner mark starts LINE_WIDTH pixels outside the corner so it covers the
        // end of the vertical mark.
        canvas.drawLine(this.rectLeft - LINE_WIDTH, this.rectTop, this.rectLeft + this.lineLen, this.rectTop,
                this.linePaint);
        canvas.drawLine(this.rectRight - this.lineLen, this.rectTop, this.rectRight + LINE_WIDTH, this.rectTop,
                this.linePaint);
        canvas.drawLine(this.rectLeft, this.rectTop, this.rectLeft, this.rectTop + this.lineLen, this.linePaint);
        canvas.drawLine(this.rectRight, this.rectTop, this.rectRight, this.rectTop + this.lineLen, this.linePaint);
        canvas.drawLine(this.rectLeft - LINE_WIDTH, this.rectBottom, this.rectLeft + this.lineLen, this.rectBottom,
                this.linePaint);
        canvas.drawLine(this.rectRight - this.lineLen, this.rectBottom, this.rectRight + LINE_WIDTH,
                this.rectBottom, this.linePaint);
        canvas.drawLine(this.rectLeft, this.rectBottom - this.lineLen, this.rectLeft, this.rectBottom, this.linePaint);
        canvas.drawLine(this.rectRight, this.rectBottom - this.lineLen, this.rectRight, this.rectBottom, this.linePaint);

    }

    public int getRectLeft() {
        return this.rectLeft;
    }

    public int getRectTop() {
        return this.rectTop;
    }

    public int getRectRight() {
        return this.rectRight;
    }

    public int getRectBottom() {
        return this.rectBottom;
    }

    /**
     * Recomputes the width from type instead of returning the cached field; both come from the
     * same dip2px calls.
     */
    public int getRectWidth() {
        if (type == 1) {
            return DensityHelper.dip2px(activity, TYPE_BILL);
        } else {
            return DensityHelper.dip2px(activity, TYPE_CARD);
        }
    }

    public int getRectHeght() {
        return this.rectHeght;
    }

    public int getViewWidth() {
        return this.viewWidth;
    }

    public int getViewHeight() {
        return this.viewHeight;
    }
}
