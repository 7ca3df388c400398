package com.zentetor.thermalsdk;

import java.io.File;

/**
 * Holds the location used by the FLIR Thermal SDK for <b>temporary files</b> and detects
 * whether the SDK runs as the Android or the Java build.
 * <br><br>
 * By default the FLIR Thermal SDK creates its own temporary directory.
 * You can override this using {@link #setTempDirectory(String)}.
 */
final class Environment
{

    /**
     * Stays null until setTempDirectory stores a value or getTempDirectory creates a directory.
     * Once it is non-null, setTempDirectory throws.
     */
    private static String mTemporaryDirectory = null;
    /**
     * Boxed so that null can mean "not yet detected". The class-loader probe then runs only on the
     * first call.
     */
    private static Boolean mIsAndroid = null;

    /**
     * Override the path where the FLIR Thermal SDK will create temporary files,
     * if not set FLIR Thermal SDK will create a temporary directory itself.
     * The path can only be set once.
     *
     * @param tempDirectory A path to a location where temporary files can be created
     */
    public static void setTempDirectory(String tempDirectory)
    {
        // This also throws after getTempDirectory has created a default directory, because that
        // directory is cached here. Passing null leaves the field unset, so a later call still
        // succeeds.
        if (null != mTemporaryDirectory) {
            throw new IllegalStateException("setTempDirectory, the temp dir is already set");
        }
        mTemporaryDirectory = tempDirectory;
    }

    /**
     * Check if the SDK has been integrated as an AAR (i.e. com.zentetor.thermalsdk.androidsdk)
     * or as a JAR
     *
     * @return android, if the Android BuildConfig class can be loaded,
     * java otherwise
     */
    static String getBuildEnvironment()
    {
        if (mIsAndroid == null) {
            final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            try {
                // Only tests whether this class can be loaded. Its presence marks the AAR
                // integration.
                classLoader.loadClass("com.zentetor.thermalsdk.androidsdk.BuildConfig");
                mIsAndroid = true;
            } catch (ClassNotFoundException e) {
                mIsAndroid = false;
            }

        }
        // Only "android" or "java" is ever returned, and isJava and isAndroid compare against
        // these two strings.
        return mIsAndroid ? "android" : "java";
    }

    /**
     * Returns the directory for <b>temporary files</b>, creating a new one under the
     * "temp-jar-dir" property (or java.io.tmpdir) if none has been set.
     *
     * @return Path to where FLIR Thermal SDK will create <b>temporary files</b>
     */
    public static String getTempDirectory()
    {
        if (null != mTemporaryDirectory) {
            return mTemporaryDirectory;
        }

        // The millisecond suffix gives each process its own name, e.g. FLIR-JAR-LIB-FOLDER1234.
        final String appName = "FLIR-JAR-LIB-FOLDER" + System.currentTimeMillis();
        // A non-empty "temp-jar-dir" property wins. An absent or empty one falls back to
        // java.io.tmpdir.
        String workingDir = System.getProperty("temp-jar-dir", "");
        if(workingDir.isEmpty()) {
            workingDir = System.getProperty("java.io.tmpdir");
        }

        File file = new File(workingDir, appName);
        // A directory that already exists under this name is reused instead of failing mkdir.
        if (!file.isDirectory()) {
            if (file.mkdir() == false) {
                throw new RuntimeException("getTempDirectory, can't create a temporary directory for dir:" + file.getAbsolutePath());
            }
        }
        // deleteOnExit removes a directory only if it is empty when the JVM exits.
        file.deleteOnExit();
        mTemporaryDirectory = file.getAbsolutePath();
        return mTemporaryDirectory;
    }

    public static boolean isJava()
    {
        return getBuildEnvironment().equalsIgnoreCase("java");
    }

    public static boolean isAndroid()
    {
        return getBuildEnvironment().equalsIgnoreCase("android");
    }
}
