/*
 * Stand-in for the outside picker library "com.bigkoo.pickerview" (Android-PickerView, builder API),
 * which no reachable registry serves. Small working replacement holding only what this app calls:
 * a dialog with the caller's custom layout on top and up to three linked wheels (platform
 * NumberPickers) below; returnData() hands the wheel positions to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

/**
 * Shows the picker as a platform Dialog at the bottom of the window with NumberPicker wheels,
 * where Android-PickerView uses its own WheelView. The caller's custom layout sits above the
 * wheels. setPicker fills the first wheel, and fillSecond and fillThird refill the lower wheels
 * from the linked lists each time an upper wheel moves, setting them back to position 0. A level
 * that is null or empty hides its wheel, and that wheel's position then reads 0.
 */
public class OptionsPickerView<T> {

    private final Dialog dialog;
    private final LinearLayout content;
    private final OnOptionsSelectListener selectListener;
    private final NumberPicker[] wheels = new NumberPicker[3];

    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener, int layoutRes,
                             CustomListener customListener, int contentTextSizeSp, Integer textColorCenter) {
        this.selectListener = selectListener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, content, false);
            content.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        }
        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSizeSp,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setTextSize(textSizePx);
            if (textColorCenter != null) {
                wheel.setTextColor(textColorCenter);
            }
            wheel.setVisibility(View.GONE);
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond());
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fillThird());
        content.addView(wheelRow);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Linked options: options2.get(i) are the second-wheel items for first-wheel item i, and
     * options3.get(i).get(j) the third-wheel items below those. A null level has no wheel.
     */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        options1Items = options1 != null ? options1 : Collections.<T>emptyList();
        options2Items = options2;
        options3Items = options3;
        fill(wheels[0], options1Items);
        fillSecond();
    }

    private void fillSecond() {
        int i1 = wheels[0].getValue();
        List<T> items = null;
        if (options2Items != null && i1 < options2Items.size()) {
            items = options2Items.get(i1);
        }
        fill(wheels[1], items);
        fillThird();
    }

    private void fillThird() {
        int i1 = wheels[0].getValue();
        int i2 = wheels[1].getValue();
        List<T> items = null;
        if (options3Items != null && i1 < options3Items.size() && options3Items.get(i1) != null
                && i2 < options3Items.get(i1).size()) {
            items = options3Items.get(i1).get(i2);
        }
        fill(wheels[2], items);
    }

    private static <T> void fill(NumberPicker wheel, List<T> items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        if (items == null || items.isEmpty()) {
            wheel.setMaxValue(0);
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
        wheel.setVisibility(View.VISIBLE);
    }

    /** Hands the current wheel positions to the select listener. */
    public void returnData() {
        if (selectListener != null) {
            selectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), content);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
