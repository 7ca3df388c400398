/*
 * Wraps an Android BluetoothAdapter in the FlirBluetoothAdapter form that meterlink code takes.
 * The discovery workers cast getAdapter back to BluetoothAdapter.
 */
package com.zentetor.thermalsdk.androidsdk.meterlink;

import android.bluetooth.BluetoothAdapter;

import com.zentetor.thermalsdk.meterlink.FlirBluetoothAdapter;

/**
 * The Android Bluetooth adapter, as {@link MeterlinkManager} takes it.
 */
public final class FlirBluetoothAdapterAndroid implements FlirBluetoothAdapter<BluetoothAdapter> {
    private BluetoothAdapter mAdapter;

    public FlirBluetoothAdapterAndroid(BluetoothAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public BluetoothAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(BluetoothAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isEnabled() {
        // A null adapter counts as disabled rather than causing a failure.
        return mAdapter != null && mAdapter.isEnabled();
    }
}
