// Stands in for io.ganguo.library's LoggerFactory: makes a logger of LogConfig.LOGGER_CLASS for a class.
package io.ganguo.library.util.log;

public class LoggerFactory {

    public static Logger getLogger(Class<?> cls) {
        try {
            return LogConfig.LOGGER_CLASS.getConstructor(String.class).newInstance(cls.getSimpleName());
        } catch (ReflectiveOperationException e) {
            return new Logger(cls.getSimpleName());
        }
    }
}
