// Stands in for io.ganguo.library's FileLogger: a Logger that also appends from LogConfig.FILE_PRIORITY up to a daily file under Config's data path.
package io.ganguo.library.util.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.ganguo.library.Config;

/**
 * Logs through Logger, then appends each message from LogConfig.FILE_PRIORITY up, timed and
 * tagged, to a per-day log file under a class-wide lock.
 */
public class FileLogger extends Logger {

    public FileLogger(String tag) {
        super(tag);
    }

    @Override
    protected void log(int priority, String message) {
        super.log(priority, message);
        if (priority < LogConfig.FILE_PRIORITY) {
            return;
        }
        Date now = new Date();
        File dir = new File(Config.getDataPath(), "log");
        dir.mkdirs();
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        synchronized (FileLogger.class) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + ": " + message + "\n");
            } catch (IOException e) {
                android.util.Log.w(tag, "log file not written", e);
            }
        }
    }
}
