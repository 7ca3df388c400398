package com.zentetor.thermalsdk.live.streaming;

/**
 * The kind of image a frame holds.
 */
enum FrameType {
    THERMAL,
    VISUAL
}
