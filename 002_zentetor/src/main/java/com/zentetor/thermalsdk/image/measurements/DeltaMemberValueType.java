package com.zentetor.thermalsdk.image.measurements;

/**
 * Which value of a member shape a delta measurement takes.
 */
public enum DeltaMemberValueType {
    SPOT_VALUE,
    MIN,
    MAX,
    AVERAGE
}
