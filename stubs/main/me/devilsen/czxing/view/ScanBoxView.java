/*
 * Stand-in for the outside QR scanner library "me.devilsen.czxing" (camera barcode scanner), which
 * no reachable registry serves. Plain stand-in holding only what this app calls; there is no
 * camera here, so nothing is scanned live, but a picked image is decoded with zxing core.
 * ScanBoxView draws the scan frame: a border, its corners and a scan line, in settable colors.
 */
package me.devilsen.czxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

public class ScanBoxView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cornerColor = Color.parseColor("#3CB371");
    private int borderColor = Color.WHITE;
    private int scanLineColor = Color.parseColor("#3CB371");

    public ScanBoxView(Context context) {
        super(context);
    }

    public void setCornerColor(int color) {
        cornerColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /** Colors of the scan line; the first one is used. */
    public void setScanLineColor(List<Integer> colors) {
        if (colors != null && !colors.isEmpty() && colors.get(0) != null) {
            scanLineColor = colors.get(0);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        if (size <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        int right = left + size;
        int bottom = top + size;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(borderColor);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setStrokeWidth(4 * density);
        paint.setColor(cornerColor);
        float c = 20 * density;
        canvas.drawLine(left, top, left + c, top, paint);
        canvas.drawLine(left, top, left, top + c, paint);
        canvas.drawLine(right, top, right - c, top, paint);
        canvas.drawLine(right, top, right, top + c, paint);
        canvas.drawLine(left, bottom, left + c, bottom, paint);
        canvas.drawLine(left, bottom, left, bottom - c, paint);
        canvas.drawLine(right, bottom, right - c, bottom, paint);
        canvas.drawLine(right, bottom, right, bottom - c, paint);
        paint.setStrokeWidth(2 * density);
        paint.setColor(scanLineColor);
        canvas.drawLine(left, top + size / 2f, right, top + size / 2f, paint);
    }
}
