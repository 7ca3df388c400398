package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Measurement shape that represents a circle (ellipse with a center and a radius/diameter).</p>
 */
public class MeasurementCircle extends MeasurementShapeMovable implements MeasurementMarker {

    private MeasurementCircle() {
    }

    /**
     * Each shape reports its own fixed type; MeasurementDelta sends the ordinal of this value
     * across the native boundary.
     */
    @Override
    protected MeasurementShape.MeasurementType getType() {
        return MeasurementShape.MeasurementType.CIRCLE;
    }

    @Override
    public void moveTo(Point position) throws MeasurementException, IllegalArgumentException {
        // Checks the identity first, so a shape removed from its collection throws
        // MeasurementException before any native call. The position must not be null.
        checkValid();
        moveToNative(mIdentity, position.x, position.y);
    }

    @Override
    public void offset(int x, int y) throws MeasurementException, IllegalArgumentException {
        // Moves relative to the current center, so offset(5, -3) on a circle centered at (10, 20)
        // ends up as moveTo(15, 17).
        Point center = getCenter();
        if (null != center) {
            moveTo(new Point(center.x + x, center.y + y));
        } else {
            // A missing center is treated the same as a removed shape and gives the message that
            // checkValid uses.
            throw new MeasurementException("Measurement was removed from the collection! Can't change it anymore.");
        }
    }

    /**
     * <p>Center point of the circle.</p>
     *
     * @return Point that indicates where the circle's center is located or {@code null} if not found.
     */
    @Nullable
    public Point getCenter() {
        // Returns null when the native side cannot find a center; offset relies on this to detect
        // a removed shape.
        return getCenterNative(mIdentity);
    }

    /**
     * <p>Radius of this circle.</p>
     */
    public void setRadius(int radius) throws IllegalArgumentException {
        setRadiusNative(mIdentity, radius);
    }

    /**
     * <p>Change size of the circle measurement</p>
     *
     * @param centerx X-coordinate of new center point
     * @param centery Y-coordinate of new center point
     * @param radius  Radius of the circle
     */
    public void setSize(int centerx, int centery, int radius) throws IllegalArgumentException {
        setSizeNative(mIdentity, centerx, centery, radius);
    }

    /**
     * <p>Width of this circle.</p>
     *
     * @return Width of this circle in pixels.
     */
    public int getWidth() {
        // Width and height come from separate native calls, so each reflects the circle's state at
        // the moment it is read.
        return getWidthNative(mIdentity);
    }

    /**
     * <p>Height of this circle.</p>
     *
     * @return Height of this circle in pixels.
     */
    public int getHeight() {
        return getHeightNative(mIdentity);
    }

    /**
     * <p>Get the X & Y coordinates of what the image considers to be the cold spot.</p>
     *
     * @return Returns the position of the cold spot, null if it cannot be found.
     */
    @Override
    @Nullable
    public Point getMinMarkerPosition() {
        return getColdSpotNative(mIdentity);
    }

    /**
     * <p>Returns if the {@link MeasurementCircle#getMinMarkerPosition} will show on the result image.</p>
     *
     * @return If the marker is shown or not
     */
    @Override
    public boolean getMinMarker() {
        return isColdSpotMarkerVisibleNative(mIdentity);
    }

    @Override
    public void setMinMarker(boolean show) throws MeasurementException {
        // Every marker and calculation setter checks validity first, so changes to a removed shape
        // raise MeasurementException.
        checkValid();
        setColdSpotMarkerVisibleNative(mIdentity, show);
    }

    /**
     * <p>Get the X & Y coordinates of what the image considers to be the hot spot.</p>
     *
     * @return Returns the position of the hot spot, null if it cannot be found.
     */
    @Override
    @Nullable
    public Point getMaxMarkerPosition() {
        return getHotSpotNative(mIdentity);
    }

    /**
     * <p>Returns if the {@link MeasurementCircle#getMaxMarkerPosition} will show on the result image.</p>
     *
     * @return if the marker is shown or not
     */
    @Override
    public boolean getMaxMarker() {
        return isHotSpotMarkerVisibleNative(mIdentity);
    }

    @Override
    public void setMaxMarker(boolean show) throws MeasurementException {
        checkValid();
        setHotSpotMarkerVisibleNative(mIdentity, show);
    }

