// Stands in for KLog (com.socks.library): one-argument logging through android.util.Log, tagged with the calling class.
package com.socks.library;

import android.util.Log;

public class KLog {

    /**
     * Unlike KLog, messages get no caller file-and-line header and cannot be disabled.
     */
    public static void d(Object message) {
        Log.d(tag(), text(message));
    }

    public static void i(Object message) {
        Log.i(tag(), text(message));
    }

    public static void e(Object message) {
        Log.e(tag(), text(message));
    }

    private static String tag() {
        String cls = new Throwable().getStackTrace()[2].getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1);
    }

    private static String text(Object message) {
        return message instanceof Throwable ? Log.getStackTraceString((Throwable) message) : String.valueOf(message);
    }
}
