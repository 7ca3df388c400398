/*
 * Implements CameraScanner on top of a native scanner handle that the object owns. scan, stop and
 * poll forward to native code after checking that the handle is nonzero, and close deletes and
 * zeroes the handle. finalize calls close, so an unclosed scanner is still released at collection,
 * and any call after close throws NullPointerException.
 */
package com.zentetor.thermalsdk.live.discovery;

import org.jetbrains.annotations.NotNull;

final class CppCameraScanner implements CameraScanner
{
    private long mNativeInstance;

    private CppCameraScanner(long nativeInstance)
    {
        mNativeInstance = nativeInstance;
    }

    @Override
    public void scan(@NotNull DiscoveryEventListener listener)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when starting the scan");
        }

        nativeScan(mNativeInstance, listener);
    }
    @Override
    public void stop()
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when stopping the scan");
        }

        nativeStop(mNativeInstance);
    }

    /**
     * Overrides the interface's no-op default, so poll reaches native code whenever the handle is
     * live.
     */
    @Override
    public void poll()
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling poll");
        }

        nativePoll(mNativeInstance);
    }

    @Override
    protected void finalize()
    {
        close();
    }

    @Override
    public void close()
    {
        if (mNativeInstance != 0)
        {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    private static native void nativeDelete(long nativeInstance);

    private static native void nativeScan(long nativeInstance, DiscoveryEventListener listener);

    private static native void nativeStop(long nativeInstance);

    private static native void nativePoll(long nativeInstance);
}
