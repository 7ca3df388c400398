package com.zentetor.thermalsdk.image;

/**
 * Tells whether a measured value is valid.
 */
public enum ThermalValueState {
    OK,
    INVALID
}
