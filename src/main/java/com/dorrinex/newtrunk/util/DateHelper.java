package com.dorrinex.newtrunk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting with explicit patterns.
 */
public class DateHelper {

    /**
     * The text parsed with the pattern, or null when it does not match.
     */
    public static Date getStringToDate(String dateString, String pattern) {
        if (dateString == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date formatted with the pattern; "" for no date.
     */
    public static String getDateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * First day of the current month, "yyyy-MM-dd".
     */
    public static String getTheFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getDateToString(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * Today, "yyyy-MM-dd".
     */
    public static String getToday() {
        return getDateToString(new Date(), "yyyy-MM-dd");
    }
}
