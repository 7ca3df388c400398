package com.zentetor.thermalsdk.live.remote;

/**
 * Called when a remote set or command has completed.
 */
public interface OnCompletion {
    void onCompletion();
}
