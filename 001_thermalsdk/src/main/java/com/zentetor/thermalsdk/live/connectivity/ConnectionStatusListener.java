package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConnectionStatusListener
{
    /**
     * The status is annotated non-null; the error code may be null.
     */
    void onConnectionStatusChanged(@NotNull ConnectionStatus connectionStatus, @Nullable ErrorCode errorCode);
}
