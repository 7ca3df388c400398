package com.zentetor.thermalsdk.image;

/**
 * How the visual photo is drawn in a fusion mode.
 */
public enum ColorMode {
    COLOR,
    BLACK_AND_WHITE
}
