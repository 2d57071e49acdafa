// Stands in for io.ganguo.library's CommonUtils: tells a second tap that follows the first quickly.
package io.ganguo.library.util;

import android.os.SystemClock;

public class CommonUtils {

    private static final long DOUBLE_CLICK_TIME = 500;
    private static long lastClickTime = -DOUBLE_CLICK_TIME;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < DOUBLE_CLICK_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
