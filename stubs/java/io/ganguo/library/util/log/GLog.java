// Stands in for io.ganguo.library's GLog: static logging to android.util.Log from LogConfig.PRIORITY up.
package io.ganguo.library.util.log;

import android.util.Log;

public class GLog {

    public static void i(String tag, String message) {
        if (Log.INFO >= LogConfig.PRIORITY) {
            Log.i(tag, message);
        }
    }
}
