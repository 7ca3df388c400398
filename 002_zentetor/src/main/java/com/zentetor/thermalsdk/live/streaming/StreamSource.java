package com.zentetor.thermalsdk.live.streaming;

/**
 * A source of frames from a camera.
 */
public interface StreamSource {
}
