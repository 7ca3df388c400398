package com.zentetor.thermalsdk.meterlink.model;

/**
 * Extra information about what a sensor measures. Channel.getFormatted passes the ordinal to
 * native code.
 */
public enum SensorAuxInfo {
    NONE,
    AC,
    DC,
    AC_DC
}
