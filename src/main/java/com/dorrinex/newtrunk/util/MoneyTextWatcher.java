package com.dorrinex.newtrunk.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Input filter for money amounts: unsigned decimal digits, with at most `digits` places after the
 * point (default 2).
 */
public class MoneyTextWatcher extends DigitsKeyListener {

    private static final String TAG = "MoneyValueFilter";

    private int digits = 2;

    public MoneyTextWatcher() {
        // false and true mean no sign is allowed but a decimal point is.
        super(false, true);
    }

    public MoneyTextWatcher setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // The base filter strips disallowed characters. A non-null result replaces the source for
        // the checks below.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;

        // if deleting, source is empty
        // and deleting can't break anything
        if (len == 0) {
            return source;
        }

        // A point typed at the start becomes "0.", so ".5" is entered as "0.5".
        if (".".equals(source.toString()) && dstart == 0) {
            return "0.";
        }

        // While the field holds just "0", any input other than a point is rejected, so "05" cannot
        // form.
        if (!".".equals(source.toString()) && "0".equals(dest.toString())) {
            return "";
        }

        int dlen = dest.length();

        // Find the position of the decimal .
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // being here means, that a number has
                // been inserted after the dot
                // check if the amount of digits is right

                return (dlen - (i + 1) + len > digits) ?
                        "" :
                        new SpannableStringBuilder(source, start, end);
            }
        }

        // For an inserted point, the text after the cursor plus the characters after the point
        // become the fraction. Inserting "." after "1" in "1234" gives 3 places, which is
        // rejected.
        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // being here means, dot has been inserted
                // check if the amount of digits is right
                if ((dlen - dend) + (end - (i + 1)) > digits)
                    return "";
                else
                    break;
            }
        }

        // if the dot is after the inserted part,
        // nothing can break
        return new SpannableStringBuilder(source, start, end);
    }
}
