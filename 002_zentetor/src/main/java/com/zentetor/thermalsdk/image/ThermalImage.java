package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.image.fusion.Fusion;
import com.zentetor.thermalsdk.image.isotherms.IsothermCollection;
import com.zentetor.thermalsdk.image.measurements.MeasurementShapeCollection;
import com.zentetor.thermalsdk.meterlink.model.SensorPoll;
import com.zentetor.thermalsdk.utils.Pair;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents an Image containing a thermal palette can be used to retrieve / modify image settings & perform
 * measurements
 */
@SuppressWarnings("WeakerAccess")
public class ThermalImage extends ImageBase {

    /**
     * Zero means no colorizer is held. The owned flag decides whether destroyNativeColorizer frees
     * the native colorizer or only forgets it.
     */
    private long mNativeColorizerPointer = 0;
    private boolean mNativeColorizerOwned = true;


    ThermalImage() {
        super();
    }

    /**
     * Wraps an existing native instance. The owned flag goes to setNativeObject, which decides
     * whether this object takes over that instance.
     */
    private ThermalImage(long nativeInstancePointer, boolean owned) {
        setNativeObject(nativeInstancePointer, owned);
    }

    /**
     * Gets the colorized thermal image
     *
     * @return The image as a buffer
     */
    @Override
    public JavaImageBuffer getImage() {
        return getImageNative();
    }

    /**
     * Gets the photo image.
     *
     * @return The image as a buffer or null if there is no fusion
     */
    @Deprecated
    @Nullable
    public JavaImageBuffer getPhoto() {
        // getFusion is a native call made twice here. The first call only guards against a missing
        // fusion, so null is returned instead of a NullPointerException.
        if (getFusion() != null) {
            return getFusion().getPhoto();
        } else {
            return null;
        }
    }

    @Deprecated
    public ColorDistribution getColorDistribution() {
        return getColorDistributionNative();
    }

    @Deprecated
    public void setColorDistribution(ColorDistribution colorDistribution) {
        setColorDistributionNative(colorDistribution);
    }

    /**
     * Get the color distribution settings used for this image
     *
     * @return The color distribution settings
     */
    public ColorDistributionSettings getColorDistributionSettings() {
        return getColorDistributionSettingsNative();
    }

    /**
     * Set the color distribution settings for this image.
     *
     * @param colorDistributionSettings The color distribution settings
     */
    public void setColorDistributionSettings(ColorDistributionSettings colorDistributionSettings) {
        setColorDistributionSettingsNative(colorDistributionSettings);
    }


    /**
     * The distance unit (for amongst others measurements)
     *
     * @return The distance unit
     */
    public DistanceUnit getDistanceUnit() {
        return getDistanceUnitNative();
    }

    /**
     * Set the distance unit
     *
     * @param distanceUnit the distance unit
     */
    public void setDistanceUnit(DistanceUnit distanceUnit) {
        setDistanceUnitNative(distanceUnit);
    }


    /**
     * The temperature unit (for amongst others measurements)
     *
     * @return The temperature unit
     */
    public TemperatureUnit getTemperatureUnit() {
        return getTemperatureUnitNative();
    }

    /**
     * Set the temperature unit
     *
     * @param temperatureUnit the temperature unit
     */
    public void setTemperatureUnit(TemperatureUnit temperatureUnit) {
        setTemperatureUnitNative(temperatureUnit);
    }

    /**
     * The date the image was taken
     *
     * @return the date the image was taken
     */
    public native Date getDateTaken();


    /**
     * Access the collection of measurements associated with this image
     *
     * @return the measurement shape collection.
     */
    public MeasurementShapeCollection getMeasurements() {
        return getMeasurementsNative();
    }


    /**
     * Wrapper around zoom properties
     */
    @Nullable
    public DisplaySettings getDisplaySettings() {
        return getDisplaySettingsNative();
    }

    /**
     * Sets the zoom factor and panning of the image
     *
     * @param displaySettings The settings
     */
    public void setDisplaySettings(@NotNull DisplaySettings displaySettings) {
        // displaySettings must not be null. Its three fields are passed as primitives, so the
        // native side keeps no reference to the Java object.
        setDisplaySettingsNative(displaySettings.zoomFactor, displaySettings.zoomPanX, displaySettings.zoomPanY);
    }

