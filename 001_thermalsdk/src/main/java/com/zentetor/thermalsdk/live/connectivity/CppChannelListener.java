/*
 * Presents a native channel listener handle as a ChannelListener: received bytes are forwarded to
 * the native handle, and finalization deletes the handle once.
 */
package com.zentetor.thermalsdk.live.connectivity;

final class CppChannelListener implements ChannelListener
{
    private long mNativeInstance;

    private CppChannelListener(long nativeInstance)
    {
        mNativeInstance = nativeInstance;
    }

    @Override
    public void onDataReceived(byte[] data)
    {
        // A zero handle is never passed to native code; the call throws instead.
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling dataReceived");
        }

        nativeOnDataReceived(mNativeInstance, data);
    }

    @Override
    protected void finalize()
    {
        if (mNativeInstance != 0)
        {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    private static native void nativeDelete(long nativeInstance);

    private static native void nativeOnDataReceived(long nativeInstance, byte[] data);
}
