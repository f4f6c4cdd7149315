/*
 * Stand-in for the outside picker library "com.bigkoo.pickerviews" (an older Android-PickerView
 * API with builder-less constructors and setters), which no reachable registry serves. Small
 * working replacement holding only what this app calls: the options are shown as a list in a
 * dialog, and the tapped one is handed to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerviews;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    private final Context context;
    private ArrayList<T> optionsItems = new ArrayList<>();
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /** One-level picker: the items of the only wheel. */
    public void setPicker(ArrayList<T> optionsItems) {
        this.optionsItems = optionsItems != null ? optionsItems : new ArrayList<T>();
    }

    /** Whether the wheel wraps around. A list does not wrap, so nothing changes here. */
    public void setCyclic(boolean cyclic) {
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void show() {
        String[] labels = new String[optionsItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(optionsItems.get(i));
        }
        new AlertDialog.Builder(context)
                .setItems(labels, (dialog, which) -> {
                    dialog.dismiss();
                    if (optionsSelectListener != null) {
                        optionsSelectListener.onOptionsSelect(which, 0, 0);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
