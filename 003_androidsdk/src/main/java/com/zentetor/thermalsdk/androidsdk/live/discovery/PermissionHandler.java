/*
 * Checks at runtime that this process holds every permission needed for network or Bluetooth
 * discovery. Each check walks its list in array order and throws a SecurityException naming the
 * first permission that is denied. It returns normally only when every entry is granted.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.content.Context;
import android.content.pm.PackageManager;

import org.jetbrains.annotations.NotNull;

public class PermissionHandler {

    /**
     * Checked in this order by checkWifiPermissions; the first denied entry ends the check.
     */
    static String[] PERMISSIONS_FOR_NW_DISCOVERY = {
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.CHANGE_WIFI_MULTICAST_STATE",
            "android.permission.CHANGE_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.CHANGE_NETWORK_STATE",
            "android.permission.INTERNET",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    /**
     * Checked in this order by checkBluetoothPermissions. For example, holding BLUETOOTH but not
     * BLUETOOTH_ADMIN throws, and the message names BLUETOOTH_ADMIN.
     */
    static String[] PERMISSIONS_FOR_BLUETOOTH = {
            "android.permission.BLUETOOTH",
            "android.permission.BLUETOOTH_ADMIN",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    public static void checkWifiPermissions(@NotNull Context context) {
        for (String permission : PERMISSIONS_FOR_NW_DISCOVERY) {
            // Passes the current process's pid and uid, so the result reflects what this app
            // holds, whichever Context is given.
            int res = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
            if (res == PackageManager.PERMISSION_DENIED) {
                throw new SecurityException("Can't scan network, missing permission:" + permission);
            }
        }
    }

    /**
     * Same loop as checkWifiPermissions, but over the Bluetooth list.
     */
    public static void checkBluetoothPermissions(@NotNull Context context) {
        for (String permission : PERMISSIONS_FOR_BLUETOOTH) {
            int res = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
            if (res == PackageManager.PERMISSION_DENIED) {
                throw new SecurityException("Can't scan network, missing permission:" + permission);
            }
        }
    }
}
