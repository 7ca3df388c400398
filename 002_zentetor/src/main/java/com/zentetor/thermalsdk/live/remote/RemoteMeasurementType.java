package com.zentetor.thermalsdk.live.remote;

/**
 * The kind of a remote measurement shape.
 */
enum RemoteMeasurementType {
    SPOT,
    RECTANGLE,
    LINE,
    CIRCLE
}
