package com.dorrinex.newtrunk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用下拉弹窗（城市选择等）
 * <p>
 * Built with its Builder: the layout to show, its size, an animation style, a ViewInterface that
 * wires up the inflated layout, and how far to dim the activity behind it (1 = not at all). The
 * dim is undone when the popup closes, whichever way that happens.
 */
public class CommonCityPopupWindow extends PopupWindow {

    private final Context mContext;

    private CommonCityPopupWindow(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackGroundLevel(mContext, 1.0f);
    }

    /**
     * 0.0 is black and 1.0 unchanged. Only an activity's window can be dimmed.
     */
    private static void setBackGroundLevel(Context context, float level) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = level;
        window.setAttributes(lp);
    }

    /**
     * Hands the inflated layout over to be wired up (lists, adapters, listeners).
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {

        private final Context context;
        private int layoutResId;
        private int width;
        private int height;
        private int animationStyle = -1;
        private float backGroundLevel = 1.0f;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        /**
         * Inflates the layout and dims the activity at once; the caller then shows the popup.
         */
        public CommonCityPopupWindow create() {
            CommonCityPopupWindow popupWindow = new CommonCityPopupWindow(context);
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            popupWindow.setContentView(view);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            if (animationStyle != -1) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            popupWindow.setFocusable(true);
            // A background is needed for a touch outside to close the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            if (listener != null) {
                listener.getChildView(view, layoutResId);
            }
            CommonCityPopupWindow.setBackGroundLevel(context, backGroundLevel);
            return popupWindow;
        }
    }
}
