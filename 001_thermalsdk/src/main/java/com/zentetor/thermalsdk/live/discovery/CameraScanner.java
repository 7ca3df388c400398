package com.zentetor.thermalsdk.live.discovery;

import org.jetbrains.annotations.NotNull;

/**
 * A scanner covers one communication interface. Extends AutoCloseable so it can be released with
 * try-with-resources.
 */
public interface CameraScanner extends AutoCloseable
{
    /**
     * Start scanning on this interface.
     *
     * @param listener is invoked when discovery has found any cameras or errors.
     */
    void scan(@NotNull DiscoveryEventListener listener);

    /**
     * Stop scanning for this interface.
     */
    void stop();

    /**
     * Trigger a manual scanning poll, if the discovery is designed to poll
     * periodically. Not all discovery implementations require this.
     */
    default void poll()
    {
        // Does nothing by default
    }
}
