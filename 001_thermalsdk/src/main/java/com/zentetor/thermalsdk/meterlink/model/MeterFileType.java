package com.zentetor.thermalsdk.meterlink.model;

/**
 * The kind of file a meter transfers. The ordinal is the native code.
 */
public enum MeterFileType {
    LOG,
    IMAGE
}
