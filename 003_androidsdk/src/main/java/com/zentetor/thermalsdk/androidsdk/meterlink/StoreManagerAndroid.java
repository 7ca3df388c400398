/*
 * Provides the platform StoreManager as a process-wide singleton that saves custom device names in
 * SharedPreferences. init must run before getInstance, and MeterlinkManager's constructor makes
 * that call.
 */
package com.zentetor.thermalsdk.androidsdk.meterlink;

import android.content.Context;

import com.zentetor.thermalsdk.meterlink.StoreManager;

import org.jetbrains.annotations.NotNull;

/**
 * An implementation on Android platform using SharedPreferences to read from/write to.
 */
final class StoreManagerAndroid implements StoreManager {
    private static StoreManagerAndroid mInstance;

    private Context context;

    private StoreManagerAndroid(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Only the first Context is kept, so later init calls with a different Context have no
        // effect.
        if (mInstance == null) {
            mInstance = new StoreManagerAndroid(context);
        }
    }

    public static StoreManagerAndroid getInstance() {
        // Thrown when getInstance is called before any init call.
        if (mInstance == null) throw new NullPointerException("StoreManagerAndroid needs to be initialized" +
                " first! Use StoreManagerAndroid#init(Context) method.");
        return mInstance;
    }

    @Override
    public String getCustomDeviceName(@NotNull String uniqueKey) {
        // The uniqueKey is used as the preference key, in the same place as the MAC.
        return SharedPreferencesManager.getCustomDeviceName(context, uniqueKey);
    }

    @Override
    public void storeCustomDeviceName(@NotNull String uniqueKey, @NotNull String customDeviceName) {
        SharedPreferencesManager.storeCustomDeviceName(context, uniqueKey, customDeviceName);
    }
}
