package com.zentetor.thermalsdk.image;

import org.jetbrains.annotations.Nullable;

/**
 * A class responsible for the palettes presentations.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class Scale {
    private ThermalImage mThermalImage;
    private Scale() {
    }

    /**
     * Method returns the minimum value of the rendered range.
     *
     * @return lower rendered range temperature value.
     */
    public native ThermalValue getRangeMin();

    /**
     * Method returns the maximum value of the rendered range.
     *
     * @return higher rendered range temperature value.
     */
    public native ThermalValue getRangeMax();

    /**
     * Method sets the minimum value of the rendered range.
     *
     * @param min the minimum value of the rendered range.
     */
    public void setRangeMin(final ThermalValue min) {
        // Reads the current maximum from native code and sends the full pair again. Two single-end
        // calls would pass through an intermediate pair of new minimum and old maximum, so use
        // setRange to change both ends at once.
        setRange(min, getRangeMax());
    }

    /**
     * Method sets the maximum value of the rendered range.
     *
     * @param max the maximum value of the rendered range.
     */
    public void setRangeMax(final ThermalValue max) {
        // Reads the current minimum from native code and sends the full pair again, with the same
        // intermediate-pair effect as setRangeMin.
        setRange(getRangeMin(), max);
    }

    /**
     * Method sets the thermal range of the rendered array.
     *
     * @param min the minimum value of the rendered range.
     * @param max the maximum value of the rendered range.
     */
    public native void setRange(ThermalValue min, ThermalValue max);

    /**
     * Method allows auto adjusting of the displayed image.
     *
     * @param autoAdjust true if auto adjust is enabled false if not.
     * @deprecated
     * This option is deprecated use rather {@link ImageColorizer#setAutoScale(boolean)}
     */
    @Deprecated
    public native void enableAutoAdjust(boolean autoAdjust);

    /**
     * Method returns the state of the auto adjusting.
     *
     * @return true if auto adjust is enabled, false if auto adjust is disabled.
     * @deprecated
     * This option is deprecated use rather {@link ImageColorizer#isAutoScale()}
     */
    @Deprecated
    public native boolean isAutoAdjustEnabled();

    /**
     * Method creates and returns the JavaImageBuffer object that displays the scale.
     *
     * @return JavaImageBuffer object
     */
    @Deprecated
    public @Nullable JavaImageBuffer getImage() {
        // May return null, so callers must handle a missing buffer.
        return nativeGetScaleImage();
    }

    /**
     * See {@link #getFixedFullRangeScaleImage(Palette)}
     *
     * @return JavaImageBuffer object
     */
    @Deprecated
    public @Nullable JavaImageBuffer getFixedFullRangeScaleImage() {
        return nativeGetFixedFullRangeScaleImage();
    }

    /**
     * Creates an image of the given palette. This image represents a palette scale
     * and may be displayed as is.
     *
     * @return JavaImageBuffer object
     * @deprecated
     * This option is deprecated use rather {@link ImageColorizer#getScaleImage()}
     */
    @Deprecated
    public static @Nullable JavaImageBuffer getFixedFullRangeScaleImage(Palette palette) {
        // Static, so no Scale instance is needed. The result may be null.
        return nativeGetFixedFullRangeScaleImageForPalette(palette);
    }

    private native JavaImageBuffer nativeGetScaleImage();
    private native JavaImageBuffer nativeGetFixedFullRangeScaleImage();
    private static native JavaImageBuffer nativeGetFixedFullRangeScaleImageForPalette(Palette palette);
}
