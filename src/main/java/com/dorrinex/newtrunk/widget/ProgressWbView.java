package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带进度条的WebView
 * <p>
 * A thin horizontal bar across the top shows the page's loading progress while this view's own
 * WebChromeClient is in place. The screen hides the bar with dismissBar once the page has
 * finished.
 */
public class ProgressWbView extends WebView {

    private static final int BAR_HEIGHT_DP = 3;

    private ProgressBar mProgressBar;

    public ProgressWbView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        int height = (int) (BAR_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        addView(mProgressBar, new android.widget.AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void dismissBar() {
        mProgressBar.setVisibility(View.GONE);
    }
}
