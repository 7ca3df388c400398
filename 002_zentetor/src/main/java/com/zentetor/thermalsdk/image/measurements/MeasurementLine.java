package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Measurement shape that represents a line between two points.</p>
 */
public class MeasurementLine extends MeasurementShapeMovable implements MeasurementMarker {

    private MeasurementLine() {
    }

    @Override
    protected MeasurementShape.MeasurementType getType() {
        return MeasurementShape.MeasurementType.LINE;
    }

    @Override
    public void moveTo(Point position) throws MeasurementException, IllegalArgumentException {
        // Only horizontal or vertical lines may be moved. An oblique line throws
        // IllegalArgumentException. So does a line whose end points cannot be read, because both
        // checks then return false.
        if (isHorizontal() || isVertical()) {
            moveToNative(mIdentity, position.x, position.y);
        } else {
            throw new IllegalArgumentException("This function cannot be used for oblique line");
        }
    }

    @Override
    public void offset(int x, int y) throws MeasurementException, IllegalArgumentException {
        // Moves relative to the start point, so offset(3, 1) on a line starting at (2, 4) becomes
        // moveTo(5, 5).
        Point start = getStart();
        if (null != start) {
            moveTo(new Point(start.x + x, start.y + y));
        } else {
            // A missing start point is reported the same way as a removed shape.
            throw new MeasurementException("Measurement was removed from the collection! Can't change it anymore.");
        }
    }

    /**
     * <p>Whether the line is horizontal or not</p>
     *
     * @return If line is horizontal
     */
    public boolean isHorizontal() {
        // Start and end are read fresh on every call. A zero-length line, where start equals end,
        // counts as both horizontal and vertical.
        Point start = getStartNative(mIdentity);
        Point end = getEndNative(mIdentity);
        if (start != null && end != null) {
            return start.y == end.y;
        }
        // If either end point is unavailable, the line is reported as not horizontal.
        return false;
    }

    /**
     * <p>Whether the line is vertical or not</p>
     *
     * @return If line is vertical
     */
    public boolean isVertical() {
        Point start = getStartNative(mIdentity);
        Point end = getEndNative(mIdentity);
        if (start != null && end != null) {
            return start.x == end.x;
        }
        // If either end point is unavailable, the line is reported as not vertical.
        return false;
    }

    /**
     * <p>Get the X & Y coordinates of the start point</p>
     *
     * @return Start point of the line
     */
    @Nullable
    public Point getStart() {
        return getStartNative(mIdentity);
    }

    /**
     * <p>Get the X & Y coordinates of the end point</p>
     *
     * @return End point of the line
     */
    @Nullable
    public Point getEnd() {
        return getEndNative(mIdentity);
    }

    /**
     * <p>Set the X & Y coordinates of the line</p>
     *
     * @param start Start point of this line on this image. In image coordinates (origin top-left).
     * @param end   End point of this line on this image. In image coordinates (origin top-left)
     */
    public void setLine(Point start, Point end) throws MeasurementException, IllegalArgumentException {
        // Checks validity before reading the points. Both start and end must be non-null, or a
        // NullPointerException follows.
        checkValid();
        setLineNative(mIdentity, start.x, start.y, end.x, end.y);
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
     * <p>Returns if the {@link MeasurementLine#getMinMarkerPosition} will show on the result image.</p>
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
     * <p>Returns if the {@link MeasurementLine#getMaxMarkerPosition} will show on the result image.</p>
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

    @Nullable
    private native Point getStartNative(Guid identity);

    @Nullable
    private native Point getEndNative(Guid identity);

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

    private native void setLineNative(Guid identity, int startx, int starty, int endx, int endy);

    @Override
    @NotNull
    public String toString() {
        // Only the start point is printed, not the end point. Every other field here is a separate
        // native call.
        return "MeasurementLine [mStart=" + getStart() +
                ", mMin=" + getMinValue() +
                ", mAverage=" + getAvgValue() +
                ", mMax=" + getMaxValue() +
                ", mColdSpot=" + getMinMarkerPosition() +
                ", mHotSpot=" + getMaxMarkerPosition() +
                ", areaCalcEnabled=" + getAreaCalc() +
                ", area=" + getAreaDimensions() + "]";
    }
}
