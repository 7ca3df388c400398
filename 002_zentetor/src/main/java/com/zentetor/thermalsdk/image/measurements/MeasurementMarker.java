/*
 * Package-private contract that the circle, line and rectangle shapes implement for min, max and
 * average readings, hot and cold spot markers, calculation toggles and area dimensions; each
 * implementation forwards to native code keyed on the shape's identity.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * <p>Marker triplet representing a measurement taken from a sub-section on the image.</p>
 */
interface MeasurementMarker {

    ThermalValue getMaxValue();

    ThermalValue getMinValue();

    ThermalValue getAvgValue();

    boolean getMaxMarker();

    void setMinMarker(boolean show) throws MeasurementException;

    boolean getMinMarker();

    void setMaxMarker(boolean show) throws MeasurementException;

    Point getMaxMarkerPosition();

    Point getMinMarkerPosition();

    boolean getAvgCalc();

    void setAvgCalc(boolean value) throws MeasurementException;

    boolean getMinCalc();

    void setMinCalc(boolean value) throws MeasurementException;

    boolean getMaxCalc();

    void setMaxCalc(boolean value) throws MeasurementException;

    AreaDimensions getAreaDimensions();

    boolean getAreaCalc();

    /**
     * The only setter here that declares no MeasurementException.
     */
    void setAreaCalc(boolean value);
}
