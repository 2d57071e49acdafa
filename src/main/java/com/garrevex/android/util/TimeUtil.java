/*
 * Turns epoch milliseconds into a minute-precision string in the default time zone; a new
 * SimpleDateFormat each call avoids sharing that non-thread-safe class.
 */
package com.garrevex.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time display.
 */
public class TimeUtil {

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
