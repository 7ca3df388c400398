package com.zentetor.thermalsdk.live.discovery;

import org.jetbrains.annotations.NotNull;

/**
 * This interface defines camera discovery mechanisms.
 * It allows searching for cameras, wherever they are connected. It is up to the particular implementer
 * to define what discovery mechanisms are supported.
 * For example, by implementing this interface one can implement scanner for network cameras over tcp/ip
 * or by USB connections on a particular platform (for example windows or Linux over libusb).
 */

public interface CameraScanner extends AutoCloseable {
    /**
     * Start scanning for cameras, results are reported through listener
     */
    void scan(@NotNull DiscoveryEventListener listener );

    /**
     * Stop searching for cameras
     */
    void stop();

    /**
     * Pull any available results
     */
    void poll();
}
