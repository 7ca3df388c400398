package com.zentetor.thermalsdk.live;

import com.zentetor.thermalsdk.ErrorCodeException;
import com.zentetor.thermalsdk.live.connectivity.ConnectionStatusListener;
import com.zentetor.thermalsdk.live.remote.RemoteControl;
import com.zentetor.thermalsdk.live.streaming.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The handle to one camera: connect to it by its {@link Identity}, then control it through
 * {@link #getRemoteControl()} and stream from it through {@link #getStreams()}.
 */
public final class Camera {
    private long mNativeInstance;

    public Camera() {
        mNativeInstance = nativeCreate();
    }

    /**
     * Connects to the camera.
     *
     * @param identity         the camera, as discovery found it
     * @param listener         told when the camera disconnects
     * @param connectParameters connection timeout
     * @throws ErrorCodeException when the connection fails
     */
    public native void connect(@NotNull Identity identity, @NotNull ConnectionStatusListener listener,
                               @NotNull ConnectParameters connectParameters) throws ErrorCodeException;

    public native void disconnect();

    public native boolean isConnected();

    @Nullable
    public native Identity getIdentity();

    /**
     * @return the remote control of the connected camera, or null when not connected
     */
    @Nullable
    public native RemoteControl getRemoteControl();

    /**
     * @return the streams of the connected camera; empty when not connected
     */
    @NotNull
    public native List<Stream> getStreams();

    @Override
    protected void finalize() {
        if (mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    private static native long nativeCreate();

    private static native void nativeDelete(long nativeInstance);
}