    /**
     * List of external sensors associated with the image.
     *
     * @return The external sensors
     */
    public List<SensorPoll> getExternalSensors() {
        // Arrays.asList gives a fixed-size list backed by the returned array. add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(getExternalSensorsNative());
    }

    /**
     * List of the text annotations (key-value pairs)
     *
     * @return The text annotations
     */
    public native List<Pair<String, String>> getTextAnnotations();

    /**
     * Set the text annotations (pairs of key-value)
     *
     * @param annotations The annotations
     */
    public void setTextAnnotations(List<Pair<String, String>> annotations) {
        // Flattened as key, value, key, value, ...
        String[] nativeArr = new String[annotations.size() * 2];
        // The array holds two slots per pair, for example 3 pairs give 6 entries: k0, v0, k1, v1,
        // k2, v2. An empty list passes an empty array, and a null list throws
        // NullPointerException.
        Iterator<Pair<String, String>> iter = annotations.iterator();
        int i = 0;
        // The array is sized from size(), so the iterator must yield exactly that many pairs. A
        // list changed while iterating would overrun or leave null slots.
        while (iter.hasNext()) {
            Pair<String, String> a = iter.next();
            nativeArr[i] = a.first;
            nativeArr[i + 1] = a.second;
            i += 2;
        }
        setTextAnnotationsNative(nativeArr);
    }

    /**
     * Returns objects to identify the camera
     *
     * @return Camera data
     */
    public native CameraInformation getCameraInformation();

    /**
     * Fusion between visual and thermal
     *
     * @return the fusion or null if there's no fusion set
     */
    @Nullable
    public native Fusion getFusion();

    /**
     * The palette associated with the image
     *
     * @return The palette
     */
    @Nullable
    public native Palette getPalette();

    /**
     * Set the palette for the image.
     *
     * @param palette the palette
     */
    public native void setPalette(Palette palette);

    /**
     * Returns an object containing the scale properties of the image
     *
     * @return scale data
     */
    public native Scale getScale();

    /**
     * Returns an object containing the thermal properties of the image
     *
     * @return image parameters
     */
    public native ImageParameters getImageParameters();


    /**
     * Statistics of the image.
     *
     * @return The statistics
     */
    public native ImageStatistics getStatistics();


    @NotNull
    public IsothermCollection getIsotherms() {
        return getIsothermsNative();
    }

    private native IsothermCollection getIsothermsNative();

    private native SensorPoll[] getExternalSensorsNative();

    private native DistanceUnit getDistanceUnitNative();

    private native void setDistanceUnitNative(DistanceUnit distanceUnit);

    private native ColorDistribution getColorDistributionNative();

    private native void setColorDistributionNative(ColorDistribution colorDistribution);

    private native ColorDistributionSettings getColorDistributionSettingsNative();

    private native void setColorDistributionSettingsNative(ColorDistributionSettings colorDistributionSettings);

    private native TemperatureUnit getTemperatureUnitNative();

    private native void setTemperatureUnitNative(TemperatureUnit temperatureUnit);

    private native MeasurementShapeCollection getMeasurementsNative();


    private native DisplaySettings getDisplaySettingsNative();

    private native void setDisplaySettingsNative(float zoomFactor, int zoomPanX, int zoomPanY);

    private native JavaImageBuffer getImageNative();

    private native void setTextAnnotationsNative(String[] annotations);

    /**
     * Gets the thermal value at the position
     *
     * @param point the point
     * @return the value
     * @throws IllegalArgumentException if the point is outside the image.
     */
    public ThermalValue getValueAt(@NotNull Point point) throws IllegalArgumentException {
        return getValueAtNative(point);
    }

    private native ThermalValue getValueAtNative(Point point);

    /**
     * Gets all the thermal values at the positions. The points must fall within the image.
     *
     * @param points array with the points
     * @return the values corresponding to the requested points
     * @throws IllegalArgumentException is thrown if the points do not fall within the image.
     */
    public double[] getValues(@NotNull Point[] points) throws IllegalArgumentException {
        // x and y are parallel arrays: index i holds both coordinates of points[i]. An empty array
        // passes two empty arrays, and a null element throws NullPointerException.
        int[] x = new int[points.length];
        int[] y = new int[points.length];
        int i = 0;
        for (Point p : points) {
            x[i] = p.x;
            y[i] = p.y;
            i++;
        }
        return getValuesPointsNative(x, y);
    }

