package com.zentetor.thermalsdk.live.streaming;

import java.nio.Buffer;

/**
 * Live-stream related. Frame as received from a stream.
 */
class Frame {
    private Buffer data;

    /**
     * Always reports VISUAL, whatever the data holds.
     */
    public FrameType getType() {
        return FrameType.VISUAL;
    }

    public Buffer getData() {
        return data;
    }
}
