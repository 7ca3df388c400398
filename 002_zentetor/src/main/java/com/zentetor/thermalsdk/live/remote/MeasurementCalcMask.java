package com.zentetor.thermalsdk.live.remote;

/**
 * The values that the camera calculates for a remote measurement area.
 */
public enum MeasurementCalcMask {
    MAX,
    MIN,
    AVERAGE
}
