/*
 * Stands in for a Bluetooth scanner. Each call to scan reports the BLUETOOTH interface as not
 * supported to the given listener, so no camera is ever found this way. stop and poll do nothing,
 * and close just calls stop.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.content.Context;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.discovery.CameraScanner;
import com.zentetor.thermalsdk.live.discovery.DiscoveryErrorCode;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;

/**
 *
 * Placeholder scanner for Bluetooth, every scan reports the interface as not supported.
 *
 */
final class BluetoothScanner implements CameraScanner {

    private final Context mContext;

    public BluetoothScanner(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public void scan(DiscoveryEventListener listener) {
        // The error is sent synchronously inside scan, so the listener receives it before scan
        // returns.
        listener.onDiscoveryError(CommunicationInterface.BLUETOOTH, DiscoveryErrorCode.INTERFACE_NOT_SUPPORTED.toErrorCode());
    }

    @Override
    public void stop() {
        //no-op
    }

    @Override
    public void poll() {
        //no-op
    }

    @Override
    public void close() {
        stop();
    }
}
