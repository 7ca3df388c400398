/*
 * Loads the native library when the class is initialized and sets up logging before native init
 * starts. On the Android build the static block loads the library, and on the Java build it loads
 * nothing here. The init overloads default the root path to an empty string and the log level to
 * NONE.
 */
package com.zentetor.thermalsdk;

import com.zentetor.thermalsdk.log.ThermalLog;

/**
 * Loads the native library and takes care of its initialization
 */
final class ThermalSdk {

    /**
     *  Load the native library
     */
    static
    {
        if (!Environment.isJava()) {
            if (Environment.isAndroid()) {
                loadAndroidLibrary();
            } else {
                throw new RuntimeException("Unknown build environment, can't load FLIR Thermal SDK, build environment: " + Environment.getBuildEnvironment());
            }
        }
    }

    private ThermalSdk () {

    }

    /**
     * initialize the native library
     */
    private static void init() {
        init("", ThermalLog.LogLevel.NONE);
    }

    private static void init(ThermalLog.LogLevel logLevel) {
        init("", logLevel);
    }


    private static void init(String filesystemRootPath, ThermalLog.LogLevel logLevel) {
        // Logging is set before initNative so that native startup output follows the chosen level.
        if (logLevel != ThermalLog.LogLevel.NONE)
        {
            ThermalLog.enableLogging();
            ThermalLog.setLogLevel(logLevel);
        }
        else
        {
            ThermalLog.disableLogging();
        }
        initNative(filesystemRootPath);
    }

    private native static String getVersion();
    private native static String getCommitHash();

    private native static void initNative(String filesystemRootPath);


    private static void loadAndroidLibrary()
    {
        // If atlas_native can't be linked, atlas_native_d is tried instead, and a failure there
        // propagates out of the static initializer.
        try {
            System.loadLibrary("atlas_native");
        } catch(UnsatisfiedLinkError e) {
            System.loadLibrary("atlas_native_d");
        }
    }
}
