package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class holds all measurement information on one specific thermal image.
 */
public class MeasurementShapeCollection {
    private ThermalImage mThermalImage;

    /**
     * Default constructor for native JNI mapping is private to avoid direct instantiation.
     */
    private MeasurementShapeCollection() {
    }

    /**
     * Adds a spot measurement into the internal collection.
     *
     * @param x the x position of the spot measurement
     * @param y the y position of the spot measurement
     * @throws IllegalArgumentException
     */
    public void addSpot(int x, int y) throws IllegalArgumentException {
        // Nothing is checked on the Java side; any IllegalArgumentException comes from the native
        // call.
        addMeasurementSpotNative(x, y);
    }

    /**
     * Adds a rectangle measurement into the internal collection.
     *
     * @param x      the x position of the rectangle measurement
     * @param y      the y position of the rectangle measurement
     * @param width  the width of the rectangle measurement
     * @param height the height of the rectangle measurement
     * @throws IllegalArgumentException
     */
    public void addRectangle(int x, int y, int width, int height) throws IllegalArgumentException {
        addMeasurementRectangleNative(x, y, width, height);
    }

    /**
     * Adds a circle measurement into the internal collection.
     *
     * @param x      the x position of the circle measurement
     * @param y      the y position of the circle measurement
     * @param radius the radius of the circle measurement
     * @throws IllegalArgumentException
     */
    public void addCircle(int x, int y, int radius) throws IllegalArgumentException {
        addMeasurementCircleNative(x, y, radius);
    }

    /**
     * Adds a horizontal line measurement into the internal collection.
     *
     * @param y the y position of the horizontal line measurement
     * @throws IllegalArgumentException
     */
    public void addHorizontalLine(int y) throws IllegalArgumentException {
        // One coordinate is enough for an axis-aligned line: true makes the position a y value for
        // a horizontal line.
        addMeasurementLineNative(y, true);
    }

    /**
     * Adds a vertical line measurement into the internal collection.
     *
     * @param x the x position of the vertical line measurement
     * @throws IllegalArgumentException
     */
    public void addVerticalLine(int x) throws IllegalArgumentException {
        // false makes the position an x value, giving a vertical line across the image.
        addMeasurementLineNative(x, false);
    }

    /**
     * Adds a line measurement into the internal collection.
     *
     * @param posStart start position point
     * @param posEnd end position point
     * @throws IllegalArgumentException
     */
    public void addLine(Point posStart, Point posEnd) throws IllegalArgumentException {
        // A null start or end point throws NullPointerException here, before anything is added.
        addMeasurementObliqueLineNative(posStart.x, posStart.y, posEnd.x, posEnd.y);
    }

    /**
     * Adds a delta measurement into the internal collection.
     *
     * @param member1              first measurement member to consider for the comparison.
     * @param member1ValueType     which property to use on {@code member1}
     * @param member2              second measurement member to consider for the comparison.
     * @param member2ValueType     which property to use on {@code member2}
     * @throws IllegalArgumentException
     */
    public void addDelta(MeasurementShape member1, DeltaMemberValueType member1ValueType, MeasurementShape member2, DeltaMemberValueType member2ValueType) throws IllegalArgumentException {
        // Members are passed to the native side by identity and by type ordinal, so reordering
        // MeasurementType constants changes the values sent. Null members throw
        // NullPointerException.
        addDeltaNative(member1.mIdentity, member1.getType().ordinal(), member1ValueType, member2.mIdentity, member2.getType().ordinal(), member2ValueType);
    }


    /**
     * Adds a object reference into the internal collection.
     *
     * @param surfaceTemperature object referenced surface temperature.
     * @throws IllegalArgumentException
     */
    public void addReference(ThermalValue surfaceTemperature) throws IllegalArgumentException {
        addReferenceNative(surfaceTemperature);
    }

    /**
     * Get a list of all spot measurements on the current image.
     *
     * @return List of simple spot measurements.
     */
    public List<MeasurementSpot> getSpots() {
        // Each getter returns a new mutable list. Changing it never adds or removes measurements;
        // use the add and remove methods. The native array must not be null, or Collections.addAll
        // throws.
        List<MeasurementSpot> measurementsList = new ArrayList<>();
        MeasurementSpot[] spots = getMeasurementSpotsNative();
        Collections.addAll(measurementsList, spots);

        return measurementsList;
    }

    /**
     * Get a list of all line measurements on the current image.
     *
     * @return List of simple line measurements.
     */
    public List<MeasurementLine> getLines() {
        List<MeasurementLine> measurementsList = new ArrayList<>();
        MeasurementLine[] lines = getMeasurementLinesNative();
        Collections.addAll(measurementsList, lines);

        return measurementsList;
    }

    /**
     * Get a list of all rectangle measurements on the current image.
     *
     * @return List of simple rectangle measurements.
     */
    public List<MeasurementRectangle> getRectangles() {
        List<MeasurementRectangle> measurementsList = new ArrayList<>();
        MeasurementRectangle[] rects = getMeasurementRectanglesNative();
        Collections.addAll(measurementsList, rects);

        return measurementsList;
    }

