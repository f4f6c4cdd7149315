package com.dorrinex.newtrunk.widget.starview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 星级评分布局
 * <p>
 * A row of star pictures built from a StarLayoutParams. When the params are selectable, tapping
 * star i (counted from 0) lights stars 0 to i and tells the OnStarClickListener i. getLogic()
 * gives the current number of lit stars.
 */
public class StarLinearLayout extends LinearLayout {

    private StarLayoutParams mParams;
    private final Logic mLogic = new Logic();
    private OnStarClickListener mListener;

    public StarLinearLayout(Context context) {
        super(context);
        init();
    }

    public StarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Rebuilds the row from the params; the lit count is reset to their selectedStarNum.
     */
    public void setStarParams(StarLayoutParams params) {
        mParams = params;
        mLogic.curStarNum = params.getSelectedStarNum();
        removeAllViews();
        for (int i = 0; i < params.getTotalStarNum(); i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = params.getStarHorizontalSpace();
            }
            final int pos = i;
            if (params.isSelectable()) {
                star.setOnClickListener(v -> onStarClick(pos));
            }
            addView(star, lp);
        }
        refreshStars();
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        mListener = listener;
    }

    public Logic getLogic() {
        return mLogic;
    }

    private void onStarClick(int pos) {
        mLogic.curStarNum = pos + 1;
        refreshStars();
        if (mListener != null) {
            mListener.onStarClick(pos);
        }
    }

    private void refreshStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            // Each picture is shared by several stars, so every star gets its own copy.
            android.graphics.drawable.Drawable drawable = i < mLogic.curStarNum
                    ? mParams.getSelectedStar() : mParams.getNormalStar();
            if (drawable != null && drawable.getConstantState() != null) {
                drawable = drawable.getConstantState().newDrawable(getResources());
            }
            star.setImageDrawable(drawable);
        }
    }

    /**
     * State of the row: how many stars are lit.
     */
    public static class Logic {

        private int curStarNum;

        public int getCurStarNum() {
            return curStarNum;
        }
    }

    /**
     * pos is the tapped star counted from 0, so the lit count is pos + 1.
     */
    public interface OnStarClickListener {
        void onStarClick(int pos);
    }
}
