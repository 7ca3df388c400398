package com.zentetor.thermalsdk.androidsdk.live.discovery;

/**
 * Helper interface to communicate between main class and its worker classes
 */
interface WifiScannerWorkerInterface {

    /**
     * Start searching for cameras.
     * When a camera is found the listener is called.
     */
    void discoverDevices();

    /**
     * Stop searching for cameras
     */
    void stopDiscovery();

    /**
     * Interface method which may be used to perform periodic polling of camera availability
     */
    void poll();
}
