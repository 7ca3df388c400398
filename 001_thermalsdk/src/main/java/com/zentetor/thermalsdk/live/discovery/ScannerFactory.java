/*
 * Keeps one process-wide scanner factory backed by a native handle. create asks native code for
 * the CameraScanner of a communication interface, and register passes native code a ScannerCreator
 * for that interface.
 */
package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.live.CommunicationInterface;

public final class ScannerFactory
{
    private static ScannerFactory mInstance;

    private final long mNativeInstance;

    private ScannerFactory()
    {
        mNativeInstance = getNativeInstance();
    }

    /**
     * Synchronized so that concurrent first calls create a single factory and fetch the native
     * handle only once.
     */
    public static synchronized ScannerFactory getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new ScannerFactory();
        }
        return mInstance;
    }

    public CameraScanner create(CommunicationInterface communicationInterface)
    {
        return createNative(mNativeInstance, communicationInterface);
    }

    public void register(CommunicationInterface communicationInterface, ScannerCreator creator)
    {
        registerNative(mNativeInstance, communicationInterface, creator);
    }

    private static native long getNativeInstance();

    private static native CameraScanner createNative(long nativeInstance, CommunicationInterface communicationInterface);

    private static native void registerNative(long nativeInstance, CommunicationInterface communicationInterface, ScannerCreator creator);

    /**
     * Callback that register passes to native code; its create method returns a new CameraScanner.
     */
    public interface ScannerCreator
    {
        CameraScanner create();
    }
}