    /**
     * <p>Get average of the measurement shape.</p>
     *
     * @return Average of the measurement shape.
     */
    @Override
    public ThermalValue getAvgValue() {
        return getAverageNative(mIdentity);
    }

    /**
     * <p>Calculated minimum measurement relative object.</p>
     *
     * @return Calculated minimum measurement.
     */
    @Override
    public ThermalValue getMinValue() {
        return getMinNative(mIdentity);
    }

    /**
     * <p>Calculated maximum measurement relative object.</p>
     *
     * @return Calculated maximum measurement.
     */
    @Override
    public ThermalValue getMaxValue() {
        return getMaxNative(mIdentity);
    }

    @Override
    public boolean getAvgCalc() {
        return getAvgCalcNative(mIdentity);
    }

    @Override
    public void setAvgCalc(boolean value) throws MeasurementException {
        checkValid();
        setAvgCalcNative(mIdentity, value);
    }

    @Override
    public boolean getMinCalc() {
        return getMinCalcNative(mIdentity);
    }

    @Override
    public void setMinCalc(boolean value) throws MeasurementException {
        checkValid();
        setMinCalcNative(mIdentity, value);
    }

    @Override
    public boolean getMaxCalc() {
        return getMaxCalcNative(mIdentity);
    }

    @Override
    public void setMaxCalc(boolean value) throws MeasurementException {
        checkValid();
        setMaxCalcNative(mIdentity, value);
    }

    @Override
    public AreaDimensions getAreaDimensions() {
        return getAreaDimensionsNative(mIdentity);
    }

    @Override
    public boolean getAreaCalc() {
        return getAreaCalcNative(mIdentity);
    }

    @Override
    public void setAreaCalc(boolean value) {
        // Unlike the other setters, this one declares no MeasurementException, matching the
        // MeasurementMarker signature.
        setAreaCalcNative(mIdentity, value);
    }

    private native AreaDimensions getAreaDimensionsNative(Guid identity);

    private native boolean getAreaCalcNative(Guid identity);

    private native void setAreaCalcNative(Guid identity, boolean enable);

    private native void setRadiusNative(Guid identity, int radius);

    private native void setSizeNative(Guid identity, int centerx, int centery, int radius);

    private native void moveToNative(Guid identity, int x, int y);

    @Nullable
    private native Point getCenterNative(Guid identity);

    private native int getWidthNative(Guid identity);

    private native int getHeightNative(Guid identity);

    @Nullable
    private native Point getColdSpotNative(Guid identity);

    private native boolean isColdSpotMarkerVisibleNative(Guid identity);

    private native void setColdSpotMarkerVisibleNative(Guid identity, boolean enable);

    @Nullable
    private native Point getHotSpotNative(Guid identity);

    private native boolean isHotSpotMarkerVisibleNative(Guid identity);

    private native void setHotSpotMarkerVisibleNative(Guid identity, boolean enable);

    private native ThermalValue getAverageNative(Guid identity);

    private native ThermalValue getMinNative(Guid identity);

    private native ThermalValue getMaxNative(Guid identity);

    private native boolean getAvgCalcNative(Guid identity);

    private native void setAvgCalcNative(Guid identity, boolean enable);

    private native boolean getMinCalcNative(Guid identity);

    private native void setMinCalcNative(Guid identity, boolean enable);

    private native boolean getMaxCalcNative(Guid identity);

    private native void setMaxCalcNative(Guid identity, boolean enable);

    @Override
    @NotNull
    public String toString() {
        // Every part of this text comes from a fresh native call, so building it queries the
        // native side about ten times.
        return "MeasurementCircle [mWidth=" + getWidth() +
                ", mHeight=" + getHeight() +
                ", mCenter=" + getCenter() +
                ", mMin=" + getMinValue() +
                ", mAverage=" + getAvgValue() +
                ", mMax=" + getMaxValue() +
                ", mColdSpot=" + getMinMarkerPosition() +
                ", mHotSpot=" + getMaxMarkerPosition() +
                ", areaCalcEnabled=" + getAreaCalc() +
                ", area=" + getAreaDimensions() + "]";
    }
}
