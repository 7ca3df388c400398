/*
 * Holds the settings of an insulation alarm on top of the name and iso flags inherited from Alarm:
 * indoor and outdoor air temperatures, an insulation factor, a reserved flag, an iso coverage
 * threshold and a measurement rectangle. Every accessor reads or writes its own private field
 * directly with no validation, so any double, NaN or negative included, is stored as given.
 * Nothing in this class links these fields or computes an alarm result from them.
 */
package com.zentetor.thermalsdk.image.alarms;

import com.zentetor.thermalsdk.image.measurements.MeasurementRectangle;

/**
 * Insulating buildings (form loss), detect cold ceiling
 */
class InsulationAlarm extends  Alarm {
    private double IsoCoverageThreshold;
    /**
     * Stored by reference: the getter hands back the same MeasurementRectangle instance that was
     * set, and null is accepted.
     */
    private MeasurementRectangle measurementRectangle;
    private double IndoorAirTemperature;
    private double InsulationFactor;
    private double OutdoorAirTemperature;
    private boolean Reserved;

    /**
     * Indoor air temperature
     */
    public double getIndoorAirTemperature() {
        return IndoorAirTemperature;
    }

    /**
     * Indoor air temperature
     */
    public void setIndoorAirTemperature(final double indoorAirTemperature) {
        IndoorAirTemperature = indoorAirTemperature;
    }

    public double getInsulationFactor() {
        return InsulationFactor;
    }

    public void setInsulationFactor(final double insulationFactor) {
        InsulationFactor = insulationFactor;
    }

    /**
     * Outdoor air temperature
     */
    public double getOutdoorAirTemperature() {
        return OutdoorAirTemperature;
    }

    /**
     * Outdoor air temperature
     */
    public void setOutdoorAirTemperature(final double outdoorAirTemperature) {
        OutdoorAirTemperature = outdoorAirTemperature;
    }

    public boolean isReserved() {
        return Reserved;
    }

    public void setReserved(final boolean reserved) {
        Reserved = reserved;
    }

    /**
     * Below an IsoCoverageThreshold, a hysteresis is required.
     */
    public double getIsoCoverageThreshold() {
        return IsoCoverageThreshold;
    }

    /**
     * Ignored if IsoCoverage is false.
     */
    public void setIsoCoverageThreshold(final double isoCoverageThreshold) {
        IsoCoverageThreshold = isoCoverageThreshold;
    }

    public MeasurementRectangle getMeasurementRectangle() {
        return measurementRectangle;
    }

    public void setMeasurementRectangle(final MeasurementRectangle measurementRectangle) {
        this.measurementRectangle = measurementRectangle;
    }
}
