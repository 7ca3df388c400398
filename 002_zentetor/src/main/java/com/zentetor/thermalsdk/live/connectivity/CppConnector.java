/*
 * Wraps a native connector object, known only by the long handle mNativeInstance, behind the
 * Connector interface. Each public method checks that the handle is non-zero and then passes it,
 * with its arguments, to a matching static native method. The Java object keeps no connection
 * state of its own beyond that handle. close releases the native object once and zeroes the
 * handle, after which every method except close throws NullPointerException. finalize calls close,
 * so an instance that is never closed still releases its native object when it is collected.
 */
package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.log.ThermalLog;

final class CppConnector implements Connector {

    private static final String TAG = "CppConnector";

    /**
     * Handle of the native object. Zero means it was never set or has been released by close, and
     * every call site tests it against zero before use.
     */
    private long mNativeInstance;

    /**
     * The constructor is private, so Java code outside this class cannot create instances.
     */
    private CppConnector(long nativeInstance) {
        this.mNativeInstance = nativeInstance;
    }

    /**
     * @param identity connects to a discovered camera
     * @return error code
     * @see Connector#connect(Identity)
     */
    @Override
    public ErrorCode connect(Identity identity) {
        ThermalLog.d(TAG, "connect identity"+identity+" mNativeInstance:"+mNativeInstance);
        // A zero handle means close has already run or the instance was built with zero. This
        // check raises a Java exception instead of handing a zero handle to native code.
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when connecting");
        }
        // The ErrorCode comes straight from the native call, and this method does no mapping of
        // its own.
        return nativeConnect(mNativeInstance, identity);
    }

    /**
     * @see Connector#disconnect()
     */
    @Override
    public void disconnect() {
        ThermalLog.d(TAG, "disconnect mNativeInstance:"+mNativeInstance);
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when disconnecting");
        }
        nativeDisconnect(mNativeInstance);
    }

    /**
     * @param statusListener function to call.
     * @see Connector#setOnDisconnected(ConnectionStatusListener)
     */
    @Override
    public void setOnDisconnected(ConnectionStatusListener statusListener) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling setOnDisconnected");
        }
        // The listener goes to the native side together with the handle, and no Java field here
        // keeps a reference to it.
        nativeSetOnDisconnected(mNativeInstance, statusListener);
    }

    /**
     * @param channelListener function to call with frame data.
     * @see Connector#setFrameDataReadListener(ChannelListener)
     */
    @Override
    public void setFrameDataReadListener(ChannelListener channelListener) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling setFrameDataReadListener");
        }
        nativeSetFrameDataReadListener(mNativeInstance, channelListener);
    }

    @Override
    public void setExternalVisualDataReadListener(VisualChannelListener visualDataListener) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling setExternalVisualDataReadListener");
        }
        nativeSetExternalVisualDataReadListener(mNativeInstance, visualDataListener);
    }

    /**
     * @param channelListener function to call with configuration data.
     * @see Connector#setConfigurationReadListener(ChannelListener)
     */
    @Override
    public void setConfigurationReadListener(ChannelListener channelListener) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling setConfigurationReadListener");
        }
        nativeSetConfigurationReadListener(mNativeInstance, channelListener);
    }

    /**
     * @param channelListener function to call with file data.
     * @see Connector#setFileIOReadListener(ChannelListener)
     */
    @Override
    public void setFileIOReadListener(ChannelListener channelListener) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling setFileIOReadListener");
        }
        nativeSetFileIOReadListener(mNativeInstance, channelListener);
    }

    /**
     * @param data raw bytes to send.
     * @see Connector#sendFileIO(byte[])
     */
    @Override
    public void sendFileIO(byte[] data) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling sendFileIO");
        }
        // The array is passed unchanged. Null or empty arrays are not checked here and go straight
        // to the native method.
        nativeSendFileIO(mNativeInstance, data);
    }

    /**
     * @param data raw bytes to send.
     * @see Connector#sendConfigData(byte[])
     */
    @Override
    public void sendConfigData(byte[] data) {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling sendConfigData");
        }
        nativeSendConfigData(mNativeInstance, data);
    }

    @Override
    public void startFrame() {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling startFrame");
        }
        // Enables delivery to the listener given to setFrameDataReadListener, as the interface
        // describes. stopFrame is the separate native call that disables it.
        nativeStartFrame(mNativeInstance) ;
    }

    @Override
    public void stopFrame() {
        if (mNativeInstance == 0) {
            throw new NullPointerException("Native instance pointer is null when calling stopFrame");
        }
        nativeStopFrame(mNativeInstance) ;
    }

    @Override
    protected void finalize() {
        // Releases the native object if the caller never called close. If close has already run,
        // the handle is zero and this call does nothing.
        close();
    }

    @Override
    public void close() {
        ThermalLog.d(TAG, "close mNativeInstance:"+mNativeInstance);
        // The zero check and the reset below make close idempotent. A second call, or finalize
        // after an explicit close, does not delete the native object twice.
        if(mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    /**
     * Every native method is static and receives the handle explicitly, so native code identifies
     * the object only by this long value.
     */
    private static native void nativeDelete(long nativeInstance);

    private static native ErrorCode nativeConnect(long nativeInstance, Identity identity);

    private static native void nativeDisconnect(long nativeInstance);

    private static native void nativeSetOnDisconnected(long nativeInstance, ConnectionStatusListener statusListener);

    private static native void nativeSetFrameDataReadListener(long nativeInstance, ChannelListener channelListener);

    private static native void nativeSetExternalVisualDataReadListener(long nativeInstance, VisualChannelListener visualDataListener);

    private static native void nativeSetConfigurationReadListener(long nativeInstance, ChannelListener channelListener);

    private static native void nativeSetFileIOReadListener(long nativeInstance, ChannelListener channelListener);

    private static native void nativeSendFileIO(long nativeInstance, byte[] data);

    private static native void nativeSendConfigData(long nativeInstance, byte[] data);

    private static native void nativeStartFrame(long nativeInstance) ;

    private static native void nativeStopFrame(long nativeInstance) ;
}
