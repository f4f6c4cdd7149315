package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrinex.newtrunk.R;

/**
 * 证件照片卡片
 * <p>
 * A card-shaped frame (as wide as its parent allows, 0.63 times as tall, the ratio of an ID card)
 * that shows "点击上传" until a photo is set: a new one with setRealBitmap or a stored one by its
 * full URL with setRealUrl. Clicks go to the listener set on the view itself.
 */
public class RealCardView extends FrameLayout {

    private static final float CARD_RATIO = 0.63f;

    private ImageView ivCard;
    private TextView tvHint;

    public RealCardView(Context context) {
        super(context);
        init(context);
    }

    public RealCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RealCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.common_edit_shape);
        ivCard = new ImageView(context);
        ivCard.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(ivCard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvHint = new TextView(context);
        tvHint.setText(R.string.widget_real_card_hint);
        tvHint.setTextColor(getResources().getColor(R.color.common_959595));
        tvHint.setTextSize(14);
        addView(tvHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * CARD_RATIO);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setRealBitmap(Bitmap bitmap) {
        ivCard.setImageBitmap(bitmap);
        tvHint.setVisibility(View.GONE);
    }

    /**
     * An empty url leaves the card as it is.
     */
    public void setRealUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        tvHint.setVisibility(View.GONE);
        Glide.with(getContext()).load(url).into(ivCard);
    }
}
