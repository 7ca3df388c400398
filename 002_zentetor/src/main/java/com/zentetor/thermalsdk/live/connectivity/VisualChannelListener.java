package com.zentetor.thermalsdk.live.connectivity;

import java.nio.ByteBuffer;

/**
 *
 * Interface specification for YUV data listener
 *
 */
public interface VisualChannelListener {
    /**
     * Delivers one frame as separate Y, U and V planes. rowStride is the Y plane line length.
     */
    void onVisualDataReceived(int width, int height, int rowStride, ByteBuffer y, ByteBuffer u, ByteBuffer v, long timestamp);
}
