package com.zentetor.thermalsdk.log;

import java.nio.charset.Charset;

/**
 * Class for accessing logging features.
 * SDK library and Android application layers use same instance of logger
 */
public final class ThermalLog {

    /**
     * Level indicating which log messages should be emitted
     * <li>
     * <ul>None      - No log lines are emitted</ul>
     * <ul>Error     - Error log lines are emitted</ul>
     * <ul>Warning   - Error and Warning log lines are emitted</ul>
     * <ul>Info      - Error, Warning and Info log lines are emitted</ul>
     * <ul>Debug     - Error, Warning, Info and Debug log lines are emitted</ul>
     * <ul>Verbose   - All log lines are emitted</ul>
     * </li>
     */
    public enum LogLevel {
        NONE,
        ERROR,
        WARNING,
        INFO,
        DEBUG,
        VERBOSE
    }

    private static final String TAG_ENTRY = "[>] ";
    private static final String TAG_EXIT = "[<] ";

    private enum LoggerModule {
        GLOBAL,
        FILTER_CHAIN,
        RBP
    }

    /**
     * When set, every call goes to this logger and native logging is bypassed. Null means native
     * logging is used.
     */
    private static Logger logger = null;

    /**
     * With no logger set, logging counts as enabled at every level except NONE.
     */
    public static boolean logEnabled() {
        if (logger != null) {
            return logger.logEnabled();
        } else {
            return nativeGetLogLevel() != LogLevel.NONE;
        }
    }

    /**
     * @deprecated use {@link ThermalLog#setLogLevel(LogLevel)} instead
     */
    @Deprecated
    public static void enableLogging() {
        // Sets DEBUG, not VERBOSE. By the level rules above, verbose lines, including entry/exit
        // traces, stay suppressed.
        if (logger != null) {
            logger.setLogLevel(LogLevel.DEBUG);
        } else {
            nativeSetLogLevel(LogLevel.DEBUG);
        }
    }

    /**
     * @deprecated use {@link ThermalLog#setLogLevel(LogLevel)} instead
     */
    @Deprecated
    public static void disableLogging() {
        if (logger != null) {
            logger.setLogLevel(LogLevel.NONE);
        } else {
            nativeSetLogLevel(LogLevel.NONE);
        }
    }

    /**
     * Set the global log-level
     *
     * @param lev log level
     */
    public static void setLogLevel(LogLevel lev) {
        if (logger != null) {
            logger.setLogLevel(lev);
        } else {
            nativeSetLogLevel(lev);
        }
    }

    /**
     * Get the global log-level
     *
     * @return global log level
     */
    public static LogLevel getLogLevel() {
        if (logger != null) {
            return logger.getLogLevel();
        } else {
            return nativeGetLogLevel();
        }
    }

    /**
     * Log message on debug level
     *
     * @param tag     log category
     * @param message message text
     */
    public static void d(String tag, String message) {
        // A null tag or message is dropped silently and is never passed to the logger or to native
        // code.
        if (isNull(tag) || isNull(message)) {
            return;
        }
        if (logger != null) {
            logger.debug(tag, message);
        } else {
            nativeDebug(tag, message);
        }
    }

    /**
     * Log message on error level
     *
     * @param tag     log category
     * @param message message text
     */
    public static void e(String tag, String message) {
        if (isNull(tag) || isNull(message)) {
            return;
        }
        if (logger != null) {
            logger.error(tag, message);
        } else {
            nativeError(tag, message);
        }
    }

    /**
     * Log message on info level
     *
     * @param tag     log category
     * @param message message text
     */
    public static void i(String tag, String message) {
        if (isNull(tag) || isNull(message)) {
            return;
        }
        if (logger != null) {
            logger.info(tag, message);
        } else {
            nativeInfo(tag, message);
        }
    }

    /**
     * Log message on verbose level
     *
     * @param tag     log category
     * @param message message text
     */
    public static void v(String tag, String message) {
        if (isNull(tag) || isNull(message)) {
            return;
        }
        if (logger != null) {
            logger.verbose(tag, message);
        } else {
            nativeVerbose(tag, message);
        }
    }

    /**
     * Log message on warning level
     *
     * @param tag     log category
     * @param message message text
     */
    public static void w(String tag, String message) {
        if (isNull(tag) || isNull(message)) {
            return;
        }
        if (logger != null) {
            logger.warning(tag, message);
        } else {
            nativeWarning(tag, message);
        }
    }

    /**
     * Enters a trace scope
     *
     * @param tag     log category
     * @param message value of interest
     */
    public static void entry(String tag, String message) {
        if (isNull(tag) || isNull(message)) {
            return;
        }
        if (logger != null) {
            // Entry and exit traces are verbose-level lines, told apart only by their prefix.
            logger.verbose(tag, TAG_ENTRY + message);
        } else {
            nativeVerbose(tag, TAG_ENTRY + message);
        }
    }

    /**
     * Exits a trace scope
     *
     * @param tag     log category
     * @param message value of interest
     */
    public static void exit(String tag, String message) {
        if (isNull(tag) || isNull(message)) {
            return;
        }
        if (logger != null) {
            logger.verbose(tag, TAG_EXIT + message);
        } else {
            nativeVerbose(tag, TAG_EXIT + message);
        }
    }

    private String bytesToString(byte[] data) {
        return new String(data, Charset.defaultCharset());
    }

    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Uppercase, two characters per byte, no separator. For example, {0x0A, (byte) 0xFF} gives
     * "0AFF". An empty array gives "", and a null array throws NullPointerException.
     */
    public static String bytesToHex(byte[] bytes) {
        int v;
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // The mask drops sign extension, so negative bytes map into 0x80..0xFF instead of
            // indexing out of the table.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Inverse of bytesToHex, and accepts either case. An odd trailing character is ignored, so
     * "ABC" gives the single byte 0xAB. A pair that is not hex throws NumberFormatException.
     */
    public static byte[] hexToByte(String input) {
        byte[] val = new byte[input.length() / 2];
        for (int i = 0; i < val.length; i++) {
            int index = i * 2;
            int j = Integer.parseInt(input.substring(index, index + 2), 16);
            // The cast keeps the low 8 bits, so "FF" (255) is stored as -1.
            val[i] = (byte) j;
        }
        return val;
    }

    private static boolean isNull(Object object) {
        return (object == null);
    }

    private static native void nativeSetLogLevelForModule(LogLevel loglevel, LoggerModule module);

    private static native void nativeDebug(String tag, String message);

    private static native void nativeInfo(String tag, String message);

    private static native void nativeWarning(String tag, String message);

    private static native void nativeError(String tag, String message);

    private static native void nativeVerbose(String tag, String message);

    private static native void nativeSetLogLevel(LogLevel loglevel);

    private static native LogLevel nativeGetLogLevel();

    public interface Logger {
        boolean logEnabled();

        void debug(String tag, String message);

        void info(String tag, String message);

        void warning(String tag, String message);

        void error(String tag, String message);

        void verbose(String tag, String message);

        void setLogLevel(final LogLevel lev);

        LogLevel getLogLevel();
    }

    /**
     * Passing null returns all logging to the native implementation.
     */
    private static void setLogger(Logger logger) {
        ThermalLog.logger = logger;
    }
}
