package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * Called when a remote property or command fails.
 */
public interface OnRemoteError {
    void onRemoteError(ErrorCode errorCode);
}
