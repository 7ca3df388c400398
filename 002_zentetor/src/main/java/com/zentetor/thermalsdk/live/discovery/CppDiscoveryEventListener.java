/*
 * Forwards discovery callbacks to a native listener object identified by the handle
 * mNativeInstance, passing each event's arguments through unchanged. For a found camera, the
 * DiscoveredCamera is split into its identity and its details, which may be null. finalize deletes
 * the native object and zeroes the handle.
 */
package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.WirelessCameraDetails;

final class CppDiscoveryEventListener implements DiscoveryEventListener {

    private long mNativeInstance;

    private CppDiscoveryEventListener(long nativeInstance) {
        mNativeInstance = nativeInstance;
    }

    @Override
    public void onCameraFound(DiscoveredCamera discoveredCamera) {
        // The details are read when the callback runs. A later applyCameraDetailsFrom on the same
        // DiscoveredCamera changes the reference stored there, not the one already passed here.
        nativeOnCameraFound(mNativeInstance, discoveredCamera.getIdentity(), discoveredCamera.getCameraDetails());
    }

    @Override
    public void onDiscoveryError(CommunicationInterface communicationInterface, ErrorCode errorCode) {
        nativeOnDiscoveryError(mNativeInstance, communicationInterface, errorCode);
    }

    @Override
    public void onCameraLost(final Identity identity) {
        nativeOnCameraLost(mNativeInstance, identity);
    }

    @Override
    public void onDiscoveryFinished(CommunicationInterface iface) {
        nativeOnDiscoveryFinished(mNativeInstance, iface);
    }

    @Override
    protected void finalize() {
        // The zero check and the reset below mean the native object is deleted at most once.
        if (mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
        }
        mNativeInstance = 0;
    }

    private static native void nativeDelete(long nativeInstance);

    private static native void nativeOnCameraFound(long nativeInstance, Identity identity, WirelessCameraDetails details);

    private static native void nativeOnDiscoveryError(long nativeInstance, CommunicationInterface communicationInterface, ErrorCode errorCode);


    private static native void nativeOnCameraLost(long nativeInstance, Identity identity);

    private static native void nativeOnDiscoveryFinished(long nativeInstance, CommunicationInterface communicationInterface);
}
