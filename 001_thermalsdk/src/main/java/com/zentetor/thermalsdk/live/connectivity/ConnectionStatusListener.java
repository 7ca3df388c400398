package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;

import org.jetbrains.annotations.Nullable;

public interface ConnectionStatusListener
{
    /**
     * Called when the camera has disconnected; the error code is null for a disconnect that was asked for.
     */
    void onDisconnected(@Nullable ErrorCode errorCode);
}
