package com.rentavik.lib.util;

import android.util.Log;

import java.text.MessageFormat;

/**
 * The library's logger: messages with {0}-style places, written to the Android log when their level
 * reaches the threshold (android.util.Log levels, VERBOSE 2 to ASSERT 7).
 */
public final class LoggerExt {
    /** The one logger of the library. */
    private static final LoggerExt INSTANCE = new LoggerExt();

    /** Lowest level that is written. */
    private int mLogLevel = Log.INFO;

    private LoggerExt() {
    }

    /**
     * @return the logger
     */
    public static LoggerExt getInstance() {
        return INSTANCE;
    }

    /**
     * @param logLevel lowest android.util.Log level to write
     */
    public void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    public void logInfo(String tag, String pattern, Object... args) {
        if (mLogLevel <= Log.INFO) {
            Log.i(tag, format(pattern, args));
        }
    }

    public void logError(String tag, String pattern, Object... args) {
        if (mLogLevel <= Log.ERROR) {
            Log.e(tag, format(pattern, args));
        }
    }

    /**
     * A pattern without args is written as it is, so its quotes stay.
     */
    private static String format(String pattern, Object... args) {
        return args.length == 0 ? pattern : MessageFormat.format(pattern, args);
    }
}
