package com.zentetor.thermalsdk.live.remote;

/**
 * Called with the value that a property or command answers.
 */
public interface OnReceived<T> {
    void onReceived(T value);
}
