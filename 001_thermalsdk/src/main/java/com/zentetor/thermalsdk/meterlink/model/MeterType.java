package com.zentetor.thermalsdk.meterlink.model;

/**
 * The kind of meter that sends readings.
 */
public enum MeterType {
    UNKNOWN,
    CLAMP_METER,
    MULTIMETER,
    THERMOMETER,
    MOISTURE_METER,
    HYGROMETER
}
