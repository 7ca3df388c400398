/*
 * Implements Connector by forwarding every call to a native connector through a long handle that
 * the object owns. Each public operation first checks that the handle is not zero and, if it is,
 * throws NullPointerException naming the operation. So once close has run, every further call
 * fails in Java instead of reaching native code with a dead handle. The listener setters pass the
 * Java listener objects to native code. close deletes and zeroes the handle, and finalize calls
 * close, so a connector that is never closed is still released when collected.
 */
package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Identity;

final class CppConnector implements Connector
{
    /**
     * Native handle: nonzero while the native connector exists, set to zero by close.
     */
    private long mNativeInstance;

    /**
     * Adopts an existing native handle; nothing in this class calls it, and from then on the
     * object is responsible for deleting the handle.
     */
    private CppConnector(long nativeInstance)
    {
        mNativeInstance = nativeInstance;
    }

    @Override
    public ErrorCode connect(Identity identity)
    {
        // Example: after close() the handle is 0, so connect(identity) throws NullPointerException
        // with the connecting message and nativeConnect is not called.
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when connecting");
        }

        // The ErrorCode comes straight from native code; this method adds no mapping of its own.
        return nativeConnect(mNativeInstance, identity);
    }

    @Override
    public void disconnect()
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when disconnecting");
        }

        nativeDisconnect(mNativeInstance);
    }

    @Override
    public void setOnConnectionStatusChanged(ConnectionStatusListener statusListener)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling setOnConnectionStatusChanged");
        }

        nativeSetOnConnectionStatusChanged(mNativeInstance, statusListener);
    }

    @Override
    public void setFrameDataReadListener(ChannelListener channelListener)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling setFrameDataReadListener");
        }

        nativeSetFrameDataReadListener(mNativeInstance, channelListener);
    }

    @Override
    public void setConfigurationReadListener(ChannelListener channelListener)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling setConfigurationReadListener");
        }

        nativeSetConfigurationReadListener(mNativeInstance, channelListener);
    }

    @Override
    public void setFileIOReadListener(ChannelListener fileIoListener)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling setFileIOReadListener");
        }

        nativeSetFileIOReadListener(mNativeInstance, fileIoListener);
    }

    @Override
    public void sendFileIO(byte[] data)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling sendFileIO");
        }

        // The byte array is passed as is, with no copy or length check on the Java side.
        nativeSendFileIO(mNativeInstance, data);
    }

    @Override
    public void sendConfigData(byte[] data)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling sendConfigData");
        }

        nativeSendConfigData(mNativeInstance, data);
    }

    @Override
    public void startFrame()
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling startFrame");
        }

        nativeStartFrame(mNativeInstance);
    }

    @Override
    public void stopFrame()
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling stopFrame");
        }

        nativeStopFrame(mNativeInstance);
    }

    @Override
    protected void finalize()
    {
        // Because finalize delegates to close, a connector closed explicitly before collection
        // leaves nothing to do here, since its handle is already zero.
        close();
    }

    @Override
    public void close()
    {
        // Idempotent: the first call deletes and zeroes the handle, and later calls see zero and
        // do nothing.
        if (mNativeInstance != 0)
        {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    private static native void nativeDelete(long nativeInstance);

    private static native ErrorCode nativeConnect(long nativeInstance, Identity identity);

    private static native void nativeDisconnect(long nativeInstance);

    private static native void nativeSetOnConnectionStatusChanged(long nativeInstance, ConnectionStatusListener statusListener);

    private static native void nativeSetFrameDataReadListener(long nativeInstance, ChannelListener dataListener);

    private static native void nativeSetConfigurationReadListener(long nativeInstance, ChannelListener configListener);

    private static native void nativeSetFileIOReadListener(long nativeInstance, ChannelListener configListener);

    private static native void nativeSendFileIO(long nativeInstance, byte[] fileIO);

    private static native void nativeSendConfigData(long nativeInstance, byte[] configData);

    private static native void nativeStartFrame(long nativeInstance);

    private static native void nativeStopFrame(long nativeInstance);
}
