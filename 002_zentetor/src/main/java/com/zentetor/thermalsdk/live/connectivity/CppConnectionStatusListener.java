/*
 * Forwards disconnect events to a native listener whose pointer is set when the object is built,
 * and frees that native object once when finalized.
 */
package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;

import org.jetbrains.annotations.Nullable;

final class CppConnectionStatusListener implements ConnectionStatusListener {
    private long mNativeInstance;

    @Override
    public void onDisconnected(@Nullable ErrorCode error) {
        // A zero pointer means no native object is attached, so there is nothing to forward to.
        if (mNativeInstance != 0) {
            nativeOnDisconnected(mNativeInstance, error);
        } else {
            throw new NullPointerException("Native instance pointer is null when calling onConnectionStatusChanged");
        }
    }

    // Created from native code
    @SuppressWarnings("unused")
    private CppConnectionStatusListener(long nativePointer) {
        mNativeInstance = nativePointer;
    }

    @Override
    protected void finalize() {
        if (mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
            // Zeroing makes a second finalize do nothing, and makes onDisconnected throw rather
            // than use freed memory.
            mNativeInstance = 0;
        }
    }

    private static native void nativeDelete(long nativePointer);

    private static native void nativeOnDisconnected(long nativePointer, ErrorCode error);
}
