package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器
 * <p>
 * Shows offset items above and below the selected one (2 * offset + 1 rows of 40 dp). The list
 * scrolls freely and, when it comes to rest, snaps so that one item sits between the two lines in
 * the middle; that item is the selection and is reported to the OnWheelViewListener.
 */
public class WheelView extends ScrollView {

    private static final int ITEM_HEIGHT_DP = 40;
    private static final int CHECK_DELAY = 50;
    private static final int COLOR_SELECTED = 0xFF303235;
    private static final int COLOR_NORMAL = 0xFFAAABAC;

    private LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex = 0;
    private int itemHeight;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    /**
     * Runs every CHECK_DELAY ms after a touch ends, until the scroll position stops changing.
     */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            int index = Math.round(scrollY / (float) itemHeight);
            index = Math.max(0, Math.min(index, items.size() - 1));
            smoothScrollTo(0, index * itemHeight);
            select(index, true);
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        itemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        setBackground(new SelectionLinesDrawable());
    }

    /**
     * Rows shown above and below the selection. Set it before setItems.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        // Blank rows at both ends let the first and the last item reach the middle.
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        requestLayout();
        setSeletion(Math.min(selectedIndex, Math.max(items.size() - 1, 0)));
    }

    /**
     * Selects the item at position without telling the listener. May be called before setItems.
     */
    public void setSeletion(final int position) {
        selectedIndex = position;
        select(position, false);
        post(() -> scrollTo(0, position * itemHeight));
    }

    /**
     * Index of the selected item in the list given to setItems.
     */
    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        highlight(Math.round(t / (float) itemHeight));
    }

    private void select(int index, boolean notify) {
        selectedIndex = index;
        highlight(index);
        if (notify && onWheelViewListener != null && index >= 0 && index < items.size()) {
            onWheelViewListener.onSelected(index, items.get(index));
        }
    }

    private void highlight(int index) {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView textView = (TextView) views.getChildAt(i);
            textView.setTextColor(i == index + offset ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private TextView createView(String item) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        textView.setSingleLine(true);
        textView.setTextSize(16);
        textView.setText(item);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(COLOR_NORMAL);
        return textView;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Two lines framing the middle row. As the background it stays put while the items scroll.
     */
    private class SelectionLinesDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SelectionLinesDrawable() {
            paint.setColor(0xFFE1E4E7);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        public void draw(Canvas canvas) {
            int width = getBounds().width();
            canvas.drawLine(0, itemHeight * offset, width, itemHeight * offset, paint);
            canvas.drawLine(0, itemHeight * (offset + 1), width, itemHeight * (offset + 1), paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
