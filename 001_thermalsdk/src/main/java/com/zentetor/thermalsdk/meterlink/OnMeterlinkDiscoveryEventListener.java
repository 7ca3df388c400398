package com.zentetor.thermalsdk.meterlink;

/**
 * Meterlink discovery callback interface.
 */
public interface OnMeterlinkDiscoveryEventListener {
    /**
     * Called when a Meterlink device has been found.
     * @param meterlinkDevice the device that was found.
     */
    void onMeterlinkDeviceFound(AbstractMeterlinkDevice meterlinkDevice);

    /**
     * Called when discovery process start scanning.
     */
    void onMeterlinkDiscoveryStarted();

    /**
     * Called when the discovery manager finish scanning.
     * This is the preferred method to trigger logic on the finished scan.
     */
    void onMeterlinkDiscoveryFinished();

    /**
     * Called when an internal error happens.
     * @param exception {@link MeterlinkException} that occurred.
     */
    void onMeterlinkDiscoveryError(MeterlinkException exception);
}
