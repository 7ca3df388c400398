package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalImage;

/**
 * A shape that represents a measurement of the thermal image but does not contain the measured data.
 * 
 */
public abstract class MeasurementShape {
	/**
	 * Null marks a shape that was removed from its collection. checkValid rejects such a shape,
	 * and invalidate sets this to null.
	 */
	ThermalImage mThermalImage;
	Guid mIdentity;

	/**
	 * Different types of measurement shapes; used for internal use.
	 * 
	 */
	protected enum MeasurementType {
		/**
		 * contains and remove send ordinal() to native code as the type code, so reordering or
		 * inserting constants changes the codes sent.
		 */
		SPOT,
		RECTANGLE,
		CIRCLE,
		LINE
	}

	/**
	 * Package-private, so only classes in this package can subclass it.
	 */
	MeasurementShape() {
	}

	/**
	 * Determines the measurement type.
	 * 
	 * @return the measurement type
	 */
	protected abstract MeasurementType getType();

	/**
	 * Offsets the position of the measurement shape.
	 * 
	 * @param offsetX
	 *            the offset in the x-direction
	 * @param offsetY
	 *            the offset in the y-direction
	 * @throws MeasurementException
	 *             when the measurement is not valid anymore, i.e. when it is not part of a shape collection
	 * @throws IllegalArgumentException
	 *             when the shape will be moved outside of the thermal image
	 */
	public abstract void offset(int offsetX, int offsetY) throws MeasurementException, IllegalArgumentException;

	/**
	 * Moves the measurement shape to a new position.
	 * 
	 * @param position
	 * @throws MeasurementException
	 *             when the measurement is not valid anymore, i.e. when it is not part of a shape collection
	 * @throws IllegalArgumentException
	 *             when the shape will be moved outside of the thermal image
	 */
	public abstract void moveTo(Point position) throws MeasurementException, IllegalArgumentException;

	Guid getIdentity() {
		return mIdentity;
	}

	/**
	 * Checks whether this shape still represents a valid measurement, i.e. it is still part of a shape collection.
	 * 
	 * @throws MeasurementException
	 *             when the measurement is not valid anymore, i.e. when it is not part of a shape collection
	 */
	protected void checkValid() throws MeasurementException {
		if (mIdentity == null) {
			throw new MeasurementException("Measurement was removed from the collection! Can't change it anymore.");
		}
	}

	protected void invalidate() {
		mIdentity = null;
	}

	MeasurementParameters getMeasurementParameters() {
		// Looks up parameters by the current identity, which is null after invalidate. checkValid
		// is not called here.
		return getMeasurementParametersNative(mIdentity);
	}

	private native MeasurementParameters getMeasurementParametersNative(Guid id);
}