    /**
     * Get a list of all circle measurements on the current image.
     *
     * @return List of simple circle measurements.
     */
    public List<MeasurementCircle> getCircles() {
        List<MeasurementCircle> measurementsList = new ArrayList<>();
        MeasurementCircle[] circles = getMeasurementCirclesNative();
        Collections.addAll(measurementsList, circles);

        return measurementsList;
    }

    /**
     * Get a list of all delta measurements on the  current image.
     *
     * @return List of simple delta measurements.
     */
    public List<MeasurementDelta> getDeltas() {
        List<MeasurementDelta> measurementsList = new ArrayList<>();
        MeasurementDelta[] deltas = getMeasurementDeltasNative();
        Collections.addAll(measurementsList, deltas);

        return measurementsList;
    }

    /**
     * Get a list of all object references from the current image.
     *
     * @return List of all object reference measurements.
     */
    public List<MeasurementReference> getReferences() {
        List<MeasurementReference> measurementsList = new ArrayList<>();
        MeasurementReference[] refs = getMeasurementReferencesNative();
        Collections.addAll(measurementsList, refs);

        return measurementsList;
    }

    /**
     * Removes all added measurements from this object.
     */
    public void clear() {
        // All measurements are gathered before any removal, so removing does not interfere with
        // the queries that build the list.
        List<MeasurementShape> allMeasurements = new ArrayList<>();
        allMeasurements.addAll(getSpots());
        allMeasurements.addAll(getRectangles());
        allMeasurements.addAll(getLines());
        allMeasurements.addAll(getCircles());
        allMeasurements.addAll(getDeltas());
        allMeasurements.addAll(getReferences());

        for (MeasurementShape m : allMeasurements) {
            // Each removal also invalidates the Java object, so shapes held by callers stop
            // working after clear().
            remove(m);
        }
    }

    /**
     * Checks if a specific measurement exists in this collection
     *
     * @param measurement
     * @return True if the measurement exists in the collection
     */
    public boolean contains(MeasurementShape measurement) {
        // Membership is matched by identity and type ordinal, not by Java object equality, so a
        // separately obtained wrapper for the same shape also matches.
        return containsNative(measurement.getIdentity(), measurement.getType().ordinal());
    }

    /**
     * Removes a specific measurement from this collection if it exists.
     *
     * @param measurement
     */
    public void remove(MeasurementShape measurement) {
        // The native removal runs first. The object is then invalidated whether or not it was in
        // the collection.
        removeShapeNative(measurement.getIdentity(), measurement.getType().ordinal());

        measurement.invalidate();
    }

    /**
     * Get all added measurements to this collection,
     *
     * @return List of all the measurements currently added, empty if none is added
     */
    public List<MeasurementShape> getItems() {
        // The list is grouped by type in a fixed order (spots, rectangles, lines, circles, deltas,
        // references), not by insertion order.
        List<MeasurementShape> measurementsList = new ArrayList<>();
        measurementsList.addAll(getSpots());
        measurementsList.addAll(getRectangles());
        measurementsList.addAll(getLines());
        measurementsList.addAll(getCircles());
        measurementsList.addAll(getDeltas());
        measurementsList.addAll(getReferences());

        return measurementsList;
    }

    /**
     * Gets the sum of all measurements registered in this collection.
     *
     * @return the total amount of registered measurements.
     */
    public int size() {
        // The count comes straight from the native side, without building the lists that
        // getItems() creates.
        return sizeNative();
    }

    // JNI Native connections.

    private native void addMeasurementSpotNative(int x, int y);

    private native MeasurementSpot[] getMeasurementSpotsNative();

    private native void addMeasurementRectangleNative(int x, int y, int width, int height);

    private native MeasurementRectangle[] getMeasurementRectanglesNative();

    private native void addMeasurementCircleNative(int x, int y, int radius);

    private native MeasurementCircle[] getMeasurementCirclesNative();

    /**
     * position is y when horizontal is true and x when it is false.
     */
    private native void addMeasurementLineNative(int position, boolean horizontal);

    private native void addMeasurementObliqueLineNative(int x, int y, int endX, int endY);

    private native MeasurementLine[] getMeasurementLinesNative();

    /**
     * Each member is named by a Guid plus its MeasurementType ordinal, the same key used by
     * containsNative and removeShapeNative.
     */
    private native void addDeltaNative(Guid measurementMember1, int member1Type, DeltaMemberValueType member1ValueType,
                                       Guid measurementMember2, int member2Type, DeltaMemberValueType member2ValueType);

    private native MeasurementDelta[] getMeasurementDeltasNative();

    private native void addReferenceNative(ThermalValue value);

    private native MeasurementReference[] getMeasurementReferencesNative();

    private native int sizeNative();

    /**
     * Same identity and ordinal key as removeShapeNative, so contains() and remove() address the
     * same shape.
     */
    private native boolean containsNative(Guid identity, int measureType);

    private native void removeShapeNative(Guid identity, int measureType);
}
