package com.zentetor.thermalsdk.androidsdk;

import android.content.Context;
import android.os.Build;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Initialization helper for Android clients.
 * Uses com.zentetor.thermalsdk.ThermalSdk.init(ThermalLog.LogLevel) method to initialize ThermalSdk
 * and then proceeds to discover needed classes & context for Android connection methods (BT, USB, Wifi etc.).
 */
public class ThermalSdkAndroid {

    /**
     * While this is false, the Cat library loading in init never runs.
     */
    private static boolean ENABLE_CAT_SUPPORT = false;

    /**
     * Set only by initForTests.
     */
    private static Context testContext;

    /**
     * Only static methods are provided; no instances are made.
     */
    private ThermalSdkAndroid() {
    }

    /**
     * Initialize ThermalSdk.
     * uiContext must be non-null or an exception is thrown.
     * Context is passed on to the Android components of the SDK.
     * By default ThermalLog.LogLevel.NONE is used.
     * @param uiContext Android activity context
     * @throws RuntimeException
     */
    @SuppressWarnings("WeakerAccess")
    public static void init(Context uiContext) {
        init(uiContext, ThermalLog.LogLevel.NONE);
    }

    /**
     * Helper for Catphone model detection.
     * @return true if catphone model is detected
     */
    private static boolean isCatPhone() {
        boolean isCat = false;

        // Exact, case-sensitive match on the manufacturer string and the models S60 and S61.
        if (Build.MANUFACTURER.equals("BullittGroupLimited") &&
                (Build.MODEL.equals("S60") || Build.MODEL.equals("S61"))) {
            isCat = true;
        }

        return isCat;
    }

    /**
     * Initialize ThermalSdk.
     * uiContext must be non-null or an exception is thrown.
     * Context is passed on to the Android components of the SDK.
     *
     * @param uiContext         Android activity context
     * @param thermalNativeLogLevel LogLevel for Native (C++) logs.
     * @throws RuntimeException
     */
    @SuppressWarnings("WeakerAccess")
    public static void init(Context uiContext, ThermalLog.LogLevel thermalNativeLogLevel) {
        // Cat-specific libraries are loaded before callThermalSdkInit
        if (ENABLE_CAT_SUPPORT && isCatPhone()) {
            // Both loads share one try block, so if the first library fails, the second is not
            // attempted.
            try {
                System.loadLibrary("c++_custom");
                System.loadLibrary("backtrace_custom");
            } catch (UnsatisfiedLinkError e) {
                // Missing Cat-specific libraries are ignored
            }
        }

        // Init native ThermalSDK C++ implementation
        callThermalSdkInit(thermalNativeLogLevel);

        // Init Android (Java/Kotlin) part of the SDK with Context
        initAndroidComponents(uiContext);
    }

    /**
     * Keeps the context for tests and initializes with VERBOSE native logging.
     */
    private static void initForTests(Context uiContext) {
        testContext = uiContext;
        init(uiContext, ThermalLog.LogLevel.VERBOSE);
    }

    private static Context getTestContext() {
        return testContext;
    }

    /**
     * Get the current ThermalSdk version
     *
     * @return the version string
     */
    @SuppressWarnings("WeakerAccess")
    public static String getVersion() {
        // Goes through reflection; throws RuntimeException if ThermalSdk or its method cannot be
        // reached.
        return callThermalSdkGetVersion();
    }

    /**
     * Get the current ThermalSdk commit hash
     *
     * @return the commit hash string
     */
    @SuppressWarnings("WeakerAccess")
    public static String getCommitHash() {
        return callThermalSdkGetCommitHash();
    }

    /**
     * Inits authentication file storage, scanners, connectors and importers with the Android Context.
     *
     * @param uiContext Android Context (Activity extends Context)
     */
    private static void initAndroidComponents(Context uiContext) {
        // Authentication storage receives the app's private files directory, not the Context.
        // Registration runs in this order, and the first missing class or method throws and skips
        // the remaining steps.
        reflectionCallStatic(
                "com.zentetor.thermalsdk.live.AuthenticationFileStorage",
                "init",
                uiContext.getFilesDir()
        );

        reflectionCallStatic(
                "com.zentetor.thermalsdk.androidsdk.live.discovery.ScannerFactoryAndroidHelper",
                "registerAndroidScanners",
                uiContext
        );

        reflectionCallStatic(
                "com.zentetor.thermalsdk.androidsdk.live.connectivity.ConnectorFactoryAndroidHelper",
                "registerAndroidConnectors",
                uiContext
        );

        reflectionCallStatic(
                "com.zentetor.thermalsdk.androidsdk.live.importing.ImporterFactoryAndroidHelper",
                "registerAndroidImporters",
                uiContext
        );
    }

    // ThermalSdk is called through reflection
    private static void callThermalSdkInit(ThermalLog.LogLevel thermalNativeLogLevel) {
        // The target is looked up by name, so it must declare init with exactly one
        // ThermalLog.LogLevel parameter.
        reflectionCallStatic(
                "com.zentetor.thermalsdk.ThermalSdk",
                "init",
                new Class[]{ThermalLog.LogLevel.class},
                new Object[]{thermalNativeLogLevel}
        );
    }

    private static String callThermalSdkGetVersion() {
        // The result is cast, so a non-String return value would throw ClassCastException.
        return (String)reflectionCallStatic(
                "com.zentetor.thermalsdk.ThermalSdk",
                "getVersion",
                new Class[]{},
                new Object[]{}
        );
    }

    private static String callThermalSdkGetCommitHash() {
        return (String)reflectionCallStatic(
                "com.zentetor.thermalsdk.ThermalSdk",
                "getCommitHash",
                new Class[]{},
                new Object[]{}
        );
    }

    /**
     * The parameter type is fixed to Context.class because getDeclaredMethod matches declared
     * types exactly. A method declared with a subclass such as Activity would not be found.
     */
    private static void reflectionCallStatic(
            String classPath,
            String methodName,
            Context uiContext) throws RuntimeException {
        reflectionCallStatic(
                classPath,
                methodName,
                new Class[]{Context.class},
                new Object[]{uiContext}
        );
    }

    /**
     * Same as above, with the parameter type fixed to File.class.
     */
    private static void reflectionCallStatic(
            String classPath,
            String methodName,
            File file) throws RuntimeException {
        reflectionCallStatic(
                classPath,
                methodName,
                new Class[]{File.class},
                new Object[]{file}
        );
    }

    private static Object reflectionCallStatic(
            String classPath,
            String methodName,
            Class[] argumentTypes,
            Object[] arguments) throws RuntimeException {
        Object object = null;
        try {
            Class<?> clazz = Class.forName(classPath);
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones. setAccessible also allows non-public methods to be called.
            Method method = clazz.getDeclaredMethod(methodName, argumentTypes);
            method.setAccessible(true);
            // The receiver is null because only static methods are called.
            object = method.invoke(null, arguments);
        } catch (ClassNotFoundException | NoSuchMethodException |
                InvocationTargetException | IllegalAccessException ex) {
            // All four reflective failures are wrapped in one RuntimeException. For
            // InvocationTargetException, the target's own exception sits further down the cause
            // chain.
            String clazzName = ex.getClass().getName();
            String argTypeList = Arrays.toString(argumentTypes);
            String argList = Arrays.toString(arguments);
            throw new RuntimeException(
                    clazzName + ", Unable to call " + classPath + "." + methodName + "(" +
                            argTypeList + ") with arguments:" + argList, ex
            );
        }
        return object;
    }
}
