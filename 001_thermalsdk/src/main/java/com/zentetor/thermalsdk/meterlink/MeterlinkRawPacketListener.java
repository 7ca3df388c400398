package com.zentetor.thermalsdk.meterlink;

/**
 * Receives the raw packets that a meterlink device sends, before they are parsed.
 */
public interface MeterlinkRawPacketListener {
    void onPacketReceived(byte[] packet);
}
