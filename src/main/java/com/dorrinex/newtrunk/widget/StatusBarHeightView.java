/*
 * Reserves the height of the system status bar in one of two modes, read once from an integer
 * styleable attribute when the view is built. Type 0, the default, measures to exactly that
 * height; type 1 keeps normal LinearLayout measuring and adds that height as top padding.
 */
package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dorrinex.newtrunk.R;

public class StatusBarHeightView extends LinearLayout {

    // 占位View的作用就是来占位状态栏的高度
    // 类型分为状态样式View和占位View
    private int type;
    /**
     * Pixel height of the status bar; it stays 0 before KitKat or when the system dimen is not
     * found.
     */
    private int statusBarHeight;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // 获取系统状态栏的高度
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (resId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            }
        } else {
            statusBarHeight = 0;
        }

        if (attrs != null) {
            final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Index 0 is the first attribute in the StatusBarHeightView styleable. A value other
            // than 0 or 1 gets neither the padding nor the fixed height.
            type = array.getInt(0, 0);
            array.recycle();
        }

        // 设置padding状态栏的高度
        if (type == 1) {
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 占位View只专注于宽度，高度写死，为状态栏的高度。
        if (type == 0) {
            // Height ignores heightMeasureSpec and the children: with a 72 px bar, say, the view
            // is 72 px tall while its width follows the parent spec.
            this.setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
