package com.zentetor.thermalsdk.image.isotherms;

import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * A subclass of {@link Isotherm} with type {@link IsothermType#HUMIDITY}.
 */
public class IsothermHumidity extends Isotherm {

    /**
     * Retrieves the relative air humidity applied to the current thermal image.
     */
    public native float getAirHumidity();

    /**
     * Sets the relative air humidity (RH) to be applied to the current thermal image.
     */
    public native void setAirHumidity(float airHumidity);

    /**
     * Retrieves the air humidity alarm level applied to the current thermal image.
     */
    public native float getAirHumidityAlarmLevel();

    /**
     * Sets the air humidity alarm level applied to the current thermal image.
     */
    public native void setAirHumidityAlarmLevel(float airHumidityAlarmLevel);

    /**
     * Retrieves the atmospheric temperature corresponding to the thermal image.
     */
    public native ThermalValue getAtmosphericTemperature();

    /**
     * Sets the atmospheric temperature to be applied to the current thermal image.
     */
    public native void setAtmosphericTemperature(ThermalValue atmosphericTemperature);

    /**
     * Retrieves the corresponding dew-point temperature value for the current settings.
     * The return value represents the temperature to which air needs to be cooled to become saturated with moisture.
     */
    public native ThermalValue getDewPointTemperature();

    /**
     * Retrieves the absolute temperature threshold value corresponding to the current relative humidity and atmospheric temperature.
     */
    public native ThermalValue getThresholdTemperature();

    /**
     * {@inheritDoc}
     */
    @Override
    public IsothermType getType() {
        // Builder.build accepts air humidity and alarm level only from 0 to 100 inclusive, or
        // null. The float setters here do no range check in Java, so a value like 120 is passed
        // straight to native code.
        return IsothermType.HUMIDITY;
    }
}
