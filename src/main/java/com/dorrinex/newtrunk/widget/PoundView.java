package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrinex.newtrunk.R;

/**
 * 磅单图片
 * <p>
 * A 120 dp tall frame holding one weighbridge-slip picture. It shows the upload icon until a
 * picture is set, either with setImageBitmap or by loading into getIvPound. Clicks go to the
 * listener set on the view itself.
 */
public class PoundView extends FrameLayout {

    private static final int HEIGHT_DP = 120;

    private ImageView ivPound;

    public PoundView(Context context) {
        super(context);
        init(context);
    }

    public PoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.common_edit_shape);
        ivPound = new ImageView(context);
        ivPound.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivPound.setImageResource(R.mipmap.shbd_icon);
        int height = (int) (HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        addView(ivPound, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public ImageView getIvPound() {
        return ivPound;
    }

    public void setImageBitmap(Bitmap bitmap) {
        ivPound.setImageBitmap(bitmap);
    }
}
