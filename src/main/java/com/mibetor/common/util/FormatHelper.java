/*
 * Static helpers parse and format dates and numbers with one DateFormat and one NumberFormat per
 * thread, held in a ThreadLocal map. Each call fetches the calling thread's instance, applies the
 * requested pattern only when it differs from the current one, and then formats or parses. The
 * pattern stays on the instance after the call, so the next call on that thread starts from it.
 * Each method returns null when the platform's default instance is not the expected
 * SimpleDateFormat or DecimalFormat subclass.
 */
package com.mibetor.common.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FormatHelper {
    private static final String KEY_DATE = DateFormat.class.getSimpleName();
    private static final String KEY_NUMBER = NumberFormat.class.getSimpleName();

    /**
     * Each thread lazily gets its own map on first access, so the mutable, non-thread-safe format
     * objects are never shared between threads.
     */
    private static final ThreadLocal<Map<String, ? extends Format>> threadLocal = new ThreadLocal<Map<String, ? extends Format>>() {
        @Override
        protected Map<String, ? extends Format> initialValue() {
            return createFormats();
        }

        protected Map<String, Format> createFormats() {
            Map<String, Format> map = new HashMap<>();

            map.put(KEY_DATE, DateFormat.getInstance());
            map.put(KEY_NUMBER, NumberFormat.getInstance());

            return map;
        }
    };

    public static Date parse(String parternStr, String dateStr) {

        Map<String, ? extends Format> map = threadLocal.get();

        if (map.get(KEY_DATE) instanceof SimpleDateFormat) {
            SimpleDateFormat format = (SimpleDateFormat) map.get(KEY_DATE);
            try {
                // The pattern is reapplied only on change, so repeated calls with the same pattern
                // skip re-parsing it.
                if (!format.toPattern().equals(parternStr)) {
                    format.applyPattern(parternStr);
                }
                return format.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
                // Unparseable input prints the stack trace and yields null instead of throwing, so
                // callers must check for null.
                return null;
            }
        }

        return null;
    }

    public static SimpleDateFormat getDateFormat() {
        Map<String, ? extends Format> map = threadLocal.get();

        if (map.get(KEY_DATE) instanceof SimpleDateFormat) {
            // This returns the thread's shared instance, not a copy. A pattern applied by the
            // caller persists into later calls of the other methods on the same thread.
            return (SimpleDateFormat) map.get(KEY_DATE);
        }

        return null;
    }

    public static DecimalFormat getNumberFormat() {
        Map<String, ? extends Format> map = threadLocal.get();

        if (map.get(KEY_NUMBER) instanceof DecimalFormat) {
            return (DecimalFormat) map.get(KEY_NUMBER);
        }

        return null;
    }

    public static String format(String pattern, Date date) {
        SimpleDateFormat dateFormat = getDateFormat();

        if (dateFormat != null) {
            if (!dateFormat.toPattern().equals(pattern)) {
                dateFormat.applyPattern(pattern);
            }
            return dateFormat.format(date);
        }

        return null;
    }

    public static String format(String pattern, double value) {
        DecimalFormat numberFormat = getNumberFormat();
        if (numberFormat != null) {
            if (!numberFormat.toPattern().equals(pattern)) {
                numberFormat.applyPattern(pattern);
            }
            return numberFormat.format(value);
        }

        return null;
    }

    /**
     * The value is formatted as a date from epoch milliseconds only when isTime is true and a
     * SimpleDateFormat is available. In every other case it falls through to the number formatter,
     * with the same pattern string.
     */
    public static String format(String pattern, long time, boolean isTime) {
        if (isTime) {
            SimpleDateFormat dateFormat = getDateFormat();
            if (dateFormat != null) {
                if (!dateFormat.toPattern().equals(pattern)) {
                    dateFormat.applyPattern(pattern);
                }
                return dateFormat.format(new Date(time));
            }
        }
        DecimalFormat numberFormat = getNumberFormat();
        if (numberFormat != null) {
            if (!numberFormat.toPattern().equals(pattern)) {
                numberFormat.applyPattern(pattern);
            }
            return numberFormat.format(time);
        }

        return null;
    }

    /**
     * A long argument selects this overload rather than the double one, so it is formatted without
     * widening to double.
     */
    public static String format(String pattern, long value) {
        DecimalFormat numberFormat = getNumberFormat();
        if (numberFormat != null) {
            if (!numberFormat.toPattern().equals(pattern)) {
                numberFormat.applyPattern(pattern);
            }
            return numberFormat.format(value);
        }

        return null;
    }
}
