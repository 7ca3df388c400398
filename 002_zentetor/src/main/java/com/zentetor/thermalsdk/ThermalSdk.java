/*
 * Loads the native library when the class is first initialized, then sets up the native SDK
 * through private init overloads. Each overload fills in defaults and passes on to the
 * four-argument init. That method first turns ThermalLog off for NONE, or on at the given level,
 * and then calls initNative with the root path, the OpenGL and OpenCL flags and the parsed Java
 * major version. The static block has to succeed before any native method can be used.
 */
package com.zentetor.thermalsdk;

import com.zentetor.thermalsdk.log.ThermalLog;

/**
 * Central class to use Flir Core Technologies.
 */
final class ThermalSdk {

    static {
        // On a plain Java runtime nothing is loaded here. Only Android loads the library, and any
        // other environment makes class initialization fail with the RuntimeException below.
        if (!Environment.isJava()) {
            if (Environment.isAndroid()) {
                loadAndroidLibrary();
            } else {
                throw new RuntimeException(
                        "Unknown build environment, can't load FLIR Thermal SDK, build environment: "
                                + Environment.getBuildEnvironment())
                        ;
            }
        }
    }

    /**
     * You can't instantiate ThermalSdk.
     */
    private ThermalSdk() {
    }

    /**
     * Will initialize the Flir Core Technologies.
     * Disables all logging.
     * Does not allow for a root-path for loading flir data.
     */
    private static void init(boolean allowOpenGl, boolean allowOpenCl) {
        init("", ThermalLog.LogLevel.NONE, allowOpenGl, allowOpenCl);
    }

    private static void init(ThermalLog.LogLevel level, boolean allowOpenGl, boolean allowOpenCl) {
        init("", level, allowOpenGl, allowOpenCl);
    }

    /**
     * Called by ThermalSdkAndroid through reflection; OpenGL and OpenCL are allowed.
     */
    private static void init(ThermalLog.LogLevel level) {
        init(level, true, true);
    }

    private static void init(String filesystemRootPath, ThermalLog.LogLevel level, boolean allowOpenGl, boolean allowOpenCl) {

        // NONE is the only level that turns logging off; any other level enables logging first and
        // then applies that level.
        if (level != ThermalLog.LogLevel.NONE) {
            ThermalLog.enableLogging();
            ThermalLog.setLogLevel(level);
        } else {
            ThermalLog.disableLogging();
        }

        // The JVM major version is worked out again on every init call, and 0 is passed when it
        // cannot be found.
        initNative(filesystemRootPath, allowOpenGl, allowOpenCl, getJavaDesktopRuntimeJvmVersion());
    }

    private static int getJavaDesktopRuntimeJvmVersion() {
        String javaVersion = System.getProperty("java.version");

        if (javaVersion == null || javaVersion.isEmpty())
            return 0;

        // Old version scheme: for "1.8.0_292" only the character at index 2 is kept, which gives
        // "8".
        if (javaVersion.startsWith("1.")) {
            javaVersion = javaVersion.substring(2, 3);
        } else {
            // New version scheme: for "17.0.2" the text before the first dot is kept, which gives
            // "17". A value with no dot, such as "21", is used as it is.
            int firstDotIndex = javaVersion.indexOf(".");
            if (firstDotIndex != -1) {
                javaVersion = javaVersion.substring(0, firstDotIndex);
            }
        }

        try {
            return Integer.parseInt(javaVersion);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static native void initNative(String filesystemRootPath, boolean allowOpenGl, boolean allowOpenCl, int jvmVersion);

    /** @return ThermalSdk version string */
    private static native String getVersion();

    private static native String getCommitHash();


    private static void loadAndroidLibrary() {
        // Tries the first library name and falls back to the second. If both fail, both stack
        // traces are printed and the first error is rethrown.
        try {
            System.loadLibrary("atlas_native");
        } catch (UnsatisfiedLinkError e) {
            try {
                System.loadLibrary("atlas_native_d");
            } catch (UnsatisfiedLinkError e1) {
                e.printStackTrace();
                e1.printStackTrace();
                throw e;
            }
        }
    }

}
