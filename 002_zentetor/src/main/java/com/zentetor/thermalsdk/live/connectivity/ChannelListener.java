package com.zentetor.thermalsdk.live.connectivity;

/**
 * Receives the bytes that arrive on one channel of a camera connection.
 */
public interface ChannelListener {
    void onDataReceived(byte[] data);
}
