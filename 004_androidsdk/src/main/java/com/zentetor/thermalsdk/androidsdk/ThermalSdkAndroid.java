package com.zentetor.thermalsdk.androidsdk;

import android.content.Context;
import android.os.Build;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Use this class to register scanners, connectors and more from the Android extension module.
 */
@SuppressWarnings({"unchecked", "WeakerAccess"})
public class ThermalSdkAndroid
{
    // Static entry point only; all state is held in static fields.
    private ThermalSdkAndroid() {}
    
    private static boolean ENABLE_CAT_SUPPORT = false;
    
    /**
     * Initializes the thermal SDK.
     * @param uiContext application context from an Activity e.g. getApplicationContext()
     */
    public static void init(Context uiContext)
    {
        // Defaults to no SDK logging.
        init(uiContext, ThermalLog.LogLevel.NONE);
    }
    
    /**
     * Initializes the thermal SDK.
     * @param uiContext application context from an Activity e.g. getApplicationContext()
     * @param logLevel log level used by the thermal SDK
     */
    public static void init(Context uiContext, ThermalLog.LogLevel logLevel) {
                
        // Runs only when the flag is set and the device's manufacturer and model match. The flag
        // is never reassigned in this class, so the block is skipped as shipped.
        if( ENABLE_CAT_SUPPORT && isCatPhone() )
        {
            // These libraries are optional. A missing one is ignored and init continues.
            try {
                System.loadLibrary("c++_custom");
                System.loadLibrary("backtrace_custom");
            } catch( UnsatisfiedLinkError e ) {
                //Not in this APK
            }
        }
        
        // The core SDK is initialized before the Android scanners, connectors and importers are
        // registered, so registration never runs against an uninitialized core.
        callThermalSdkInit(logLevel);
        initAndroidComponents(uiContext);
    }
    
    /**
     * Init library from tests only
     * @param uiContext android's uiContext
     */
    private static void initForTests(Context uiContext)
    {
        // Stored before init so getTestContext already returns it while init runs.
        testContext = uiContext;
        init(uiContext, ThermalLog.LogLevel.VERBOSE);
    }
    
    /**
     * Get current android context from tests
     * This method is intended for tests usage only
     *
     * @return android context
     */
    private static Context getTestContext()
    {
        return testContext;
    }
    
    private static Context testContext;
    
    /**
     * Returns the integrated thermal SDK version as a string in semantic version format, for example 1.2.3
     * @return Integrated thermal SDK version
     */
    public static String getVersion()
    {
        return callThermalSdkGetVersion();
    }
    
    /**
     * Returns the commit hash value of the Git repository from which the integrated thermal SDK was built, for example f88ffbd0
     * @return Short commit hash of the thermal SDK Git repository
     */
    public static String getCommitHash()
    {
        return callThermalSdkGetCommitHash();
    }
    
    private static void initAndroidComponents(Context uiContext) {
        
        // Helper classes and methods are looked up by name. A rename shows up only at runtime, as
        // a RuntimeException.
        try {
            Class scannerClass = Class.forName("com.zentetor.thermalsdk.androidsdk.live.discovery.ScannerFactoryAndroidHelper");
            Class connectorClass = Class.forName("com.zentetor.thermalsdk.androidsdk.live.connectivity.ConnectorFactoryAndroidHelper");
            Class importerClass = Class.forName("com.zentetor.thermalsdk.androidsdk.live.importing.ImporterFactoryAndroidHelper");
            Method scannerMethod = scannerClass.getDeclaredMethod("registerAndroidScanners", Context.class);
            Method connectorMethod = connectorClass.getDeclaredMethod("registerAndroidConnectors", Context.class);
            Method importerMethod = importerClass.getDeclaredMethod("registerAndroidImporters", Context.class);
            scannerMethod.setAccessible(true);
            connectorMethod.setAccessible(true);
            importerMethod.setAccessible(true);
            // Registration order is scanners, connectors, importers. A failure in one skips the
            // rest.
            scannerMethod.invoke(null, uiContext);
            connectorMethod.invoke(null, uiContext);
            importerMethod.invoke(null, uiContext);
        } catch( ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e ) {
            // Only the exception's class name and message are kept; the original is not chained as
            // the cause.
            throw new RuntimeException("Unable to initialize Android connectors/scanners/importers: " +
                    e.getClass().getSimpleName() + " " + e.getMessage());
        }
    }
    
    private static void callThermalSdkInit(ThermalLog.LogLevel logLevel) {
        try {
            // Reached by name, so the core SDK need not be referenced directly.
            Class thermalSdkClass = Class.forName("com.zentetor.thermalsdk.ThermalSdk");
            Method thermalSdkMethod = thermalSdkClass.getDeclaredMethod("init", ThermalLog.LogLevel.class);
            thermalSdkMethod.setAccessible(true);
            thermalSdkMethod.invoke(null, logLevel);
        } catch(ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new RuntimeException("Unable to call ThermalSdk.init(): " + e.getMessage());
        }
    }
    
    private static String callThermalSdkGetVersion() {
        try {
            Class thermalSdkClass = Class.forName("com.zentetor.thermalsdk.ThermalSdk");
            Method thermalSdkMethod = thermalSdkClass.getDeclaredMethod("getVersion");
            thermalSdkMethod.setAccessible(true);
            // The result is cast to String. Any other return type throws ClassCastException, which
            // is not caught here.
            return (String) thermalSdkMethod.invoke(null);
        } catch(ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new RuntimeException("Unable to call ThermalSdk.getVersion(): " + e.getMessage());
        }
    }
    
    private static String callThermalSdkGetCommitHash() {
        try {
            Class thermalSdkClass = Class.forName("com.zentetor.thermalsdk.ThermalSdk");
            Method thermalSdkMethod = thermalSdkClass.getDeclaredMethod("getCommitHash");
            thermalSdkMethod.setAccessible(true);
            return (String) thermalSdkMethod.invoke(null);
        } catch(ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new RuntimeException("Unable to call ThermalSdk.getCommitHash(): " + e.getMessage());
        }
    }
    
    private static boolean isCatPhone()
    {
        // Both the manufacturer and the model must match exactly, case-sensitive.
        if( Build.MANUFACTURER.equals("BullittGroupLimited") && (Build.MODEL.equals("S60") || Build.MODEL.equals("S61")) ) {
            return true;
        }
        
        return false;
    }
}
