package com.zentetor.thermalsdk.image.fusion;

/**
 * Immutable current MSX setting, as set by {@link Fusion#setMsx(double)}; only native code creates it.
 */
public final class Msx {
    public final double radius;

    private Msx(final double radius) {
        this.radius = radius;
    }
}
