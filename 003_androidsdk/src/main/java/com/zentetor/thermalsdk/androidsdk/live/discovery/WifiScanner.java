/*
 * Discovers network cameras over Wi-Fi, either while the device runs a hotspot or while it is a
 * connected Wi-Fi client. scan() picks the mode, registers a broadcast receiver for Wi-Fi and
 * hotspot state, and starts one WifiScannerNsd worker, which the caller then drives through
 * poll(). The worker and its listener stay in the process-wide instance until stop() clears the
 * worker. When the receiver sees a network change, it calls stop() and reports
 * NETWORK_DISCONNECTED to the stored listener, so a fresh scan() is needed afterwards.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.nsd.NsdManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.discovery.CameraScanner;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.log.ThermalLog;

/**
 * Professional camera discovery open class for WiFi connections. It scans for all devices which operates on WiFi communication interface
 */
final class WifiScanner implements CameraScanner {
    private static final String TAG = WifiScanner.class.getSimpleName();

    /**
     * Used to reach the system services and to register and unregister the receiver; it is the
     * context passed to the first getInstance call.
     */
    protected final Context mContext;

    /**
     * Null while idle. While it is non-null, repeated scan() calls keep the running worker and the
     * listener it was built with.
     */
    private WifiScannerWorkerInterface mDiscoveryWorkerWifi;
    private DiscoveryEventListener mDiscoveryListener;
    private static WifiScanner instance;
    /**
     * Set on each scan() and read later by the receiver to decide whether a client disconnect ends
     * discovery.
     */
    private boolean isHotspotMode;
    /**
     * Null while no receiver is registered, which keeps registration from happening twice.
     */
    private BroadcastReceiver mWifiStateListener;

    private WifiScanner(Context context) {
        mContext = context;
    }

    /**
     * Creates the instance on the first call; later calls return it and ignore their context
     * argument.
     */
    static public WifiScanner getInstance(Context context) {
        if (instance == null) {
            instance = new WifiScanner(context);
        }
        return instance;
    }

    /**
     * Starts the scan. The results will be returned using the listener.
     * Keep in mind that this scan will be done only once. Also in order to return results
     * you must not stop the process. First call of the method starts the procedure of
     * discovering devices.
     * @param discoveryListener listener which will be getting responses from scan
     */
    @Override
    public void scan(DiscoveryEventListener discoveryListener) {
        ThermalLog.d(TAG, ">> scan()");
        PermissionHandler.checkWifiPermissions(mContext);
        WifiManager wifiManager = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        NsdManager nsdManager = (NsdManager) mContext.getApplicationContext().getSystemService(Context.NSD_SERVICE);

        // The receiver is registered before the mode check, so it is also in place when the
        // no-connection error is reported below; stop() removes it.
        registerWifiConnectivityListener();

        // The mode is decided once per scan; later hotspot or Wi-Fi changes reach this class only
        // through the receiver's events.
        isHotspotMode = WifiHotspotHelper.isHotspotRunning(wifiManager);
        ThermalLog.d(TAG, "scan mode: " + (isHotspotMode ? "hotspot" : "bonjour"));

        if (isHotspotMode) {
            if (mDiscoveryWorkerWifi == null) {
                mDiscoveryListener = discoveryListener;
                mDiscoveryWorkerWifi = new WifiScannerNsd(mDiscoveryListener, nsdManager, wifiManager);
                mDiscoveryWorkerWifi.discoverDevices();
            }
        } else {
            // Client mode needs a completed Wi-Fi association. Otherwise the listener gets
            // NO_NETWORK_CONNECTION_AVAILABLE and no worker is created.
            if (isWiFiConnected(wifiManager)) {
                // Binding the process to Wi-Fi before the worker starts sends discovery traffic
                // over Wi-Fi even when mobile data is also up.
                setWifiAsPreferredNetwork();
                if (mDiscoveryWorkerWifi == null) {
                    mDiscoveryListener = discoveryListener;
                    mDiscoveryWorkerWifi = new WifiScannerNsd(mDiscoveryListener, nsdManager, wifiManager);
                    mDiscoveryWorkerWifi.discoverDevices();
                }
            } else {
                ThermalLog.d(TAG, "Error: NO_NETWORK_CONNECTION_AVAILABLE");
                discoveryListener.onDiscoveryError(CommunicationInterface.NETWORK,
                        WifiErrorCategory.createErrorCode(WifiErrorCategory.Errc.NO_NETWORK_CONNECTION_AVAILABLE));
            }
        }

        ThermalLog.d(TAG,"<< scan()");
    }

