package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;

/**
 * MeasurementShapeMovable class
 * <p>
 * This class is base for moveable measurement shapes
 */

public abstract class MeasurementShapeMovable extends MeasurementShape {
    /**
     * Package-private, so only classes in this package can extend this base.
     */
    MeasurementShapeMovable() {
        super();
    }

    /**
     * Offsets the position with the X,Y supplied.
     *
     * @param offsetX X value to offset the position with.
     * @param offsetY Y value to offset the position with.
     * @throws MeasurementException     when this object has been invalidated (i.e. probably removed).
     * @throws IllegalArgumentException if arguments is not within X (0 - {@link ThermalImage#getWidth()}),
     *                                  and Y (0 - {@link ThermalImage#getHeight()})
     */
    public abstract void offset(int offsetX, int offsetY) throws MeasurementException, IllegalArgumentException;

    /**
     * Moves the position to the specified {@link Point}.
     *
     * @param position the new position.
     * @throws MeasurementException     when this object has been invalidated (i.e. probably removed).
     * @throws IllegalArgumentException if position values is not within X (0 - {@link ThermalImage#getWidth()}),
     *                                  and Y (0 - {@link ThermalImage#getHeight()})
     */
    public abstract void moveTo(Point position) throws MeasurementException, IllegalArgumentException;
}
