package com.mibetor.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps only Chinese characters in a field (e.g. the issuing authority of a licence): anything
 * else typed or pasted is removed.
 */
public class LimitInputTextWatcher implements TextWatcher {

    private static final String NOT_CHINESE = "[^\\u4E00-\\u9FA5]";

    private final EditText et;

    public LimitInputTextWatcher(EditText et) {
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
        String cleaned = text.replaceAll(NOT_CHINESE, "");
        if (!text.equals(cleaned)) {
            // setText calls this watcher again, with text that is already clean.
            et.setText(cleaned);
            et.setSelection(cleaned.length());
        }
    }
}
