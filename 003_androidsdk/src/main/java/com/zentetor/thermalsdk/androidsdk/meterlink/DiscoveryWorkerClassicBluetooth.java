/*
 * Runs a classic Bluetooth inquiry for meterlink devices and turns the system broadcasts it
 * produces into listener events. startDiscovery registers the receiver once per run and asks the
 * adapter to start the inquiry. The receiver then reports the start, each found device that
 * MeterlinkManager.isFlirDevice accepts, and the end. finish is the one place that unregisters the
 * receiver, whether the inquiry finished, was stopped or failed to start.
 */
package com.zentetor.thermalsdk.androidsdk.meterlink;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zentetor.thermalsdk.log.ThermalLog;
import com.zentetor.thermalsdk.meterlink.FlirBluetoothAdapter;
import com.zentetor.thermalsdk.meterlink.FlirBluetoothDevice;
import com.zentetor.thermalsdk.meterlink.MeterlinkException;
import com.zentetor.thermalsdk.meterlink.MeterlinkExceptionType;
import com.zentetor.thermalsdk.meterlink.OnMeterlinkDiscoveryEventListener;

/**
 * Discovers meterlink devices over classic Bluetooth: the adapter's inquiry, whose started, found
 * and finished broadcasts reach the listener; only devices of a FLIR class are reported.
 */
@SuppressLint("MissingPermission")
final class DiscoveryWorkerClassicBluetooth {
    private static final String TAG = DiscoveryWorkerClassicBluetooth.class.getSimpleName();

    private final Context mContext;
    private final OnMeterlinkDiscoveryEventListener mListener;
    private final FlirBluetoothAdapter mAdapter;
    /**
     * True exactly while mReceiver is registered, and finish relies on it so that the receiver is
     * unregistered only once.
     */
    private boolean mDiscovering;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                mListener.onMeterlinkDiscoveryStarted();
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // The found device arrives as the EXTRA_DEVICE extra of the broadcast. The null
                // check comes first in the condition below, so isFlirDevice runs only for a real
                // device.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                FlirBluetoothDevice flirDevice = new FlirBluetoothDeviceAndroid(device);
                if (device != null && MeterlinkManager.isFlirDevice(flirDevice)) {
                    mListener.onMeterlinkDeviceFound(new MeterlinkDeviceClassicBluetooth(flirDevice));
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Unregisters the receiver before reporting, so the listener sees isDiscovering as
                // false.
                finish();
                mListener.onMeterlinkDiscoveryFinished();
            }
        }
    };

    DiscoveryWorkerClassicBluetooth(Context context, OnMeterlinkDiscoveryEventListener listener,
                                    FlirBluetoothAdapter adapter) {
        mContext = context;
        mListener = listener;
        mAdapter = adapter;
    }

    void startDiscovery() {
        ThermalLog.d(TAG, "startDiscovery()");
        BluetoothAdapter adapter = (BluetoothAdapter) mAdapter.getAdapter();
        if (adapter == null || !mAdapter.isEnabled()) {
            mListener.onMeterlinkDiscoveryError(
                    new MeterlinkException(MeterlinkExceptionType.DISCOVERY_ERROR, "Bluetooth is not enabled."));
            return;
        }
        // Registers the receiver only when no run is active, so a repeated start asks the adapter
        // for a new inquiry without registering the receiver twice.
        if (!mDiscovering) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            mContext.registerReceiver(mReceiver, filter);
            mDiscovering = true;
        }
        // When the adapter refuses to start, the receiver registered above is removed again and
        // the listener gets an error instead of a started event.
        if (!adapter.startDiscovery()) {
            finish();
            mListener.onMeterlinkDiscoveryError(
                    new MeterlinkException(MeterlinkExceptionType.DISCOVERY_ERROR, "Bluetooth discovery could not start."));
        }
    }

    void stopDiscovery() {
        ThermalLog.d(TAG, "stopDiscovery()");
        BluetoothAdapter adapter = (BluetoothAdapter) mAdapter.getAdapter();
        // Cancels the inquiry only for a run this worker started. finish then unregisters the
        // receiver, so later broadcasts from the cancelled inquiry are no longer handled.
        if (mDiscovering && adapter != null) {
            adapter.cancelDiscovery();
        }
        finish();
    }

    boolean isDiscovering() {
        return mDiscovering;
    }

    private void finish() {
        if (mDiscovering) {
            mDiscovering = false;
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
