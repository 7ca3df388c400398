package com.zentetor.thermalsdk.image.isotherms;

/**
 * The condition an isotherm marks pixels by.
 */
public enum IsothermType {
    ABOVE,
    BELOW,
    INTERVAL,
    HUMIDITY,
    INSULATION
}
