package com.dorrinex.newtrunk.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the letters typed into a field in upper case (ID, licence and frame numbers); the text
 * itself is not changed.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
