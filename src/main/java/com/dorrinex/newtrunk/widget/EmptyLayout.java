/*
 * Overlays a screen in one of several states held in mErrorState: a spinner, an optional picture
 * and a line of text. setErrorType records the state and passes it either to showState or, for the
 * hidden state, to dismiss. onClick reads the same field to decide whether a tap reaches the retry
 * listener. The no-data picture and text are kept in fields, so setErrorImag can change them
 * before that state is shown or while it is.
 */
package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;

/**
 * 加载状态布局：加载中、加载失败、无数据
 * <p>
 * Laid over a screen's content. setErrorType picks the state: 1 load failed, 2 loading, 3 no data,
 * 4 hidden, 6 network error. In states 1, 3 and 6 a tap calls the listener set with
 * setOnLayoutClickListener, which the screens use to retry.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    /**
     * The number 5 has no state here; it and any other unknown value fall to the default branch of
     * setErrorType and hide the layout.
     */
    private static final int NETWORK_ERROR = 1;
    private static final int NETWORK_LOADING = 2;
    private static final int NODATA = 3;
    private static final int HIDE_LAYOUT = 4;
    private static final int REQUEST_ERROR = 6;

    private ProgressBar mProgressBar;
    private ImageView mImageView;
    private TextView mTextView;
    private OnClickListener listener;
    /**
     * A new layout shows the loading state until a screen sets another.
     */
    private int mErrorState = NETWORK_LOADING;
    /**
     * A value of 0 means no picture: showState hides the image view for it, so the no-data state
     * shows text alone until setErrorImag supplies a resource.
     */
    private int mNoDataImgRes = 0;
    private String mNoDataContent = "";

    public EmptyLayout(Context context) {
        super(context);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_empty_layout, this, true);
        mProgressBar = (ProgressBar) findViewById(R.id.widget_empty_progress);
        mImageView = (ImageView) findViewById(R.id.widget_empty_img);
        mTextView = (TextView) findViewById(R.id.widget_empty_text);
        // Read from the view's context resources during setup; setErrorImag may replace it later.
        mNoDataContent = getContext().getString(R.string.widget_empty_nodata);
        setOnClickListener(this);
        // This must come after the findViewById calls, because showState uses those views; it
        // makes the spinner visible from the start.
        setErrorType(mErrorState);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout covers all the room its parent offers, also when declared wrap_content.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            // For example, a parent offering at most 1080 px of width turns this into exactly 1080
            // px. UNSPECIFIED and EXACTLY specs pass through unchanged.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // In the loading and hidden states a tap is swallowed, so the listener is never called
        // while the spinner shows.
        if (listener != null && (mErrorState == NETWORK_ERROR || mErrorState == NODATA || mErrorState == REQUEST_ERROR)) {
            listener.onClick(v);
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the picture and text shown in the no-data state (3).
     */
    public void setErrorImag(int imgResource, String content) {
        mNoDataImgRes = imgResource;
        mNoDataContent = content;
        // The view is redrawn only while the no-data state is current; otherwise the new values
        // wait for the next setErrorType(3).
        if (mErrorState == NODATA) {
            setErrorType(NODATA);
        }
    }

    public void dismiss() {
        // Recording the state here means onClick treats the layout as hidden; a later setErrorType
        // call makes it visible again through showState.
        mErrorState = HIDE_LAYOUT;
        setVisibility(View.GONE);
    }

    public void setErrorType(int type) {
        mErrorState = type;
        switch (type) {
            case NETWORK_ERROR:
                showState(false, 0, getContext().getString(R.string.widget_empty_error));
                break;
            case NETWORK_LOADING:
                showState(true, 0, getContext().getString(R.string.widget_empty_loading));
                break;
            case NODATA:
                showState(false, mNoDataImgRes, mNoDataContent);
                break;
            case REQUEST_ERROR:
                showState(false, 0, getContext().getString(R.string.widget_empty_net_error));
                break;
            case HIDE_LAYOUT:
            default:
                dismiss();
                break;
        }
    }

    private void showState(boolean loading, int imgRes, String text) {
        // Every visible state goes through here, which undoes any earlier dismiss.
        setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Only the no-data state can pass a picture; the other states pass 0 and so hide the
        // image.
        if (imgRes != 0) {
            mImageView.setImageResource(imgRes);
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
        }
        mTextView.setText(text);
    }
}
