package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.image.fusion.Fusion;
import com.zentetor.thermalsdk.image.measurements.MeasurementShapeCollection;
import com.zentetor.thermalsdk.image.palettes.Palette;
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
 * An image wrapper with convenience methods specific to IR imaging.
 */
public class ThermalImage extends ImageBase {
    /**
     * Internal constructor needed for interop with native code.
     */
    ThermalImage() {
    }

    /**
     * The pointer and flag are handed straight to setNativeObject. This constructor keeps no state
     * of its own.
     */
    private ThermalImage(long nativeObjectPointer, boolean owned) {
        setNativeObject(nativeObjectPointer, owned);
    }

    /**
     * Gets the image buffer associated with the current image.
     *
     * @return The current image buffer.
     */
    public JavaImageBuffer getImage() {
        return getImageNative();
    }

    /**
     * Gets the photo (visible light) image buffer associated with the current image, may return
     * null if no Fusion object is associated with the thermal image.
     *
     * @return The current photo image buffer or null
     * @deprecated use {@link Fusion#getPhoto()}
     */
    @Deprecated
    @Nullable
    public JavaImageBuffer getPhoto() {
        // getFusion is called twice, each time through native code. The null check guards only the
        // first call's result.
        return (getFusion() != null) ? getFusion().getPhoto() : null;
    }

    /**
     * Gets the current thermal image ColorDistribution.
     *
     * @return The current thermal image ColorDistribution.
     */
    public ColorDistribution getColorDistribution() {
        return getColorDistributionNative();
    }

    /**
     * Sets the current image ColorDistribution.
     *
     * @param colorDistribution The new ColorDistribution to set.
     */
    public void setColorDistribution(ColorDistribution colorDistribution) {
        setColorDistributionNative(colorDistribution);
    }

    /**
     * Gets the current DistanceUnit.
     *
     * @return Current DistanceUnit.
     */
    public DistanceUnit getDistanceUnit() {
        return getDistanceUnitNative();
    }

    /**
     * Sets the current DistanceUnit.
     *
     * @param distanceUnit New DistanceUnit to set.
     */
    public void setDistanceUnit(DistanceUnit distanceUnit) {
        setDistanceUnitNative(distanceUnit);
    }

    /**
     * Gets the current TemperatureUnit.
     *
     * @return Current TemperatureUnit.
     */
    public TemperatureUnit getTemperatureUnit() {
        return getTemperatureUnitNative();
    }

    /**
     * Sets the current TemperatureUnit.
     *
     * @param temperatureUnit New TemperatureUnit to set.
     */
    public void setTemperatureUnit(TemperatureUnit temperatureUnit) {
        setTemperatureUnitNative(temperatureUnit);
    }

    // ------------------------------------------------------------------------
    // Read only properties
    // ------------------------------------------------------------------------

    /**
     * Gets the date when the image was created.
     *
     * @return The date when the image was created.
     */
    public native Date getDateTaken();

    /**
     * Gets the measurements from the current image.
     *
     * @return The measurements from the current image.
     */
    public MeasurementShapeCollection getMeasurements() {
        return getMeasurementsNative();
    }

    /**
     * Gets the external sensors attached to this camera.
     *
     * @return external sensor data.
     */
    public List<SensorPoll> getExternalSensors() {
        // Arrays.asList wraps the returned array without copying. The list is fixed-size: add and
        // remove throw UnsupportedOperationException. A null array from native code makes asList
        // throw NullPointerException.
        return Arrays.asList(getExternalSensorsNative());
    }

    /**
     * Gets a list of Pair's with the 1st: as the key for the annotation and 2nd: the text annotation itself.
     *
     * @return A list of text annotations as a List of Pairs.
     */
    public native List<Pair<String, String>> getTextAnnotations();

    /**
     * Sets the text annotations.
     *
     * @param textAnnotations a list of Pair's with the 1st: as the key for the annotation and 2nd:
     *                        the text annotation itself to be set.
     */
    public void setTextAnnotations(List<Pair<String, String>> textAnnotations) {

        // Flattened as key, value, key, value, ... for the native side
        String[] transferArray = new String[textAnnotations.size() * 2];

        // For example, [("a","1"), ("b","2")] becomes ["a","1","b","2"]. An empty list sends an
        // empty array, and a null list fails at size() above.
        int index = 0;
        for (Pair<String, String> pair : textAnnotations) {
            // A null pair throws NullPointerException here, before anything reaches native code.
            transferArray[index] = pair.first;
            transferArray[index + 1] = pair.second;
            index += 2;
        }

        setTextAnnotationsNative(transferArray);
    }

    /**
     * Gets the CameraInformation for this thermal image.
     *
     * @return The CameraInformation of the thermal image.
     */
    public native CameraInformation getCameraInformation();

    /**
     * Gets the current Fusion object.
     *
     * @return Returns the Fusion object, or null if non found.
     */
    @Nullable
    public native Fusion getFusion();

    /**
     * Gets the current Palette object.
     *
     * @return Returns the Palette object.
     */
    @Nullable
    public native Palette getPalette();

