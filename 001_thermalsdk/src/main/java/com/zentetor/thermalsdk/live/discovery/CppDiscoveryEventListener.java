/*
 * Presents a native discovery listener handle as a DiscoveryEventListener: camera-found,
 * camera-lost, discovery-error and discovery-finished events each go, with the handle, to the
 * matching native function. finalize deletes the handle once and zeroes it.
 */
package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;

final class CppDiscoveryEventListener implements DiscoveryEventListener
{
    private long mNativeInstance;

    /**
     * Takes on an existing native handle; this class has no close method, so the handle is deleted
     * only from finalize.
     */
    private CppDiscoveryEventListener( long nativeInstance )
    {
        mNativeInstance = nativeInstance;
    }

    @Override
    public void onCameraFound( Identity cameraIdentity )
    {
        nativeOnCameraFound( mNativeInstance, cameraIdentity );
    }

    @Override
    public void onDiscoveryError( CommunicationInterface communicationInterface, ErrorCode errorCode )
    {
        // The interface and error code are passed unchanged, so native code receives both which
        // interface failed and the reason.
        nativeOnDiscoveryError( mNativeInstance, communicationInterface, errorCode );
    }

    @Override
    public void onCameraLost( Identity cameraIdentity )
    {
        nativeOnCameraLost( mNativeInstance, cameraIdentity );
    }

    @Override
    public void onDiscoveryFinished( CommunicationInterface communicationInterface )
    {
        nativeOnDiscoveryFinished( mNativeInstance, communicationInterface );
    }

    @Override
    protected void finalize()
    {
        if ( mNativeInstance != 0 )
        {
            nativeDelete( mNativeInstance );
            mNativeInstance = 0;
        }
    }

    private static native void nativeDelete( long nativeInstance );

    private static native void nativeOnCameraFound( long nativeInstance, Identity cameraIdentity );

    private static native void nativeOnDiscoveryError( long nativeInstance, CommunicationInterface commInterface, ErrorCode errorCode );

    private static native void nativeOnCameraLost( long nativeInstance, Identity cameraIdentity );

    private static native void nativeOnDiscoveryFinished( long nativeInstance, CommunicationInterface commInterface );
}
