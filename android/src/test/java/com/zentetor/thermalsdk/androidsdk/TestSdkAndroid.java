package com.zentetor.thermalsdk.androidsdk;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK once per Robolectric sandbox, as an app does: ThermalSdkAndroid.init with the
 * application context. The native stand-in comes from java.library.path.
 */
public final class TestSdkAndroid {
    private static boolean started;

    private TestSdkAndroid() {
    }

    public static synchronized Application init() {
        Application app = RuntimeEnvironment.getApplication();
        if (!started) {
            ThermalSdkAndroid.init(app);
            started = true;
        }
        return app;
    }
}
