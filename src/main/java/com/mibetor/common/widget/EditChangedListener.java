package com.mibetor.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

/**
 * Turns the letters typed into a field (the plate number after its province prefix) into capitals.
 */
public class EditChangedListener implements TextWatcher {

    private final EditText et;

    public EditChangedListener(EditText et) {
        this.et = et;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        String upper = text.toUpperCase(Locale.ROOT);
        if (!text.equals(upper)) {
            int selection = et.getSelectionEnd();
            // setText calls this watcher again, with text that is already in capitals.
            et.setText(upper);
            et.setSelection(Math.min(Math.max(selection, 0), upper.length()));
        }
    }
}