    /**
     * Stops current discovery. Call this method in order to stop listening for cameras.
     */
    @Override
    public void stop() {
        ThermalLog.d(TAG, ">> stop()");

        unregisterWifiConnectivityListener();

        // Clearing the worker lets the next scan() create a fresh one; a second stop() then only
        // unregisters, which does nothing.
        if (mDiscoveryWorkerWifi != null) {
            mDiscoveryWorkerWifi.stopDiscovery();
            mDiscoveryWorkerWifi = null;
        }
        ThermalLog.d(TAG, "<< stop()");
    }

    @Override
    public void close() {
        stop();
    }

    /**
     * Discovery advances only while the caller keeps polling; with no worker this call does
     * nothing.
     */
    @Override
    public void poll() {
        if (mDiscoveryWorkerWifi != null) {
            mDiscoveryWorkerWifi.poll();
        }
    }

    @SuppressLint("MissingPermission")
    private boolean isWiFiConnected(WifiManager wifiMgr) {
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo != null) {
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    private void setWifiAsPreferredNetwork() {
        ThermalLog.d(TAG, ">> setWifiAsPreferredNetwork()");

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);

        Network[] networks = connectivityManager.getAllNetworks();

        boolean wifiFound = false;
        boolean lteFound  = false;

        Network wifiNetwork = null;
        NetworkInfo wifiNetworkInfo = null;

        ThermalLog.d(TAG, "Currently available networks:");
        for (Network network : networks) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            ThermalLog.d(TAG, "Available network:" + networkInfo.toString());
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                wifiFound = true;
                wifiNetwork = network;
                wifiNetworkInfo = networkInfo;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                lteFound = true;
            }
        }

        if (wifiFound && lteFound) {
            ThermalLog.d(TAG, "Switching network to: " + wifiNetworkInfo);
            // bindProcessToNetwork exists from API 23; older releases use the static
            // setProcessDefaultNetwork instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.bindProcessToNetwork(wifiNetwork);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(wifiNetwork);
            }
        }

        ThermalLog.d(TAG, "<< setWifiAsPreferredNetwork()");
    }

    /**
     * Does nothing if a receiver is already held, so each scan() call can invoke it.
     */
    private void registerWifiConnectivityListener() {
        if (mWifiStateListener == null) {
            ThermalLog.d(TAG, "registerWifiConnectivityListener()");

            mWifiStateListener = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    ThermalLog.d(TAG, "WifiState action: " + action);

                    if (WifiHotspotHelper.ApWifiState.WIFI_AP_STATE_CHANGED_ACTION.equals(action)) {
                        int apState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);

                        // Only the enabling and disabling states stop discovery. A missing extra
                        // yields -1 and is ignored.
                        if (apState == WifiHotspotHelper.ApWifiState.WIFI_AP_STATE_ENABLING
                                || apState == WifiHotspotHelper.ApWifiState.WIFI_AP_STATE_DISABLING)
                            networkChangeHappened("Wifi hotspot status changes (new state = " + apState + ")! Stop current discovery." );

                    }
                    else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                        SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                        ThermalLog.d(TAG, "Wifi SUPPLICANT_STATE_CHANGED_ACTION: new state = " + state);
                        // Only DISCONNECTED ends discovery. In hotspot mode it is just logged, so
                        // client-side Wi-Fi changes do not stop a hotspot scan.
                        if ( state == SupplicantState.DISCONNECTED ) {
                            if (isHotspotMode)
                                ThermalLog.d(TAG, "Ignore SUPPLICANT_STATE_CHANGED_ACTION 'DISCONNECTED' in hotspot mode");
                            else
                                networkChangeHappened("Wifi status changes (new state = " + state + ")! Stop current discovery." );
                        }
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiHotspotHelper.ApWifiState.WIFI_AP_STATE_CHANGED_ACTION);

            mContext.registerReceiver(mWifiStateListener, intentFilter);
        }
    }

    /**
     * The field is cleared either way, so a second call does nothing.
     */
    private void unregisterWifiConnectivityListener() {
        if (mWifiStateListener != null) {
            ThermalLog.d(TAG, "unregisterWifiConnectivityListener()");
            mContext.unregisterReceiver(mWifiStateListener);
        }
        mWifiStateListener = null;
    }

    /**
     * Runs from the receiver. stop() tears down the worker and receiver first, then the listener
     * kept from the last started scan gets NETWORK_DISCONNECTED; stop() does not clear
     * mDiscoveryListener, so the error still reaches it.
     */
    private void networkChangeHappened(String msg) {
        ThermalLog.w(TAG, msg);
        stop();
        if (mDiscoveryListener != null) {
            mDiscoveryListener.onDiscoveryError(CommunicationInterface.NETWORK,
                    WifiErrorCategory.createErrorCode(WifiErrorCategory.Errc.NETWORK_DISCONNECTED));
        }
    }
}
