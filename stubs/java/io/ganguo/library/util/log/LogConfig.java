// Stands in for io.ganguo.library's LogConfig: which Logger class is made and the lowest priorities logged to the console and to the file.
package io.ganguo.library.util.log;

import android.util.Log;

public class LogConfig {

    public static Class<? extends Logger> LOGGER_CLASS = Logger.class;
    public static int PRIORITY = Log.DEBUG;
    public static int FILE_PRIORITY = Log.ERROR;
}
