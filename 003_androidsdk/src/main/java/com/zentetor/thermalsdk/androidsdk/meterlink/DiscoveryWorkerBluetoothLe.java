/*
 * Runs one Bluetooth LE scan at a time for devices that advertise the meterlink service and
 * reports its progress to the listener. startDiscovery starts the scan and schedules a timeout on
 * the main looper. Each new device address seen during the scan yields one
 * MeterlinkDeviceBluetoothLe. The scan ends through stopDiscovery, a scan failure or the timeout,
 * and all three go through stop. The set of found addresses is cleared at each start, so a device
 * can be reported again in the next scan.
 */
package com.zentetor.thermalsdk.androidsdk.meterlink;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.zentetor.thermalsdk.log.ThermalLog;
import com.zentetor.thermalsdk.meterlink.FlirBluetoothAdapter;
import com.zentetor.thermalsdk.meterlink.MeterlinkException;
import com.zentetor.thermalsdk.meterlink.MeterlinkExceptionType;
import com.zentetor.thermalsdk.meterlink.OnMeterlinkDiscoveryEventListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Discovers meterlink devices over Bluetooth LE: a scan for the meterlink service that ends after
 * {@link #SCAN_PERIOD_MS}; each device is reported once per scan.
 */
@SuppressLint("MissingPermission")
final class DiscoveryWorkerBluetoothLe {
    private static final String TAG = DiscoveryWorkerBluetoothLe.class.getSimpleName();
    /**
     * Length of one scan, ten seconds, after which onScanTimeout stops the scan and reports it
     * finished.
     */
    static final long SCAN_PERIOD_MS = 10000;

    private final Context mContext;
    private final OnMeterlinkDiscoveryEventListener mListener;
    private final FlirBluetoothAdapter mAdapter;
    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread started
     * the scan.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the addresses seen in the current scan. Set.add returns false for a repeat, which
     * limits each device to one report per scan.
     */
    private final Set<String> mFoundAddresses = new HashSet<>();
    private BluetoothLeScanner mScanner;
    private boolean mDiscovering;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result.getDevice() != null && mFoundAddresses.add(result.getDevice().getAddress())) {
                mListener.onMeterlinkDeviceFound(
                        new MeterlinkDeviceBluetoothLe(new FlirBluetoothDeviceAndroid(result.getDevice()), mContext));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Stops the scan before reporting, so isDiscovering is already false when the listener
            // receives the error.
            stop();
            mListener.onMeterlinkDiscoveryError(
                    new MeterlinkException(MeterlinkExceptionType.DISCOVERY_ERROR, "BLE scan failed: " + errorCode));
        }
    };

    /**
     * Kept in a field so that removeCallbacks in stop cancels the same Runnable that
     * startDiscovery posted.
     */
    private final Runnable mScanTimeout = this::onScanTimeout;

    DiscoveryWorkerBluetoothLe(Context context, OnMeterlinkDiscoveryEventListener listener,
                               FlirBluetoothAdapter adapter) {
        mContext = context;
        mListener = listener;
        mAdapter = adapter;
    }

    void startDiscovery() {
        ThermalLog.d(TAG, "startDiscovery()");
        BluetoothAdapter adapter = (BluetoothAdapter) mAdapter.getAdapter();
        // A missing adapter, a disabled adapter or a null scanner all leave mScanner null and end
        // in a discovery error instead of a scan.
        mScanner = adapter != null && mAdapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (mScanner == null) {
            mListener.onMeterlinkDiscoveryError(
                    new MeterlinkException(MeterlinkExceptionType.DISCOVERY_ERROR, "Bluetooth LE is not available."));
            return;
        }
        // A second start during a running scan returns here without starting a new scan or sending
        // another started event.
        if (mDiscovering) {
            return;
        }
        mFoundAddresses.clear();
        ScanFilter filter = new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(MeterlinkManager.METERLINK_SERVICE_UUID_STRING))
                .build();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        mDiscovering = true;
        mListener.onMeterlinkDiscoveryStarted();
        mScanner.startScan(Collections.singletonList(filter), settings, mScanCallback);
        mHandler.postDelayed(mScanTimeout, SCAN_PERIOD_MS);
    }

    void stopDiscovery() {
        ThermalLog.d(TAG, "stopDiscovery()");
        stop();
    }

    boolean isDiscovering() {
        return mDiscovering;
    }

    /**
     * Stops the scan before reporting, so isDiscovering is false when the listener hears that
     * discovery finished.
     */
    private void onScanTimeout() {
        stop();
        mListener.onMeterlinkDiscoveryFinished();
    }

    private void stop() {
        mHandler.removeCallbacks(mScanTimeout);
        // The flag guards stopScan, so a repeated stop, or a stop before any start while mScanner
        // is still null, does not call stopScan.
        if (mDiscovering) {
            mDiscovering = false;
            mScanner.stopScan(mScanCallback);
        }
    }
}
