/*
 * Stand-in for the outside picker library "com.bigkoo.pickerview" (Android-PickerView, builder API),
 * which no reachable registry serves. Small working replacement holding only what this app calls.
 * Receives the chosen wheel positions of an OptionsPickerView.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * @param options1 position on the first wheel
     * @param options2 position on the second wheel (0 when there is none)
     * @param options3 position on the third wheel (0 when there is none)
     * @param v        the picker's content view
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
