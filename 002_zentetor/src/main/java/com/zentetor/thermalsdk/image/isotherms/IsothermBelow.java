package com.zentetor.thermalsdk.image.isotherms;

import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * A subclass of {@link Isotherm} with type {@link IsothermType#BELOW}.
 */
public class IsothermBelow extends Isotherm {

    /**
     * Retrieves the absolute temperature threshold value applied to the current image.
     */
    public native ThermalValue getThreshold();

    /**
     * Sets the absolute temperature threshold value to be applied to the current image.
     * The threshold must be defined as an absolute temperature.
     */
    public native void setThreshold(ThermalValue threshold);

    /**
     * {@inheritDoc}
     */
    @Override
    public IsothermType getType() {
        // Fixed for this subclass. It matches the type that IsothermCollection.add switches on to
        // create a BELOW isotherm.
        return IsothermType.BELOW;
    }
}
