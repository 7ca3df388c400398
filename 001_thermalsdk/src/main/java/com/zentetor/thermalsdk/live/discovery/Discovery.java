package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.live.CommunicationInterface;

import org.jetbrains.annotations.NotNull;

/**
 * Package-private contract, implemented by the public DiscoveryFactory. Unlike CameraScanner, one
 * call can span several interfaces. A bare stop() call resolves to the no-argument overload, not
 * to the varargs one with an empty array.
 */
interface Discovery
{
    /**
     * Start discovering cameras on a given set of interfaces.
     * The listener will be called when cameras are found, lost or the discovery has ended for any reason,
     * such as error or a call to stop.
     *
     * @param listener is invoked when discovery has found any cameras, or errors.
     * @param interfaces to start discovering cameras on.
     */
    void scan(@NotNull DiscoveryEventListener listener, @NotNull CommunicationInterface... interfaces);

    /**
     * Check if we are scanning, on a specific {@link CommunicationInterface}.
     * @param iface to check for
     * @return true if the given interface is being scanned otherwise false.
     */
    boolean isDiscovering(@NotNull CommunicationInterface iface);

    /**
     * Check if any interface is being scanned.
     * @return true if any interface is being scanned otherwise false.
     */
    boolean isDiscovering();

    /**
     * Stop discovering cameras on the given interface.
     *
     * @param interfaces to stop discovering on.
     */
    void stop(@NotNull CommunicationInterface... interfaces);

    /**
     * Stop discovering.
     */
    void stop();
}
