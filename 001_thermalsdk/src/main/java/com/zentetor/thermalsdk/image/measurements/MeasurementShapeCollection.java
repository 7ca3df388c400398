package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.ThermalImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of shapes that represent measurements of areas and points on an image. Measurements need to be added and removed using the corresponding methods, but not the measured data.
 * Use {@link #size()} for the number of elements in the collection.
 * 
 */
public class MeasurementShapeCollection {
	private ThermalImage mThermalImage;

	/**
	 * Private, so no other class can create a collection with new.
	 */
	private MeasurementShapeCollection() {
	}

	/**
	 * Adds a spot-measurement at a position on the image.
	 * 
	 * @param x
	 * @param y
	 * @throws IllegalArgumentException
	 *             when the added shape is (partially) located outside of the thermal image
	 */
	public void addSpot(int x, int y) throws IllegalArgumentException {
		addMeasurementSpotNative(x, y);
	}

	/**
	 * Adds an area-measurement at a position on the image.
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @throws IllegalArgumentException
	 *             when the added shape is (partially) located outside of the thermal image
	 */
	public void addRectangle(int x, int y, int width, int height) throws IllegalArgumentException {
		addMeasurementRectangleNative(x, y, width, height);
	}

	/**
	 * Adds an area-measurement at a position on the image.
	 * 
	 * @param x
	 * @param y
	 * @param radius
	 * @throws IllegalArgumentException
	 *             when the added shape is (partially) located outside of the thermal image
	 */
	public void addCircle(int x, int y, int radius) throws IllegalArgumentException {
		addMeasurementCircleNative(x, y, radius);
	}

	/**
	 * Adds a line-measurement at a position on the image.
	 * 
	 * @param y
	 * @throws IllegalArgumentException
	 *             when the added shape is (partially) located outside of the thermal image
	 */
	public void addHorizontalLine(int y) throws IllegalArgumentException {
		// The single argument is the y coordinate for a horizontal line and the x coordinate for a
		// vertical one. The flag tells native code which one it is.
		addMeasurementLineNative(y, true);
	}

	/**
	 * Adds a line-measurement at a position on the image.
	 * 
	 * @param x
	 * @throws IllegalArgumentException
	 *             when the added shape is (partially) located outside of the thermal image
	 */
	public void addVerticalLine(int x) throws IllegalArgumentException {
		addMeasurementLineNative(x, false);
	}

	/**
	 * Returns all spot-measurements; changes to this list will not be reflected in the contents of this collection.
	 * 
	 * @return a list of spot measurements
	 */
	public List<MeasurementSpot> getSpots() {
		// The result is a new ArrayList, so adding or removing entries leaves the collection
		// untouched. The shape objects inside are the ones native code returned.
		// Collections.addAll throws NullPointerException if the array is null.
		List<MeasurementSpot> measurementsList = new ArrayList<MeasurementSpot>();
		MeasurementSpot[] spots = getMeasurementSpotsNative();
		Collections.addAll(measurementsList, spots);
		return measurementsList;
	}

	/**
	 * Returns all line-measurements; changes to this list will not be reflected in the contents of this collection.
	 * 
	 * @return a list of line measurements
	 */
	public List<MeasurementLine> getLines() {
		List<MeasurementLine> measurementsList = new ArrayList<MeasurementLine>();
		MeasurementLine[] lines = getMeasurementLinesNative();
		Collections.addAll(measurementsList, lines);
		return measurementsList;
	}

	/**
	 * Returns all rectangle-measurements; changes to this list will not be reflected in the contents of this collection.
	 * 
	 * @return a list of rectangle measurements
	 */
	public List<MeasurementRectangle> getRectangles() {
		List<MeasurementRectangle> measurementsList = new ArrayList<MeasurementRectangle>();
		MeasurementRectangle[] rects = getMeasurementRectanglesNative();
		Collections.addAll(measurementsList, rects);
		return measurementsList;
	}

	/**
	 * Returns all circle-measurements; changes to this list will not be reflected in the contents of this collection.
	 * 
	 * @return a list of circle measurements
	 */
	public List<MeasurementCircle> getCircles() {
		List<MeasurementCircle> measurementsList = new ArrayList<MeasurementCircle>();
		MeasurementCircle[] circles = getMeasurementCirclesNative();
		Collections.addAll(measurementsList, circles);
		return measurementsList;
	}

	/**
	 * Clears all measurements.
	 */
	public void clear() {
		// All shapes are gathered before any is removed, so the removals cannot change the lists
		// being walked. Each removed shape is also invalidated.
		List<MeasurementShape> allMeasurements = new ArrayList<MeasurementShape>();
		allMeasurements.addAll(getSpots());
		allMeasurements.addAll(getRectangles());
		allMeasurements.addAll(getLines());
		allMeasurements.addAll(getCircles());
		for (MeasurementShape shape : allMeasurements) {
			remove(shape);
		}
	}

	/**
	 * Determines whether the given measurement shape exists in this collection.
	 * 
	 * @param measurement
	 * @return true when the shape exits in this collection
	 */
	public boolean contains(MeasurementShape measurement){
		// A shape is matched by its identity plus the ordinal of its type. Both must agree with
		// what native code stored.
		return containsNative(measurement.getIdentity(), measurement.getType().ordinal());
	}

	/**
	 * Removes an existing measurement shape from this collection.
	 * 
	 * @param measurement
	 */
	public void remove(MeasurementShape measurement) {
		// The identity must be read before invalidate clears it. After this, checkValid throws for
		// the shape, so it can no longer be moved.
		removeShapeNative(measurement.getIdentity(), measurement.getType().ordinal());
		measurement.invalidate();
	}

	public List<MeasurementShape> getItems() {
		List<MeasurementShape> measurementsList = new ArrayList<MeasurementShape>();
		// Builds a fresh list ordered as spots, rectangles, lines, then circles. Changes to it are
		// not reflected in the collection.
		measurementsList.addAll(getSpots());
		measurementsList.addAll(getRectangles());
		measurementsList.addAll(getLines());
		measurementsList.addAll(getCircles());
		return measurementsList;
	}

	/**
	 * Gets the number of item in this collection.
	 * 
	 * @return the number of items
	 */
	public int size() {
		// Counted by native code, not by summing the Java lists.
		return sizeNative();
	}

	private native void addMeasurementSpotNative(int x, int y);
	private native MeasurementSpot[] getMeasurementSpotsNative();

	private native void addMeasurementRectangleNative(int x, int y, int width, int height);
	private native MeasurementRectangle[] getMeasurementRectanglesNative();

	private native void addMeasurementCircleNative(int x, int y, int radius);
	private native MeasurementCircle[] getMeasurementCirclesNative();

	private native void addMeasurementLineNative(int position, boolean isHorizontal);
	private native MeasurementLine[] getMeasurementLinesNative();

	private native int sizeNative();

	private native boolean containsNative(Guid id, int type);
	private native void removeShapeNative(Guid id, int type);

}
