// Stands in for io.ganguo.library's StringUtils: empty-string checks.
package io.ganguo.library.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
