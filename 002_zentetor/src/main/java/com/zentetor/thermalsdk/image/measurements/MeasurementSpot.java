package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * MeasurementSpot class
 * <p>
 * This class defines a point in a thermal image for which there is a corresponding temperature value.
 */
public class MeasurementSpot extends MeasurementShapeMovable {
    /**
     * Private with no Java callers here; spots reach callers through
     * MeasurementShapeCollection.getSpots().
     */
    private MeasurementSpot() {
        super();
    }

    /**
     * Get type of measurement
     *
     * @return spot measurement type
     */
    @Override
    protected MeasurementShape.MeasurementType getType() {
        return MeasurementShape.MeasurementType.SPOT;
    }

    /**
     * Moves the position to the specified {@link Point}.
     *
     * @param position the new position.
     * @throws MeasurementException     when this object has been invalidated (i.e. probably removed).
     * @throws IllegalArgumentException if position values is not within X (0 - {@link ThermalImage#getWidth()}),
     *                                  and Y (0 - {@link ThermalImage#getHeight()})
     */
    @Override
    public void moveTo(Point position) throws MeasurementException, IllegalArgumentException {
        // checkValid runs first, so a spot that has been removed and invalidated is rejected
        // before its identity reaches the native move.
        checkValid();
        moveToNative(mIdentity, position.x, position.y);
    }

    /**
     * Offsets the position this measurement with the X,Y supplied.
     *
     * @param offsetX X value to offset the position with.
     * @param offsetY Y value to offset the position with.
     * @throws MeasurementException     when this object has been invalidated (i.e. probably removed).
     * @throws IllegalArgumentException if argument values is not within X (0 - {@link ThermalImage#getWidth()}),
     *                                  and Y (0 - {@link ThermalImage#getHeight()})
     */
    @Override
    public void offset(int offsetX, int offsetY) throws MeasurementException, IllegalArgumentException {
        // The new position is built from the current one, e.g. a spot at (10, 20) with offset(5,
        // -3) moves to (15, 17). Bounds and validity are checked by moveTo.
        Point p = getPosition();
        if (p != null) {
            moveTo(new Point(p.x + offsetX, p.y + offsetY));
        } else {
            // A missing position gives a MeasurementException instead of a NullPointerException on
            // p.x.
            throw new MeasurementException("Unable to determine initial position to offset from.");
        }
    }


    /**
     * @return measured surface temperature for the position.
     */
    public ThermalValue getValue() {
        // Each call queries the native side, so the value follows the current position.
        return getThermalValueNative(mIdentity);
    }

    /**
     * @return measured position (NULL if not set)
     */
    public Point getPosition() {
        return getPositionNative(mIdentity);
    }

    @Override
    public String toString() {
        // The position is read once so x and y come from the same query. -1 is printed for both
        // when no position is set.
        Point p = getPosition();

        final StringBuilder sb = new StringBuilder("MeasurementSpot [");
        sb.append("x=").append(p != null ? p.x : -1).append(", ");
        sb.append("y=").append(p != null ? p.y : -1).append(", ");
        sb.append("Value=").append(getValue());
        sb.append(']');
        return sb.toString();
    }

    // JNI Native connections.
    private native Point getPositionNative(Guid identity);

    private native ThermalValue getThermalValueNative(Guid identity);

    private native void moveToNative(Guid identity, int x, int y);
}
