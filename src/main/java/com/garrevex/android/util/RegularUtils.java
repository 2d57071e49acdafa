package com.garrevex.android.util;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class RegularUtils {

    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileSimple(String input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }
}
