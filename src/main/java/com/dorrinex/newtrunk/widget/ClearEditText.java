/*
 * Listens to its own text and focus changes and shows or hides the icon by setting or removing the
 * right compound drawable. An up-touch inside the icon's horizontal band counts as a tap on it.
 */
package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dorrinex.newtrunk.R;

/**
 * 带清除按钮的输入框
 * <p>
 * While the field has focus and holds text, a delete icon shows at its right end; tapping the
 * icon empties the field.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    /**
     * Kept even while hidden, because hiding removes it from the compound drawables instead of
     * changing the drawable itself.
     */
    private Drawable mClearDrawable;
    /**
     * Mirrors the last focus change, so text changes show the icon only while the field is
     * focused.
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A right drawable set in the layout is used as the icon; otherwise the app's delete icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.bar_delete);
        }
        if (mClearDrawable != null) {
            // setCompoundDrawables uses the bounds as given, so without this the icon would have
            // empty bounds and would not show.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // The icon starts hidden: init reads any layout drawable first and then removes it.
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checks the current right drawable, so a tap in that area does nothing while the icon is
        // hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Only x is tested. With width 300, total right padding 60 and right padding 10, a
            // touch counts when x lies between 240 and 290, at any height.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Clearing the text triggers onTextChanged, which hides the icon; the event still
                // goes on to super for normal touch handling.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept as they are.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        // Text set while the field is unfocused, for example from code, does not show the icon.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
