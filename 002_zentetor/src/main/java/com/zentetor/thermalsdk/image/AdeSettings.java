/*
 * Mutable set of eleven float parameters for ADE colorization, all public and set to defaults. It
 * can be built empty with those defaults or filled in full through the private constructor.
 * Equality uses the shared 0.01 absolute tolerance from ColorDistributionSettings.
 */
package com.zentetor.thermalsdk.image;

/**
 * Used to define the settings for ADE colorization.
 */
public class AdeSettings extends ColorDistributionSettings {

    public AdeSettings() {
    }

    /**
     * Takes every value in field order. The parameters betaLF and betaHF are stored in betaLf and
     * betaHf.
     */
    private AdeSettings(float alphaNoise, float betaLF, float betaHF, float betaMix, float hpBlendingAmount, float lowLimit, float highLimit, float headRoom, float footRoom, float gain, float linearMix) {
        this.alphaNoise = alphaNoise;
        this.betaLf = betaLF;
        this.betaHf = betaHF;
        this.betaMix = betaMix;
        this.hpBlendingAmount = hpBlendingAmount;
        this.lowLimit = lowLimit;
        this.highLimit = highLimit;
        this.headRoom = headRoom;
        this.footRoom = footRoom;
        this.gain = gain;
        this.linearMix = linearMix;
    }


    public float alphaNoise = 150.0f;
    public float betaLf = 200.0f;
    public float betaHf = 5000.0f;
    public float betaMix = 160.0f;
    public float hpBlendingAmount = 300.0f;
    public float lowLimit = 0.015f;
    public float highLimit = 0.9975f;
    public float headRoom = 1.0f;
    public float footRoom = 0.0f;
    public float gain = 6000.0f;
    public float linearMix = 0.0f;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdeSettings that = (AdeSettings) o;
        // Each field must be within 0.01 of the other object's value. For example, lowLimit 0.015
        // against 0.02 differs by 0.005 and counts as equal, so small changes to the fractional
        // limits are not seen as a difference.
        return floatCompare(that.alphaNoise, alphaNoise) &&
                floatCompare(that.betaLf, betaLf) &&
                floatCompare(that.betaHf, betaHf) &&
                floatCompare(that.betaMix, betaMix) &&
                floatCompare(that.hpBlendingAmount, hpBlendingAmount) &&
                floatCompare(that.lowLimit, lowLimit) &&
                floatCompare(that.highLimit, highLimit) &&
                floatCompare(that.headRoom, headRoom) &&
                floatCompare(that.footRoom, footRoom) &&
                floatCompare(that.gain, gain) &&
                floatCompare(that.linearMix, linearMix);
    }

    @Override
    public int hashCode() {
        // equals allows a 0.01 difference, so equal settings may hold different values: only the
        // class is hashed.
        return getClass().hashCode();
    }
}
