package com.zentetor.thermalsdk.live.remote;

/**
 * A value of a remote measurement area.
 */
enum MeasurementValueType {
    MAX,
    MIN,
    AVERAGE
}
