/*
 * Keeps a custom name per device in the app's default SharedPreferences, keyed directly by the MAC
 * string the caller passes. Every helper fetches the default preferences for the given Context on
 * each call and writes through apply(). The public methods map onto a string put, a string get
 * that defaults to null, a single-key remove, and a clear of the whole file. The typed int, long
 * and boolean helpers follow the same pattern.
 */
package com.zentetor.thermalsdk.androidsdk.meterlink;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores or reads a values to/from SharedPreferences
 */
final class SharedPreferencesManager {
    /**
     * The MAC string is used as the key exactly as given, so a later lookup only finds the name if
     * it passes the identical string, including letter case.
     */
    public static void storeCustomDeviceName ( Context context, String mac, String customDeviceName) {
        setStringPreference(context, mac, customDeviceName);
    }

    /**
     * Returns null when nothing was stored under this MAC, because getStringPreference uses null
     * as its default.
     */
    public static String getCustomDeviceName ( Context context, String mac) {
        return getStringPreference(context, mac);
    }

    /**
     * Removing a MAC that was never stored leaves the preferences unchanged.
     */
    public static void removeDevice ( Context context, String mac) {
        deletePreference(context, mac);
    }

    public static void clearAllStoredDevices ( Context context ) {
        // clear() wipes every key in the default preferences file, including any that were not
        // written through this class.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().clear().apply();
    }

    private static void setIntPreference(Context context,
                                         String preferenceName, int value) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp.edit().putInt(preferenceName, value).apply();
    }

    private static int getIntPreference(Context context,
                                        String preferenceName) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0, so a stored 0 and a missing key return the same result.
        return sp.getInt(preferenceName, 0);
    }

    private static void setLongPreference(Context context,
                                          String preferenceName, long value) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putLong(preferenceName, value).apply();
    }

    private static long getLongPreference(Context context,
                                            String preferenceName) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // As with the int helper, 0 is returned both for a stored 0 and for a missing key.
        return sp.getLong(preferenceName, 0);
    }

    private static void setBooleanPreference(Context context,
                                       String preferenceName, boolean value) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(preferenceName, value).apply();
    }

    private static boolean getBooleanPreference(Context context,
                                        String preferenceName, boolean defaultValue ) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(preferenceName, defaultValue);
    }

    private static void setStringPreference(Context context,
                                             String preferenceName, String value) {

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(preferenceName, value).apply();
    }

    private static String getStringPreference(Context context,
                                              String preferenceName) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // If the key holds a value of another type, for example one written by setIntPreference,
        // getString throws ClassCastException.
        return sp.getString(preferenceName, null);
    }

    private static void deletePreference(Context context,
                                        String preferenceName) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().remove(preferenceName).apply();
    }
}
