package com.zentetor.thermalsdk.image.fusion;

import com.zentetor.thermalsdk.image.ColorMode;

/**
 * Immutable current blending setting, as set by {@link Fusion#setBlending(double, ColorMode)}; only
 * native code creates it.
 */
public final class Blending {
    public final double blending;
    public final ColorMode colorMode;

    private Blending(final double blending, final ColorMode colorMode) {
        this.blending = blending;
        this.colorMode = colorMode;
    }
}
