/*
 * Switches one container between four panels (loading, failure, empty and success) that are
 * inflated from one layout into this FrameLayout. Each show method sets exactly one panel VISIBLE
 * and the other three GONE, so callers drive the screen by calling them as their load results
 * arrive. The failure and empty panels hold TextViews whose text and top icon can be changed.
 * Click listeners can go to every retry target at once or to one panel chosen by a STATE_
 * constant.
 */
package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrinex.newtrunk.R;

/**
 * desc : 加载中, 失败后重试, 空页面, 真正实现View, 并不是一个LayoutResId映射
 */
public final class XPager extends FrameLayout {

    /**
     * These constants are only the page keys for setOnClickListener(listener, page); the show
     * methods do not read them.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_FAILURE = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_SUCCESSFUL = 3;
    private final View loading;
    private final View failure;
    private final TextView tv_failure;
    private final TextView tv_empty;
    private final View failure_refresh;
    private final View empty;
    private final View success;

    public XPager(@NonNull Context context) {
        this(context, null);
    }

    public XPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XPager(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout's children straight away, so the
        // findViewById calls below resolve against it.
        inflate(context, R.layout.x_page_layout, this);

        loading = findViewById(R.id.layout_loading);
        failure = findViewById(R.id.layout_failure);
        tv_empty = findViewById(R.id.tv_empty);
        tv_failure = findViewById(R.id.tv_failure);
        failure_refresh = findViewById(R.id.tv_failure_refresh);
        empty = findViewById(R.id.layout_empty);
        success = findViewById(R.id.layout_success);

        // Every panel starts hidden so that showLoading below leaves exactly one panel visible.
        loading.setVisibility(GONE);
        failure.setVisibility(GONE);
        empty.setVisibility(GONE);
        success.setVisibility(GONE);

        // A new pager shows the loading panel until the caller reports a result.
        showLoading();
    }

    public void  setFailureText(String text){
        tv_failure.setText(text);
    }
    public final void setEmptyText(String str){
        tv_empty.setText(str);
    }
    public final void showLoading() {
        loading.setVisibility(VISIBLE);
        failure.setVisibility(GONE);
        empty.setVisibility(GONE);
        success.setVisibility(GONE);
    }

    public final void showFailure() {
        loading.setVisibility(GONE);
        failure.setVisibility(VISIBLE);
        empty.setVisibility(GONE);
        success.setVisibility(GONE);
    }
    /**
     * Sets the failure text's top icon from a drawable resource id, then shows the failure panel
     * as showFailure does.
     */
    public final void showFailureView(int drable) {
        Drawable nav_up=getResources().getDrawable(drable);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so its minimum size
        // is used as its box.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        // The icon goes in the top slot, above the failure text; the other three slots are
        // cleared.
        tv_failure.setCompoundDrawables(null, nav_up, null, null);
        loading.setVisibility(GONE);
        failure.setVisibility(VISIBLE);
        empty.setVisibility(GONE);
        success.setVisibility(GONE);
    }


    public final void showEmpty() {
        loading.setVisibility(GONE);
        failure.setVisibility(GONE);
        empty.setVisibility(VISIBLE);
        success.setVisibility(GONE);
    }

    /**
     * Same as showFailureView, but the icon goes above the empty text and the empty panel is
     * shown.
     */
    public final void showEmptyView(int drable) {
        Drawable nav_up=getResources().getDrawable(drable);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_empty.setCompoundDrawables(null, nav_up, null, null);
        loading.setVisibility(GONE);
        failure.setVisibility(GONE);
        empty.setVisibility(VISIBLE);
        success.setVisibility(GONE);
    }

    public final void showSuccess() {
        loading.setVisibility(GONE);
        failure.setVisibility(GONE);
        empty.setVisibility(GONE);
        success.setVisibility(VISIBLE);
    }

    /**
     * One listener serves the whole pager, the empty panel and the failure refresh target, so a
     * single handler can reload from either state.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        empty.setOnClickListener(l);
        failure_refresh.setOnClickListener(l);
    }

    /**
     * Attaches a listener to only the panel that matches a STATE_ constant. For STATE_FAILURE it
     * goes to the refresh target, not to the whole failure panel.
     */
    public final void setOnClickListener(@Nullable OnClickListener l, int page) {
        switch (page) {
            case STATE_LOADING:
                loading.setOnClickListener(l);
                break;

            case STATE_FAILURE:
                failure_refresh.setOnClickListener(l);
                break;

            case STATE_EMPTY:
                empty.setOnClickListener(l);
                break;

            case STATE_SUCCESSFUL:
                success.setOnClickListener(l);
                break;
            // Any other page value is ignored.
            default:
                break;
        }
    }
}
