package com.zentetor.thermalsdk.image;

/**
 * The Thermal Image colorizer
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ImageColorizer implements Colorizer {

    private long mNativeColorizerPointer;
    // Kept so that each call can check whether the source image is still open before reaching
    // native code.
    private ThermalImage mImage;

    /**
     * Constructor for the class.
     *
     * @param image contains image
     */
    public ImageColorizer(final ThermalImage image) {
        mImage = image;
        // The native colorizer is created at construction time and lives until close or
        // finalization.
        mNativeColorizerPointer = initializeNativeColorizer(image);
    }

    /**
     * Updating the Colorizer if autoscale is enabled. It will set it in the receiving image.
     */
    @Override
    public void update() {
        // Every public call runs this check first, so a closed source image yields
        // IllegalStateException instead of a native call.
        assertValidNativeInstances("ImageColorizer.update");
        updateNative();
    }

    /**
     * Displays images on the device.
     *
     * @return JavaImageBuffer object.
     */
    @Override
    public ImageBuffer getImage() {
        assertValidNativeInstances("ImageColorizer.getImage");
        return getImageNative();
    }

    @Override
    public ImageBuffer getScaleImage() {
        assertValidNativeInstances("ImageColorizer.getScaleImage");
        return getScaleImageNative();
    }

    /**
     * Gets the autoscale flag.
     *
     * @return true if enabled / false if not enabled
     */
    @Override
    public boolean isAutoScale() {
        assertValidNativeInstances("ImageColorizer.isAutoScale");
        return isAutoScaleNative();
    }

    /**
     * Enables / disables autoscaling.
     * If enabled {@link #update()} must be called to set any new scaling related data
     * on the receiving image.
     *
     * @param autoScale pass true to enable.
     */
    @Override
    public void setAutoScale(boolean autoScale) {
        assertValidNativeInstances("ImageColorizer.setAutoScale");
        // With autoscale on, new scaling data reaches the image only after update() is called.
        setAutoScaleNative(autoScale);
    }

    /**
     * Gets the lower rendered range of the image scale
     *
     * @return ThermalValue the lower rendered range value
     */
    @Override
    public ThermalValue getScaleRangeMin() {
        assertValidNativeInstances("ImageColorizer.getScaleRangeMin");
        return getScaleRangeMinNative();
    }

    /**
     * Gets the higher rendered range of the image scale
     *
     * @return ThermalValue the higher rendered range value
     */
    @Override
    public ThermalValue getScaleRangeMax() {
        assertValidNativeInstances("ImageColorizer.getScaleRangeMax");
        return getScaleRangeMaxNative();
    }

    /**
     * Gets the rendered scale flag.
     *
     * @return true if scale will be rendered / false if not.
     */
    @Override
    public boolean isRenderScale() {
        assertValidNativeInstances("ImageColorizer.isRenderScale");
        return isRenderScaleNative();
    }

    /**
     * Sets rendered scale flag.
     *
     * @param renderScale pass true to render scale else false.
     */
    @Override
    public void setRenderScale(boolean renderScale) {
        assertValidNativeInstances("ImageColorizer.setRenderScale");
        setRenderScaleNative(renderScale);
    }

    @Override
    public void close() {
        // The pointer is zeroed on the first call, so later calls do nothing.
        destroyNativeColorizer();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Same release path as close, for instances that were never closed explicitly.
            destroyNativeColorizer();
        }
        finally {
            super.finalize();
        }
    }

    private void destroyNativeColorizer() {
        if (mNativeColorizerPointer != 0) {
            closeColorizerNative();
        }
        mNativeColorizerPointer = 0;
    }

    // Throws IllegalStateException once the source ThermalImage reports closed, or this colorizer
    // has been closed, with callerName in the message to identify the failing call.
    private void assertValidNativeInstances(String callerName) throws IllegalStateException {
        if (mImage.isClosed() ) {
            throw new IllegalStateException(
                "Invalid reference to native ThermalImage (has been closed) when calling " + callerName);
        }
        if (mNativeColorizerPointer == 0) {
            throw new IllegalStateException(
                "Invalid reference to native ImageColorizer (has been closed) when calling " + callerName);
        }
    }

    private native long initializeNativeColorizer(ThermalImage image);
    private native void closeColorizerNative();

    /**
     * Native method for {@link #update()}
     */
    private native void updateNative();

    /**
     * Native method for {@link #getImage()}
     */
    private native JavaImageBuffer getImageNative();

    private native JavaImageBuffer getScaleImageNative();

    /**
     * Native method for {@link #isAutoScale()}
     */
    private native boolean isAutoScaleNative();

    /**
     * Native method for {@link #setAutoScale(boolean)}
     */
    private native void setAutoScaleNative(boolean autoScale);

    /**
     * Native method for {@link #getScaleRangeMin()}
     */
    private native ThermalValue getScaleRangeMinNative();

    /**
     * Native method for {@link #getScaleRangeMax()}
     */
    private native ThermalValue getScaleRangeMaxNative();

    /**
     * Native method for {@link #isRenderScale()}
     */
    private native boolean isRenderScaleNative();

    /**
     * Native method for {@link #setRenderScale(boolean)}
     */
    private native void setRenderScaleNative(boolean renderScale);
}
