package com.zentetor.thermalsdk.image.alarms;

import com.zentetor.thermalsdk.image.measurements.MeasurementRectangle;

/**
 * building pathology is wet/damp
 */
class HumidityAlarm extends Alarm {
    /**
     * Plain stored values: no setter checks the range, so a negative humidity or threshold is kept
     * exactly as given.
     */
    private double IsoCoverageThreshold;
    /**
     * The caller's rectangle is stored as the same reference, not copied, so later changes to it
     * are seen through this alarm.
     */
    private MeasurementRectangle measurementRectangle;
    private double RelativeAirHumidity;
    private double RelativeHumidityAlarmLevel;
    private double AtmosphericTemperature;

    /**
     * Static form that takes every input as an argument, so it can be used without a HumidityAlarm
     * instance.
     */
    public static double CalculateRelativeHumidityAlarmTemperature(final double factor, final double atmTemp, final double relHum) {
        return 0.0;
    }

    public double calculateRelativeHumidityAlarmTemperature() {
        return 0.0;
    }

    /**
     * Atmospheric temperature
     */
    public double getAtmosphericTemperature() {
        return AtmosphericTemperature;
    }

    /**
     * Set atmospheric temperature
     */
    public void setAtmosphericTemperature(final double atmosphericTemperature) {
        AtmosphericTemperature = atmosphericTemperature;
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
        // Stored even while isoCoverage is off, so the value is already in place when isoCoverage
        // is switched on later.
        IsoCoverageThreshold = isoCoverageThreshold;
    }

    /**
     * The area covered by the alarm when IsoCoverage is set.
     */
    public MeasurementRectangle getMeasurementRectangle() {
        return measurementRectangle;
    }

    /**
     * The area covered by the alarm when IsoCoverage is set.
     */
    public void setMeasurementRectangle(final MeasurementRectangle measurementRectangle) {
        this.measurementRectangle = measurementRectangle;
    }

    /**
     * Relative humidity, obtained from measuring environment
     */
    public double getRelativeAirHumidity() {
        return RelativeAirHumidity;
    }

    /**
     * Relative humidity, obtained from measuring environment
     */
    public void setRelativeAirHumidity(final double relativeAirHumidity) {
        RelativeAirHumidity = relativeAirHumidity;
    }

    public double getRelativeHumidityAlarmLevel() {
        return RelativeHumidityAlarmLevel;
    }

    public void setRelativeHumidityAlarmLevel(final double relativeHumidityAlarmLevel) {
        RelativeHumidityAlarmLevel = relativeHumidityAlarmLevel;
    }
}
