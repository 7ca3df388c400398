/*
 * Presents a native status listener handle as a ConnectionStatusListener: each status change, with
 * its optional error code, goes to the native handle, and finalization deletes the handle once.
 */
package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CppConnectionStatusListener implements ConnectionStatusListener
{
    private long mNativeInstance;

    private CppConnectionStatusListener(long nativeInstance)
    {
        mNativeInstance = nativeInstance;
    }

    @Override

    public void onConnectionStatusChanged(@NotNull ConnectionStatus connectionStatus, @Nullable ErrorCode errorCode)
    {
        // Throws rather than hand a zero handle to native code; after finalize has run, the handle
        // is zero.
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling onConnectionStatusChanged");
        }

        nativeOnConnectionStatusChanged(mNativeInstance, connectionStatus, errorCode);
    }

    @Override
    protected void finalize()
    {
        // Zeroing after the delete turns a repeated finalize call into a no-op instead of a second
        // delete.
        if (mNativeInstance != 0)
        {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    private static native void nativeDelete(long nativeInstance);
    private static native void nativeOnConnectionStatusChanged(long nativeInstance, ConnectionStatus connectionStatus, ErrorCode errorCode);
}
