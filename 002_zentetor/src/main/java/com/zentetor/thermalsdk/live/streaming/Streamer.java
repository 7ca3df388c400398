package com.zentetor.thermalsdk.live.streaming;

import com.zentetor.thermalsdk.image.Renderer;

/**
 * Class performs conversion of byte-stream data from a {@link Stream} to ImageBuffers.
 */
public abstract class Streamer implements Renderer {

    /**
     * Subclasses call isValid() on this before every native call, so it must not be null.
     */
    protected Stream associatedStream;

    public Streamer(Stream stream) {
        this.associatedStream = stream;
    }
}
