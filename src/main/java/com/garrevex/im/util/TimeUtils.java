/*
 * Formats a message timestamp more briefly the closer it is to today, comparing the year first and
 * then the day of year in the default time zone.
 */
package com.garrevex.im.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message times: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm".
 */
public class TimeUtils {

    public static String getMsgFormatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        String pattern;
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
            // Reached only within the same year, so a matching day number from an earlier year
            // never lands here.
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
