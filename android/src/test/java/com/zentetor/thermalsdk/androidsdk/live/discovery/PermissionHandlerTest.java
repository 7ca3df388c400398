/*
 * Checks PermissionHandler's Wi-Fi and Bluetooth checks against the permissions granted in
 * Robolectric. Each check throws a SecurityException naming the first permission it lacks, and
 * passes once the PERMISSIONS_FOR_NW_DISCOVERY and PERMISSIONS_FOR_BLUETOOTH arrays are granted.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerTest {

    @Test
    public void firstMissingPermissionIsNamedAndAllGrantedPass() {
        Application app = RuntimeEnvironment.getApplication();
        // With only this one permission granted, the Wi-Fi check fails on the multicast
        // permission; the exact message is asserted, including the missing space after the colon.
        shadowOf(app).grantPermissions("android.permission.ACCESS_WIFI_STATE");
        try {
            PermissionHandler.checkWifiPermissions(app);
            fail("expected SecurityException");
        } catch (SecurityException e) {
            assertEquals("Can't scan network, missing permission:android.permission.CHANGE_WIFI_MULTICAST_STATE", e.getMessage());
        }
        // Grants add to the earlier ones. The Bluetooth check then still lacks fine location, and
        // its message also speaks of scanning the network.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN");
        try {
            PermissionHandler.checkBluetoothPermissions(app);
            fail("expected SecurityException");
        } catch (SecurityException e) {
            assertEquals("Can't scan network, missing permission:android.permission.ACCESS_FINE_LOCATION", e.getMessage());
        }
        shadowOf(app).grantPermissions(PermissionHandler.PERMISSIONS_FOR_NW_DISCOVERY);
        shadowOf(app).grantPermissions(PermissionHandler.PERMISSIONS_FOR_BLUETOOTH);
        PermissionHandler.checkWifiPermissions(app);
        PermissionHandler.checkBluetoothPermissions(app);
    }
}
