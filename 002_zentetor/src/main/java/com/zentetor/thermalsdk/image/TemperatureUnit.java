package com.zentetor.thermalsdk.image;

/**
 * Unit of a temperature value. The ordinal crosses to native code.
 */
public enum TemperatureUnit {
    CELSIUS,
    FAHRENHEIT,
    KELVIN
}
