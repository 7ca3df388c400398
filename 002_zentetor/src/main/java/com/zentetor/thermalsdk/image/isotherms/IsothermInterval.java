package com.zentetor.thermalsdk.image.isotherms;

import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * A subclass of {@link Isotherm} with type {@link IsothermType#INTERVAL}.
 */
public class IsothermInterval extends Isotherm {

    /**
     * Retrieves the absolute value of the minimum interval value.
     */
    public native ThermalValue getMin();

    /**
     * Sets the absolute temperature value to be applied to the minimum interval value.
     */
    public native void setMin(ThermalValue min);

    /**
     * Retrieves the maximum interval value.
     */
    public native ThermalValue getMax();

    /**
     * Sets the absolute temperature value to be applied to the maximum interval value.
     */
    public native void setMax(ThermalValue max);

    /**
     * {@inheritDoc}
     */
    @Override
    public IsothermType getType() {
        // Builder.build rejects a high bound below the low one after converting both to kelvin.
        // setMin and setMax do no such check in Java.
        return IsothermType.INTERVAL;
    }
}
