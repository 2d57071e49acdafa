// Stands in for io.ganguo.library's Logger: a tagged logger that writes to android.util.Log from LogConfig.PRIORITY up.
package io.ganguo.library.util.log;

import android.util.Log;

public class Logger {

    protected final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void d(String message) {
        log(Log.DEBUG, message);
    }

    public void e(Throwable throwable) {
        log(Log.ERROR, Log.getStackTraceString(throwable));
    }

    protected void log(int priority, String message) {
        if (priority >= LogConfig.PRIORITY) {
            Log.println(priority, tag, String.valueOf(message));
        }
    }
}
