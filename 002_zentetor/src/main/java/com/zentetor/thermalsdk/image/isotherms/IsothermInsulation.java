package com.zentetor.thermalsdk.image.isotherms;

import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * A subclass of {@link Isotherm} with type {@link IsothermType#INSULATION}.
 */
public class IsothermInsulation extends Isotherm {

    /**
     * Retrieves the indoor air temperature applied to the current thermal image.
     */
    public native ThermalValue getIndoorAirTemperature();

    /**
     * Sets the indoor air temperature to be applied to the current thermal image.
     */
    public native void setIndoorAirTemperature(ThermalValue indoorAirTemperature);

    /**
     * Retrieves the outdoor air temperature applied to the current thermal image.
     */
    public native ThermalValue getOutdoorAirTemperature();

    /**
     * Sets the outdoor air temperature to be applied to the current thermal image.
     */
    public native void setOutdoorAirTemperature(ThermalValue outdoorAirTemperature);

    /**
     * Retrieves the insulation-factor applied to the current thermal image.
     */
    public native float getInsulationFactor();

    /**
     * Sets the insulation-factor to be applied to the current thermal image.
     */
    public native void setInsulationFactor(float insulationFactor);

    /**
     * Retrieves the insulation temperature threshold value applied to the current thermal image.
     */
    public native ThermalValue getInsulationTemperature();

    /**
     * {@inheritDoc}
     */
    @Override
    public IsothermType getType() {
        // Builder.build limits the insulation factor to 0 to 100 inclusive. setInsulationFactor
        // does no range check in Java before passing the value to native code.
        return IsothermType.INSULATION;
    }
}