    /**
     * Sets the current Palette object.
     *
     * @param palette Palette object to set.
     */
    public native void setPalette(Palette palette);

    /**
     * Gets the current Scale object.
     *
     * @return Returns the Scale object.
     */
    public native Scale getScale();

    /**
     * Gets the ImageParameters of this thermal image. The image parameters contain properties like: recorded atmospheric temperature, recorded reflected temperature etc.
     *
     * @return Returns the the current image parameters.
     */
    public native ImageParameters getImageParameters();

    /**
     * Gets the ImageStatistics for this image, gives details about minimum values, maximum values etc.
     *
     * @return Returns the current image statistics.
     */
    public native ImageStatistics getStatistics();

    private native SensorPoll[] getExternalSensorsNative();

    private native DistanceUnit getDistanceUnitNative();

    private native void setDistanceUnitNative(DistanceUnit distanceUnit);

    private native ColorDistribution getColorDistributionNative();

    private native void setColorDistributionNative(ColorDistribution colorDistribution);

    private native TemperatureUnit getTemperatureUnitNative();

    private native void setTemperatureUnitNative(TemperatureUnit temperatureUnit);

    private native MeasurementShapeCollection getMeasurementsNative();

    private native JavaImageBuffer getImageNative();

    private native void setTextAnnotationsNative(String[] annotations);

    /**
     * IllegalArgumentException is unchecked. The throws clause only documents what native code
     * raises for an invalid point.
     */
    public native double getValueAt(
            @NotNull Point point
    ) throws IllegalArgumentException;

    /**
     * Get values for one or several array of points
     * @param points the points to read values at
     * @return the values at the given points
     * @throws IllegalArgumentException on invalid points
     */
    public double[] getValues(@NotNull Point[] points) throws IllegalArgumentException {

            // Points are split into parallel X and Y arrays that share each index. For example,
            // (3,4),(5,6) gives X [3,5] and Y [4,6].
            int[] pointX = new int[points.length];
            int[] pointY = new int[points.length];
            int i = 0;
            // A null element in points throws NullPointerException while the arrays are being
            // filled.
            for (Point p : points) {
                pointX[i] = p.x;
                pointY[i++] = p.y;
            }
            // An empty points array still reaches native code, with two zero-length arrays.
            return getValuesPointsNative(pointX, pointY);
    }

    /**
     * Get values for a rectangle
     * @param rectangle the area to read values in
     * @return the values inside the rectangle
     * @throws IllegalArgumentException on an invalid rectangle
     */
    public double[] getValues(@NotNull Rectangle rectangle) throws IllegalArgumentException {

            // The rectangle is passed as is. Any check on its bounds happens in native code.
            return getValuesRectNative(rectangle);
    }

    private native double[] getValuesPointsNative(int pointsX[], int pointsY[]);
    private native double[] getValuesRectNative(Rectangle rect);

    /**
     * Saves the thermal image to the file specified by destAbsPath.
     *
     * @param destAbsPath File name with absolute path.
     * @throws IOException Exception upon destination path invalid or insufficient space etc.
     */
    public void saveAs(
            @NotNull String destAbsPath
    ) throws IOException {
        // Passing null as the photo buffer makes this overload equivalent to saveAs(path, null).
        saveNative(destAbsPath, null);
    }

    /**
     * Saves the thermal image to the file specified by destAbsPath. Same as saveAs above but with a photo image buffer provided.
     *
     * @param destAbsPath File name with absolute path.
     * @param photoBuffer Image buffer to be used as overlay, or null.
     * @throws IOException Exception upon destination path invalid or insufficient space etc.
     */
    public void saveAs(
            @NotNull String destAbsPath,
            @Nullable JavaImageBuffer photoBuffer
    ) throws IOException {
        saveNative(destAbsPath, photoBuffer);
    }

    /**
     * Protected so that ThermalImageFile.save can reuse it to write back to the source path.
     */
    protected native void saveNative(
            @NotNull String destFile,
            @Nullable JavaImageBuffer photoBitmap) throws IOException;

    native int getMaxSignalValue();

    /**
     * Minimum allowed signal value for image
     *
     * @return the minimum signal value
     */
    native int getMinSignalValue();

    native int getOverflowSignalValue();

    native int getUnderflowSignalValue();

    native int getPrecision();

    native TriggerData getTrigger();

    native ZoomSettings getZoom();

    @Override
    public String toString() {
        // Calls many native getters in turn, and getMeasurements twice. Only the measurement count
        // is printed, or "null" when there are none.
        return "ThermalImage [mCameraInformation=" + getCameraInformation() + ", mColorDistribution="
                + getColorDistribution() + ", mDateTaken=" + getDateTaken() + ", mDistanceUnit=" + getDistanceUnit()
                + ", mFusion=" + getFusion() + ", mMeasurements=" + (getMeasurements() != null ? getMeasurements().size() : "null")
                + ", mPalette=" + getPalette() + ", mScale=" + getScale() + ", mStatistics=" + getStatistics()
                + ", mTemperatureUnit=" + getTemperatureUnit()
                + ", mThermalParameters=" + getImageParameters() + "]";
    }
}
