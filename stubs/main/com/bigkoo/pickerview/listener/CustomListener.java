/*
 * Stand-in for the outside picker library "com.bigkoo.pickerview" (Android-PickerView, builder API),
 * which no reachable registry serves. Small working replacement holding only what this app calls.
 * Lets the caller wire up its own picker layout (e.g. its finish and cancel buttons).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** Called once, when the picker is built, with the view inflated from the custom layout. */
    void customLayout(View v);
}
