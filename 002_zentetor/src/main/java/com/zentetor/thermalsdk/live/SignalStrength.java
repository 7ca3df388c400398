package com.zentetor.thermalsdk.live;

/**
 * Strength of a wireless camera's signal, from weakest to strongest.
 */
public enum SignalStrength {
    WEAK,
    FAIR,
    GOOD,
    EXCELLENT
}
