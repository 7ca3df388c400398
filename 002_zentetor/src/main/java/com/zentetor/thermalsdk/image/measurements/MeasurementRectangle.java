package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.ThermalValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Measurement shape that represents a rectangle.</p>
 */
public class MeasurementRectangle extends MeasurementShapeMovable implements MeasurementMarker {

    private MeasurementRectangle() {
    }

    @Override
    protected MeasurementShape.MeasurementType getType() {
        return MeasurementShape.MeasurementType.RECTANGLE;
    }

    @Override
    public void moveTo(Point position) throws MeasurementException, IllegalArgumentException {
        // Checks validity before moving; the position sets the new top-left corner and must not be
        // null.
        checkValid();
        moveToNative(mIdentity, position.x, position.y);
    }

    @Override
    public void offset(int x, int y) throws MeasurementException, IllegalArgumentException {
        // Moves relative to the top-left corner, so offset(-5, 0) on a rectangle at (10, 10)
        // becomes moveTo(5, 10).
        Point position = getPosition();
        if (null != position) {
            moveTo(new Point(position.x + x, position.y + y));
        } else {
            throw new MeasurementException("Measurement was removed from the collection! Can't change it anymore.");
        }
    }

    /**
     * <p>Width of this rectangle.</p>
     *
     * @return Width of this rectangle in pixels, or -1 if the rectangle is not available.
     */
    public int getWidth() {
        // Returns -1 instead of throwing when no rectangle is available, so callers must test for
        // a negative width.
        Rectangle rectangle = getRectangleNative(mIdentity);
        return (rectangle != null) ? rectangle.width : -1;
    }

    /**
     * <p>Set the width of the rectangle</p>
     */
    public void setWidth(int width) throws MeasurementException, IllegalArgumentException {
        checkValid();
        setWidthNative(mIdentity, width);
    }

    /**
     * <p>Height of this rectangle.</p>
     *
     * @return Height of this rectangle in pixels, or -1 if the rectangle is not available.
     */
    public int getHeight() {
        // Fetches the rectangle again. Width and height read through separate calls can differ if
        // the shape changes between them; getRectangle gives both from one read.
        Rectangle rectangle = getRectangleNative(mIdentity);
        return (rectangle != null) ? rectangle.height : -1;
    }

    /**
     * Set the height of the rectangle
     */
    public void setHeight(int height) throws MeasurementException, IllegalArgumentException {
        checkValid();
        setHeightNative(mIdentity, height);
    }

    /**
     * <p>The top-left corner of this rectangle.</p>
     *
     * @return Point containing this rectangles top-left corner location, otherwise null.
     */
    @Nullable
    public Point getPosition() {
        // Builds a new Point from the rectangle's x and y. Returns null when no rectangle is
        // available, which offset treats as a removed shape.
        Rectangle rectangle = getRectangleNative(mIdentity);
        return (rectangle != null) ? new Point(rectangle.x, rectangle.y) : null;
    }

    /**
     * <p>The rectangle bounding area in this rectangle.</p>
     *
     * @return Rectangle containing this rectangles location and dimensions, otherwise null.
     */
    @Nullable
    public Rectangle getRectangle() {
        return getRectangleNative(mIdentity);
    }

    /**
     * Set the X & Y coordinates of this rectangle. With this feature you are able to define
     * the top-left location of the measurement shape.
     *
     * @param rectangle Rectangle defining top left position and width/height of this measurement
     */
    public void setRectangle(@NotNull Rectangle rectangle) {
        // Sets position and size in a single native call. The rectangle argument must be non-null.
        setRectangleNative(mIdentity, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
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
     * <p>Returns if the {@link MeasurementRectangle#getMinMarkerPosition} will show on the result image.</p>
     *
     * @return If the marker is shown or not
     */
    @Override
    public boolean getMinMarker() {
        return isColdSpotMarkerVisibleNative(mIdentity);
    }

    @Override
    public void setMinMarker(boolean show) throws MeasurementException {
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
     * <p>Returns if the {@link MeasurementRectangle#getMaxMarkerPosition} will show on the result image.</p>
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
        setAreaCalcNative(mIdentity, value);
    }

    private native AreaDimensions getAreaDimensionsNative(Guid identity);

    private native boolean getAreaCalcNative(Guid identity);

    private native void setAreaCalcNative(Guid identity, boolean enable);

    private native void moveToNative(Guid identity, int x, int y);

    private native void setWidthNative(Guid identity, int width);

    private native void setHeightNative(Guid identity, int height);

    @Nullable
    private native Rectangle getRectangleNative(Guid identity);

    private native void setRectangleNative(Guid identity, int x, int y, int width, int height);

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
        // Width, height, position and rectangle are four separate native reads, so they may
        // disagree if the shape changes while this text is built.
        return "MeasurementRectangle [mWidth=" + getWidth() +
                ", mHeight=" + getHeight() +
                ", mLocation=" + getPosition() +
                ", mRectangle=" + getRectangle() +
                ", mMin=" + getMinValue() +
                ", mAverage=" + getAvgValue() +
                ", mMax=" + getMaxValue() +
                ", mColdSpot=" + getMinMarkerPosition() +
                ", mHotSpot=" + getMaxMarkerPosition() +
                ", areaCalcEnabled=" + getAreaCalc() +
                ", area=" + getAreaDimensions() + "]";
    }
}
