/*
 * Base of every measurement shape: subclasses key each native call on mIdentity, and invalidate
 * clears it, so later checkValid calls throw MeasurementException and block changes to a removed
 * shape.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.ThermalImage;

/**
 * Class for common handling of measurement shapes.
 */
public abstract class MeasurementShape {
    Guid mIdentity;
    ThermalImage mThermalImage;

    /**
     * Ordinals go to native code as the delta member type, so reordering entries changes the
     * values sent.
     */
    protected enum MeasurementType {
        SPOT,
        RECTANGLE,
        CIRCLE,
        LINE,
        DELTA,
        REFERENCE
    }

    MeasurementShape() {
    }

    protected abstract MeasurementType getType();

    Guid getIdentity() {
        return mIdentity;
    }

    protected void checkValid() throws MeasurementException {
        if (null == mIdentity) {
            throw new MeasurementException("Measurement was removed from the collection! Can't change it anymore.");
        }
    }

    protected void invalidate() {
        mIdentity = null;
    }

    MeasurementParameters getMeasurementParameters() {
        return getMeasurementParametersNative(mIdentity);
    }

    private native MeasurementParameters getMeasurementParametersNative(Guid identity);
}
