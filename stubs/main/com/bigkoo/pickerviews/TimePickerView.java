/*
 * Stand-in for the outside picker library "com.bigkoo.pickerviews" (an older Android-PickerView
 * API), which no reachable registry serves. This app only implements the picker's cancel
 * callback interface (TransportCostActivity) and never creates a TimePickerView, so only that
 * interface is here.
 */
package com.bigkoo.pickerviews;

public class TimePickerView {

    /** Told when the time picker is closed without a choice. */
    public interface OnTimeCancelListener {
        void onTimeCancel();
    }
}