    /**
     * Gets all the thermal values contained within an area. The area must fall within the image.
     *
     * @param area the area to get the values contained within the area
     * @return the values contained within the passed area of the image
     * @throws IllegalArgumentException is thrown if the area do not fall within the image.
     */
    public double[] getValues(@NotNull Rectangle area) throws IllegalArgumentException {
        return getValuesRectNative(area);
    }

    private native double[] getValuesPointsNative(int[] x, int[] y);

    private native double[] getValuesRectNative(Rectangle area);

    /**
     * Saves the image to a file. Same as saveAs(path, null)
     *
     * @param path The path to the file where the image will be saved
     * @throws IOException Thrown if the save fails
     */
    public void saveAs(@NotNull String path) throws IOException {
        // Same as saveAs(path, null), with no overlay.
        saveNative(path, null);
    }

    /**
     * Saves the image to a file with an optional overlay.
     *
     * @param path    The path to the file where the image will be saved
     * @param overlay The overlay image, or <code>null</code> for none
     * @throws IOException Thrown if the save fails
     */
    public void saveAs(@NotNull String path, @Nullable JavaImageBuffer overlay) throws IOException {
        saveNative(path, overlay);
    }

    protected native void saveNative(String path, JavaImageBuffer overlay) throws IOException;

    /**
     * Returns the voice annotation
     *
     * @return The voice annotation
     */
    public native VoiceAnnotation getVoiceAnnotation();

    /**
     * Checks if a voice annotation exists for this image
     *
     * @return <code>true</code> if voice annotation exists
     */
    public native boolean hasVoiceAnnotation();

    @Override
    public void close() {
        // The colorizer is released before the base native object. The finally block closes the
        // base even if releasing the colorizer throws.
        try {
            destroyNativeColorizer();
        } finally {
            super.close();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // destroyNativeColorizer resets the pointer to 0. A close() followed by finalization
        // therefore frees the colorizer at most once.
        try {
            destroyNativeColorizer();
        } finally {
            super.finalize();
        }
    }

    protected void setNativeColorizer(long colorizerPointer, boolean owned) {
        // The old colorizer is released only when a different pointer arrives. Passing the current
        // pointer again keeps it alive and only updates the owned flag.
        if (mNativeColorizerPointer != colorizerPointer) {
            // Destroy any existing pointer
            destroyNativeColorizer();
        }
        mNativeColorizerPointer = colorizerPointer;
        mNativeColorizerOwned = owned;
    }

    private void destroyNativeColorizer() {
        // Unowned colorizers are never freed here, only dropped. The pointer is always reset, so
        // repeated calls do nothing.
        if (mNativeColorizerPointer != 0 && mNativeColorizerOwned) {
            closeColorizerNative();
        }
        mNativeColorizerPointer = 0;
    }

    private native void closeColorizerNative();

    native int getMaxSignalValue();

    native int getMinSignalValue();

    native int getOverflowSignalValue();

    native int getUnderflowSignalValue();

    native int getPrecision();

    native TriggerData getTrigger();

    native ZoomSettings getZoom();

    @Override
    public String toString() {
        // Every field comes from a native call, including the deprecated getColorDistribution.
        // getMeasurements is called twice, and only the collection size is printed.
        return "ThermalImage ["
                + "mCameraInformation=" + getCameraInformation()
                + ", mColorDistribution=" + getColorDistribution()
                + ", mDateTaken=" + getDateTaken()
                + ", mDistanceUnit=" + getDistanceUnit()
                + ", mFusion=" + getFusion()
                + ", mMeasurements=" + (getMeasurements() != null ? getMeasurements().size() : "null")
                + ", mPalette=" + getPalette()
                + ", mScale=" + getScale()
                + ", mStatistics=" + getStatistics()
                + ", mTemperatureUnit=" + getTemperatureUnit()
                + ", mThermalParameters=" + getImageParameters()
                + "]";
    }
}
