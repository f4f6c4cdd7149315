package com.dorrinex.newtrunk.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号输入格式化
 * <p>
 * Shows a card number in groups of four digits separated by single spaces, e.g. "6222 0212 3456
 * 7890", while the user types or pastes. Only digits are kept, and the cursor stays behind the
 * same digit. Readers strip the spaces again (CommonUtil.commonTrim).
 */
public class BankCardTextWatcher implements TextWatcher {

    private final EditText editText;
    private boolean isFormatting;

    private BankCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public static void bind(EditText editText) {
        editText.addTextChangedListener(new BankCardTextWatcher(editText));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFormatting) {
            return;
        }
        String text = s.toString();
        int cursor = editText.getSelectionEnd();
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        // The number of digits in front of the cursor fixes where the cursor goes afterwards.
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        StringBuilder formatted = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
            if (i + 1 == digitsBeforeCursor) {
                newCursor = formatted.length();
            }
        }
        if (formatted.toString().equals(text)) {
            return;
        }
        isFormatting = true;
        s.replace(0, s.length(), formatted);
        isFormatting = false;
        editText.setSelection(Math.min(newCursor, editText.getText().length()));
    }
}
