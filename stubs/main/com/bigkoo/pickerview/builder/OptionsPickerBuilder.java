/*
 * Stand-in for the outside picker library "com.bigkoo.pickerview" (Android-PickerView, builder API),
 * which no reachable registry serves. Small working replacement holding only what this app calls:
 * collects the options of a linked (up to three level) picker and builds an OptionsPickerView.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    final Context context;
    final OnOptionsSelectListener selectListener;
    int layoutRes;
    CustomListener customListener;
    int contentTextSize = 18;
    Integer textColorCenter;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    /** The picker shows this layout above its wheels and hands it to the listener once built. */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        this.layoutRes = res;
        this.customListener = listener;
        return this;
    }

    /** Wheel text size in sp. */
    public OptionsPickerBuilder setContentTextSize(int textSizeSp) {
        this.contentTextSize = textSizeSp;
        return this;
    }

    /** Color (an ARGB value) of the selected item's text. */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        this.textColorCenter = color;
        return this;
    }

    /**
     * Color of the lines around the selected item. Accepted for the caller's styling; the
     * platform wheel used here draws its own divider.
     */
    public OptionsPickerBuilder setDividerColor(int color) {
        return this;
    }

    /**
     * Item height as a multiple of the text height. Accepted for the caller's styling; the
     * platform wheel used here keeps its own item spacing.
     */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, selectListener, layoutRes, customListener,
                contentTextSize, textColorCenter);
    }
}
