package com.zentetor.thermalsdk.image;

/**
 * The scale for a thermal image. A scale can be set to AutoAdjust or Manually.
 * Holds a low and a high range value which can be set.
 */

public final class Scale {

    /**
     * Reference to the parent thermal image.
     */
    private ThermalImage mThermalImage;

    /**
     * Must never be instantiated.
     */
    private Scale() {
    }

    /**
     * Enables the scale controlling logic to adjust the scale range automatically.
     *
     * @param enable If true, the scale will auto adjust, if false the user defined range will be used.
     */
    public native void enableAutoAdjust(boolean enable);

    /**
     * Gets the AutoAdjust flag that tells whether the scale will auto adjust, or if the user defined range
     * will be used.
     *
     * @return True when the scaling will automatically adjust, otherwise false.
     */
    public native boolean isAutoAdjustEnabled();

    /**
     * Gets the low value of the range, all values below this temperature are mapped to the lowest temperature
     * color in the palette.
     *
     * @return The current value of RangeMin.
     */
    public native double getRangeMin();

    /**
     * Gets the High value of the range, all values above this temperature are mapped to the highest temperature
     * color in the palette.
     *
     * @return The current value of RangeMax.
     */
    public native double getRangeMax();

    /**
     * Sets the low value of the range, all values below this temperature are mapped to the lowest temperature
     * in the palette.
     *
     * @param min the temperature to be set to RangeMin.
     */
    public void setRangeMin(double min) {
        // Reads the current maximum and sends both bounds in one setRange call. For example, with
        // a 20..30 range, setRangeMin(25) becomes setRange(25, 30). No ordering check is made
        // here, so a minimum above the current maximum is passed on unchanged.
        setRange(min, getRangeMax());
    }

    /**
     * Sets the High value of the range, all values above this temperature are mapped to the highest temperature
     * color in the palette.
     *
     * @param max the temperature to be set to RangeMax.
     */
    public void setRangeMax(double max) {
        // Mirror of setRangeMin: the current minimum is read first. With a 20..30 range,
        // setRangeMax(40) becomes setRange(20, 40).
        setRange(getRangeMin(), max);
    }

    /**
     * Sets the range of the scale.
     *
     * @param min sets the Min value of the range.
     * @param max sets the Max value of the range.
     */
    public native void setRange(double min, double max);

    /**
     * Gets the scale image corresponding to the scale.
     *
     * @return JavaImageBuffer containing an image corresponding to the scale.
     */
    public JavaImageBuffer getImage() {
        return getScaleImageNative();
    }

    /**
     * Gets the scale image corresponding to the scale.
     *
     * @return JavaImageBuffer containing an image corresponding to the scale.
     */
    private native JavaImageBuffer getScaleImageNative();

    /**
     * Sets a flag to tell the palette to use below and above span colors or not.
     */
    void setUseBelowAndAboveSpanColors(boolean useBelowAndAboveSpanColors) {
        // Package-private entry point that forwards to the private native setter. The matching
        // getter is declared native directly.
        setUseBelowAndAboveSpanColorsNative(useBelowAndAboveSpanColors);
    }

    /**
     * Sets a flag to tell the palette to use underflow and overflow colors or not.
     */
    void setUseUnderflowAndOverflowColors(boolean useUnderflowAndOverflowColors) {
        // Same forwarding pattern as the below and above span flag.
        setUseUnderflowAndOverflowColorsNative(useUnderflowAndOverflowColors);
    }


    native boolean isUseBelowAndAboveSpanColors();

    native boolean isUseUnderflowAndOverflowColors();

    private native void setUseBelowAndAboveSpanColorsNative(boolean useBelowAndAboveSpanColors);

    private native void setUseUnderflowAndOverflowColorsNative(boolean useUnderflowAndOverflowColors);

    /**
     * @return An array of doubles describing the auto adjusted scale.
     */
    private native double[] getAutoAdjustNative();

    // ------------------------------------------------------------------------
    // Not implemented
    // ------------------------------------------------------------------------

    /**
     * Gets the current AutoGainControl.
     * <p>
     * This is not implemented, returns null
     *
     * @return always null.
     */
    AutoGainControl getAutoGainControl() {
        return null;
    }

    /**
     * Sets the AutoGainControl.
     * <p>
     * This is not implemented. Does nothing.
     *
     * @param autoGainControl The new AutoGainControl to set.
     */
    void setAutoGainControl(AutoGainControl autoGainControl) {

    }

    /**
     * Gets the the level in this scale. Not implemented.
     *
     * @return will always return 0.
     */
    double getLevel() {
        return 0;
    }

    /**
     * Sets the level in the scale. Not implemented, does nothing.
     *
     * @param value The new level to set.
     */
    void setLevel(double value) {

    }

    /**
     * Sets the scale to be main or secondary scale. Not implemented, does nothing.
     *
     * @param value True if the main scale, otherwise false.
     */
    void setUseGfScale(boolean value) {
    }

    /**
     * Checks whether or not this is the main scale.
     *
     * @return always returns false.
     */
    boolean isUseGfScale() {
        return false;
    }

    /**
     * Gets the span of the scale. Returns always 0.
     *
     * @return will always return 0.
     */
    double getSpan() {
        return 0;
    }

    /**
     * Sets the span of the scale. Not implemented, does nothing.
     *
     * @param value The span value to be set.
     */
    void setSpan(double value) {

    }

    @Override
    public String toString() {
        // Each value shown is read through a separate native call at the moment toString runs. The
        // text reflects the live state, not stored fields.
        return "Scale [mIsAutoAdjust=" + isAutoAdjustEnabled() + ", mRangeMin=" + getRangeMin() + ", mRangeMax=" + getRangeMax() + "]";
    }

}
