package com.zentetor.thermalsdk.image;

/**
 * Used to define the settings for colorization with FSX.
 */
public class FsxSettings extends ColorDistributionSettings {

    public FsxSettings() {
    }

    /**
     * alpha is a char, so it holds only 0 to 65535.
     */
    private FsxSettings(float sigmaR, char alpha) {
        this.sigmaR = sigmaR;
        this.alpha = alpha;
    }

    public float sigmaR = 4096.0f;
    /**
     * 112 * 16 = 1792.
     */
    public char alpha = 112 * 16;

    /**
     * Unlike the other settings classes, both fields are compared exactly, with no floatCompare
     * tolerance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FsxSettings that = (FsxSettings) o;
        return Float.compare(that.sigmaR, sigmaR) == 0 &&
                alpha == that.alpha;
    }

    @Override
    public int hashCode() {
        // Only the class is hashed, as in the other settings classes.
        return getClass().hashCode();
    }
}
