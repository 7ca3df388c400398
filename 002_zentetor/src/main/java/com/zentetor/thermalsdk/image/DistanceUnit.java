package com.zentetor.thermalsdk.image;

/**
 * Unit of a distance value.
 */
public enum DistanceUnit {
    METER,
    FEET
}
