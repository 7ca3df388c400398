/*
 * Package-private polygon shape with no MeasurementType entry; getType throws RuntimeException
 * rather than returning one.
 */
package com.zentetor.thermalsdk.image.measurements;

/**
 * Measurement shape representing a polygon.
 */
class MeasurementPolygon extends MeasurementShape {

    MeasurementPolygon() {
    }

    @Override
    protected MeasurementShape.MeasurementType getType() {
        throw new RuntimeException("Not implemented");
    }
}
