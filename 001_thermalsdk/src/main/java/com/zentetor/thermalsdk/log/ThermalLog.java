package com.zentetor.thermalsdk.log;

/**
 * Integrated logger responsible for all android.util.Log calls in native layer.
 */
public final class ThermalLog {

    /**
     * The various possible levels of logging in SDK.
     */
    public enum LogLevel {
        /**
         * logEnabled compares only against NONE, so every other constant counts as logging
         * switched on.
         */
        NONE,
        ERROR,
        WARNING,
        INFO,
        DEBUG,
        VERBOSE,
    }

    /**
     * @return true if log level is different to NONE.
     */
    public static boolean logEnabled() {
        // This is true for every level except NONE, including ERROR alone.
        if (nativeGetLogLevel() != LogLevel.NONE) {
            return true;
        }
        return false;
    }
    /**
     * Enable logging at level {@link LogLevel#DEBUG}.
     * @deprecated use {@link #setLogLevel}.
     */
    @Deprecated
    public static void enableLogging() {
        nativeSetLogLevel(LogLevel.DEBUG);
    }

    /**
     * Disable logging in the sdk.
     * @deprecated use {@link #setLogLevel}
     */
    @Deprecated
    public static void disableLogging() {
        nativeSetLogLevel(LogLevel.NONE);
    }

    /**
     * Set log level here.
     * @param lev necessary level to be set.
     * @see LogLevel
     */
    public static void setLogLevel(LogLevel lev) {
        nativeSetLogLevel(lev);
    }

    public static LogLevel getLogLevel() {
        return nativeGetLogLevel();
    }

    /**
     * Log level DEBUG.
     *
     * @param tag TAG used in logger.
     * @param message MESSAGE used in logger.
     * @see android.util.Log#d(String, String).
     */
    public static void d(String tag, String message) {
        // A null tag or message is dropped without a log line, so the native methods never get a
        // null string.
        if (isNull(tag) || isNull(message)) {
            return;
        }
        nativeDebug(tag, message);
    }

    /**
     * Log level ERROR.
     *
     * @param tag TAG used in logger.
     * @param message MESSAGE used in logger.
     * @see android.util.Log#e(String, String).
     */
    public static void e(String tag, String message) {
        if (isNull(tag) || isNull(message)) {
            return;
        }
        nativeError(tag, message);
    }

    /**
     * Log level INFO.
     *
     * @param tag TAG used in logger.
     * @param message MESSAGE used in logger.
     * @see android.util.Log#i(String, String).
     */
    public static void i(String tag, String message) {
        if (isNull(tag) || isNull(message)) {
            return;
        }
        nativeInfo(tag, message);
    }

    /**
     * Log level VERBOSE.
     *
     * @param tag TAG used in logger.
     * @param message MESSAGE used in logger.
     * @see android.util.Log#v(String, String).
     */
    public static void v(String tag, String message) {
        if (isNull(tag) || isNull(message)) {
            return;
        }
        nativeVerbose(tag, message);

    }

    /**
     * Log level WARNING.
     *
     * @param tag TAG used in logger.
     * @param message MESSAGE used in logger.
     * @see android.util.Log#w(String, String).
     */
    public static void w(String tag, String message) {
        if (isNull(tag) || isNull(message)) {
            return;
        }
        nativeWarning(tag, message);
    }

    private static final String TAG_ENTRY = "[>] ";
    /**
     * Log entry.
     * @param tag the tag used in logger.
     * @param message the message used in logger.
     */
    public static void entry(String tag, String message) {
        if (isNull(tag) || isNull(message)) {
            return;
        }
        // Entry and exit lines are logged at DEBUG with a marker prefix. For example, entry("Dev",
        // "connect") logs "[>] connect".
        nativeDebug(tag, TAG_ENTRY + message);
    }

    private static final String TAG_EXIT = "[<] ";
    /**
     * Log exit.
     * @param tag the tag used in logger.
     * @param message the message used in logger.
     */
    public static void exit(String tag, String message) {
        if (isNull(tag) || isNull(message)) {
            return;
        }
        nativeDebug(tag, TAG_EXIT + message);
    }

    /**
     * Helper-function to format bytearray as hex-string.
     * @param bytes a byte-array to convert.
     * @return the Hex String.
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes two upper-case hex digits, so the output is twice the input length. An
        // empty array gives an empty string, and a null array throws NullPointerException here.
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // The mask is needed because Java bytes are signed. Without it, -1 would index the
            // table with a negative value instead of 255, which gives "FF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Index 0-15 maps to its hex digit, so the order of these characters must not change.
     */
    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    private static boolean isNull(Object object) {
        return (object == null);
    }

    private static native void nativeDebug(String tag, String message);
    private static native void nativeInfo(String tag, String message);
    private static native void nativeWarning(String tag, String message);
    private static native void nativeError(String tag, String message);
    private static native void nativeVerbose(String tag, String message);
    private static native void nativeSetLogLevel(LogLevel lev);
    private static native LogLevel nativeGetLogLevel();
}
