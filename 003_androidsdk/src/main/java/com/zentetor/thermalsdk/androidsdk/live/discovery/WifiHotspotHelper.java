package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.net.wifi.WifiManager;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Helper class to inspect if this mobile device is hosting its own WiFi hotspot network.
 *
 */
final class WifiHotspotHelper {

    private static final String TAG = WifiHotspotHelper.class.getSimpleName();

    /**
     * These are the interface names accepted by getHotspotAddress; only exact, case-sensitive
     * matches count.
     */
    private static final String HOTSPOT_NETWORK_INTERFACE_NAME_DEFAULT = "wl0.1";
    private static final String HOTSPOT_NETWORK_INTERFACE_NAME_ALT = "wlan0";
    private static final String HOTSPOT_NETWORK_INTERFACE_NAME_ALT_2 = "swlan0";
    private static final String ANDROID_DEVICE_HOTSPOT_IP = "192.168.1.1";

    /**
     * Optional Wi-Fi AP state definitions
     */
    static class ApWifiState{
        public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
        public static final String EXTRA_WIFI_AP_STATE = "wifi_state";
        public static final String EXTRA_PREVIOUS_WIFI_AP_STATE = "previous_wifi_state";
        public static final int WIFI_AP_STATE_DISABLING = 10;
        public static final int WIFI_AP_STATE_DISABLED = 11;
        public static final int WIFI_AP_STATE_ENABLING = 12;
        public static final int WIFI_AP_STATE_ENABLED = 13;
        public static final int WIFI_AP_STATE_FAILED = 14;
    }

    /**
     * Checks whether the Wi-Fi hotspot is enabled, using WifiManager.isWifiApEnabled via reflection
     * and falling back to {@link #isHotspotRunningNameMatching()} if that fails.
     * @return true if hotspot network is running on this device, otherwise false.
     */
    public static boolean isHotspotRunning(WifiManager wifiManager) {
        try {
            // isWifiApEnabled is looked up by name at runtime. Any failure to find or call it,
            // including a null result on unboxing, falls back to the address check.
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            return (boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            ThermalLog.w(TAG, "isWifiApEnabled failed, using fallback method");
            return isHotspotRunningNameMatching();
        }
    }

    /**
     * Looks for an active, non-loopback, non-virtual interface with the hotspot address.
     * @return true if hotspot network is running on this device, otherwise false.
     */
    public static boolean isHotspotRunningNameMatching() {
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();

            if(networkInterfaceEnumeration != null) {
                while (networkInterfaceEnumeration.hasMoreElements()) {
                    NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                    // Loopback, down, virtual and point-to-point interfaces are skipped.
                    if (!networkInterface.isLoopback() && networkInterface.isUp()
                            && !networkInterface.isVirtual() && !networkInterface.isPointToPoint()) {

                        for (Iterator<InterfaceAddress> it = networkInterface.getInterfaceAddresses().iterator(); it.hasNext(); ) {
                            InterfaceAddress ia = it.next();
                            InetAddress addr = ia.getAddress();

                            if (addr == null)
                                continue;

                            // Matches when the interface address is ANDROID_DEVICE_HOTSPOT_IP.
                            if (ANDROID_DEVICE_HOTSPOT_IP.equals(addr.getHostAddress())) {
                                ThermalLog.d(TAG, "Found hotspot network: " +
                                        networkInterface.getDisplayName() + ", supports multicast: " +
                                        networkInterface.supportsMulticast());
                                // The first matching interface ends the search.
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // A socket error ends the search and reports no hotspot.
            ThermalLog.w(TAG, "Error finding hotspot: " + e.getMessage());
        }

        return false;
    }

    /**
     * Returns the address of the Android AP (hot-spot) interface (wl0.1, wlan0 or swlan0).
     * @return the first non-loopback IPv4 address of such an interface, or null if none is found.
     */
    public static InetAddress getHotspotAddress() {
        try {
            // Interfaces are visited in enumeration order, and the first qualifying address wins.
            // null is returned when none qualifies or when listing the interfaces fails.
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaceEnumeration != null && networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();

                String networkInterfaceName = networkInterface.getName();

                if (networkInterfaceName.equals(HOTSPOT_NETWORK_INTERFACE_NAME_DEFAULT)
                        || networkInterfaceName.equals(HOTSPOT_NETWORK_INTERFACE_NAME_ALT)
                        || networkInterfaceName.equals(HOTSPOT_NETWORK_INTERFACE_NAME_ALT_2)) {

                    Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();

                        // Pick IPv4
                        boolean validIP = inetAddress.getHostAddress().indexOf(':') == -1;

                        ThermalLog.d(TAG, "Possible hotspot address: "+ inetAddress +
                                ", loopback: " + inetAddress.isLoopbackAddress() +  ", validIP: " + validIP);

                        // IPv6 text forms always contain ':', so an address without one is IPv4.
                        if (validIP && !inetAddress.isLoopbackAddress()) {
                            return inetAddress;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            ThermalLog.w(TAG, "Cannot get hotspot address: " + e.getMessage());
        }

        return null;
    }
}
