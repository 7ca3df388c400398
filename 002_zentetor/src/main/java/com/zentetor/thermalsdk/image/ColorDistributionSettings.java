package com.zentetor.thermalsdk.image;

/**
 * Extended by the various ColorDistribution settings classes.
 * Provides a generic floatCompare method to be used for float comparisons.
 *
 * @see com.zentetor.thermalsdk.image.ColorDistribution
 */
public abstract class ColorDistributionSettings {
    /**
     * The tolerance is absolute, not relative: gain 6000.0 equals 6000.005 but not 6000.02.
     */
    protected boolean floatCompare(float f1, float f2) {
        return floatCompare(f1, f2, 0.01f);
    }
    /**
     * NaN never matches anything, NaN included, because the comparison with NaN is false.
     */
    protected boolean floatCompare(float f1, float f2, float epsilon) {
        return Math.abs(f1-f2) <= epsilon;
    }
}
