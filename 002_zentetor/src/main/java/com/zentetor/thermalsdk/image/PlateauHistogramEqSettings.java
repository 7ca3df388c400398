package com.zentetor.thermalsdk.image;

/**
 * Color distribution settings for Plateau histogram equalization calculation.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PlateauHistogramEqSettings extends ColorDistributionSettings {

    // Keeps the field defaults: maxGain 0.25, percentPerBin 3, linearPercent 40, outlierPercent
    // 0.5 and gamma 0.92. Percentages are whole numbers, so 3.0f means 3%.
    public PlateauHistogramEqSettings() {
        super();
    }

    private PlateauHistogramEqSettings(
            float maxGain,
            float percentPerBin,
            float linearPercent,
            float outlierPercent,
            float gamma)
    {
        // Field initializers run before this body, so these assignments replace the defaults.
        this.maxGain = maxGain;
        this.percentPerBin = percentPerBin;
        this.linearPercent = linearPercent;
        this.outlierPercent = outlierPercent;
        this.gamma = gamma;
    }

    /**
     * Maximum gain limit
     */
    public float maxGain = 0.25f;

    /**
     * Maximum pixels per bin (3%)
     */
    public float percentPerBin = 3.0f;

    /**
     * Percentage of colors to be a linear (40%)
     */
    public float linearPercent = 40.0f;

    /**
     * Percentage outliers to remove (0.5%)
     */
    public float outlierPercent = 0.5f;

    /**
     * Color gamma to be used (0.92)
     */
    public float gamma = 0.92f;

    /**
     * Method checks for the equality of the two objects.
     *
     * @param o object to compare
     * @return true if equal false if not equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final PlateauHistogramEqSettings that = (PlateauHistogramEqSettings) o;
        return floatCompare(that.maxGain, maxGain) &&
               floatCompare(that.percentPerBin, percentPerBin) &&
               floatCompare(that.linearPercent, linearPercent) &&
               floatCompare(that.outlierPercent, outlierPercent) &&
               floatCompare(that.gamma, gamma);
    }

    /**
     * Method returns the hash code value for this object.
     *
     * @return hash A hashcode for this object.
     */
    @Override
    public int hashCode() {
        // equals allows a 0.01 difference, so equal settings may hold different values: only the
        // class is hashed.
        return getClass().hashCode();
    }
}
