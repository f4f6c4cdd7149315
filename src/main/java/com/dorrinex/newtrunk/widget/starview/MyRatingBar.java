package com.dorrinex.newtrunk.widget.starview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrinex.newtrunk.R;

/**
 * 星级评分条
 * <p>
 * Five stars showing a rating from 0 to 5; a fractional rating lights the nearest whole number of
 * stars (4.5 lights 5, 4.4 lights 4). Unless it is an indicator, tapping star i lights stars 0 to
 * i.
 */
public class MyRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private static final int STAR_SPACE_DP = 4;

    private boolean isIndicator = true;

    public MyRatingBar(Context context) {
        super(context);
        init();
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int space = (int) (STAR_SPACE_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = space;
            }
            final int pos = i;
            star.setOnClickListener(v -> {
                if (!isIndicator) {
                    setStarRating(pos + 1);
                }
            });
            addView(star, lp);
        }
        setStarRating(0);
    }

    /**
     * false lets a tap change the rating; true (the default) only shows it.
     */
    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    public void setStarRating(float starRating) {
        int lit = Math.round(starRating);
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < lit ? R.drawable.rating_yes : R.drawable.rating_no);
        }
    }
}
