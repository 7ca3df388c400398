package com.zentetor.thermalsdk.image.fusion;

import com.zentetor.thermalsdk.image.ThermalValue;

import org.jetbrains.annotations.Nullable;

/**
 * Immutable current thermal fusion interval; a bound is null for the "above" and "below" forms.
 * Only native code creates it.
 */
public final class ThermalFusion {
    @Nullable
    public final ThermalValue min;
    @Nullable
    public final ThermalValue max;

    private ThermalFusion(final ThermalValue min, final ThermalValue max) {
        this.min = min;
        this.max = max;
    }
}
