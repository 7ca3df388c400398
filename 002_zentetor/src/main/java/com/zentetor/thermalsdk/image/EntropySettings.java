/*
 * Mutable settings for entropy colorization, with the same fields and defaults as the DDE
 * settings. Equality compares detailToBackground, smoothingFactor and detailHeadroom within 0.01
 * and then compares the nested plateau settings.
 */
package com.zentetor.thermalsdk.image;

/**
 * Used to define the settings for colorization with entropy.
 */
public class EntropySettings extends ColorDistributionSettings {

    public EntropySettings() {
    }

    private EntropySettings(PlateauHistogramEqSettings plateauHistogramEqSettings, float detailToBackground, float smoothingFactor, float detailHeadroom) {
        this.plateauHistogramEqSettings = plateauHistogramEqSettings;
        this.detailToBackground = detailToBackground;
        this.smoothingFactor = smoothingFactor;
        this.detailHeadroom = detailHeadroom;
    }

    /**
     * Each instance gets its own default nested settings object. Because equals calls its equals
     * method, the field should not be set to null.
     */
    public PlateauHistogramEqSettings plateauHistogramEqSettings = new PlateauHistogramEqSettings();
    public float detailToBackground = 1.05f;
    public float smoothingFactor = 5000.0f;
    public float detailHeadroom = 0.0f;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EntropySettings that = (EntropySettings) o;
        // The float checks run before the nested comparison. For example, smoothingFactor 5000.0
        // against 5000.005 passes, and 5000.0 against 5000.02 fails before the nested settings are
        // looked at.
        return floatCompare(that.detailToBackground, detailToBackground) &&
                floatCompare(that.smoothingFactor, smoothingFactor) &&
                floatCompare(that.detailHeadroom, detailHeadroom) &&
                plateauHistogramEqSettings.equals(that.plateauHistogramEqSettings);
    }

    @Override
    public int hashCode() {
        // equals allows a 0.01 difference, so equal settings may hold different values: only the
        // class is hashed.
        return getClass().hashCode();
    }
}
