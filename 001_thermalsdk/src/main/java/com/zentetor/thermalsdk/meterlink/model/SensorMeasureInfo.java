package com.zentetor.thermalsdk.meterlink.model;

/**
 * Which value of a sensor a channel holds. Channel.getFormatted passes the ordinal to native code.
 */
public enum SensorMeasureInfo {
    ACTUAL,
    MIN,
    MAX,
    AVERAGE,
    HOLD
}
