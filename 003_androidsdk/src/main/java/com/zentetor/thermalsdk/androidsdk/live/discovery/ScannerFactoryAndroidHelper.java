/*
 * Registers a supplier for each of four interfaces (USB, network, Bluetooth, integrated) with the
 * shared ScannerFactory. The given context is captured so scanners can be built later, when the
 * factory asks for them.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.content.Context;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.discovery.ScannerFactory;

final class ScannerFactoryAndroidHelper {

    static void registerAndroidScanners(Context uiContext) {
        // The USB and Bluetooth suppliers build a new scanner on each call, NETWORK goes through
        // WifiScanner.getInstance, and INTEGRATED needs no context.
        ScannerFactory.getInstance().register(CommunicationInterface.USB, () -> new UsbScanner(uiContext));
        ScannerFactory.getInstance().register(CommunicationInterface.NETWORK, () -> WifiScanner.getInstance(uiContext));
        ScannerFactory.getInstance().register(CommunicationInterface.BLUETOOTH, () -> new BluetoothScanner(uiContext));
        ScannerFactory.getInstance().register(CommunicationInterface.INTEGRATED, IntegratedScanner::new);
    }
}
