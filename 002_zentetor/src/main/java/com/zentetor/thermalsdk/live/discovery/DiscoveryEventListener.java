package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.log.ThermalLog;

/**
 * Handle discovery of cameras (or other instruments) in connected physical world.
 */

public interface DiscoveryEventListener {

    /**
     * Call back for discovered cameras. The implementer should store the Identity for further use.
     *
     * @param identity the identity of the camera found, use this to connect later on
     * @deprecated use {@link #onCameraFound(DiscoveredCamera)}
     */
    @Deprecated
    default void onCameraFound(Identity identity) {
        // Wraps the identity with no details and forwards it to the newer overload. Implementers
        // therefore only need to override onCameraFound(DiscoveredCamera), and getCameraDetails()
        // returns null for these calls.
        onCameraFound(new DiscoveredCamera(identity));
    }

    /**
     * Call back for discovered cameras. The implementer should store the Identity for further use.
     *
     * @param discoveredCamera an object that contains the identity and the camera details
     */
    void onCameraFound(final DiscoveredCamera discoveredCamera);

    /**
     * Communication interface encountered an error.
     *
     * @param communicationInterface The interface that got the error
     * @param errorCode              error in scanning
     */
    void onDiscoveryError(CommunicationInterface communicationInterface, ErrorCode errorCode);

    /**
     * Camera that was discovered earlier is not available anymore.
     *
     * @param identity identity of the camera that was lost
     */
    default void onCameraLost(final Identity identity) {
        // The default only logs, so listeners that do not track lost cameras need not override it.
        ThermalLog.d(DiscoveryEventListener.class.getSimpleName(), "onCameraLost() " + identity);
    }

    /**
     * Camera discovery has finished itself.
     *
     * @param communicationInterface interface for discovery
     */
    default void onDiscoveryFinished(CommunicationInterface communicationInterface) {
        // The default only logs. Override it to react when an interface stops discovering by
        // itself.
        ThermalLog.d(DiscoveryEventListener.class.getSimpleName(), "onDiscoveryFinished() " + communicationInterface);
    }
}
