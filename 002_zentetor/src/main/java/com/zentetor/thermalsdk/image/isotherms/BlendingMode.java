package com.zentetor.thermalsdk.image.isotherms;

/**
 * How an isotherm's colour covers the pixels it marks.
 */
public enum BlendingMode {
    SOLID,
    TRANSPARENT
}
