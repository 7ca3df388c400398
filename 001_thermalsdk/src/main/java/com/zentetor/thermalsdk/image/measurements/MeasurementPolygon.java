/*
 * Fills in MeasurementShape's three abstract hooks without native calls: getType yields null, and
 * offset and moveTo do nothing.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;

class MeasurementPolygon extends MeasurementShape {

    @Override
    protected MeasurementType getType() {
        return null;
    }

    @Override
    public void offset(int x, int y) throws IllegalArgumentException {
    }

    @Override
    public void moveTo(Point position) throws IllegalArgumentException {
    }
}
