package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * Represents a spot-measurement with a position on the image. The measured data is not contained as a member of the class.
 * 
 */
public class MeasurementSpot extends MeasurementShape {

	private MeasurementSpot() {
	}

	@Override
	protected MeasurementType getType() {
		return MeasurementType.SPOT;
	}

	/**
	 * Validity is checked first, so a removed spot throws MeasurementException before any native
	 * call.
	 */
	@Override
	public void moveTo(Point position) throws MeasurementException, IllegalArgumentException {
		this.checkValid();
		this.moveToNative(mIdentity, position.x, position.y);
	}

	/**
	 * Offsets are relative to the current position: a spot at (10, 20) given offset(5, -3) moves
	 * to (15, 17). A null position throws MeasurementException instead.
	 */
	@Override
	public void offset(int offsetX, int offsetY) throws MeasurementException, IllegalArgumentException {
		Point p = getPosition();
		if (p != null) {
			this.moveTo(new Point(p.x + offsetX, p.y + offsetY));
		} else {
			throw new MeasurementException("Unable to determine initial position to offset from.");
		}
	}
	
	/**
	 * @return the current measured {@link ThermalValue} at the spot's position of the current {@link ThermalImage}, and <code>null</code> when no value is available
	 */
	public ThermalValue getValue() {
		return getThermalValueNative(mIdentity);
	}

	/**
	 * Gets the spot position.
	 * 
	 * @return the position of this spot on the image
	 */
	public Point getPosition() {
		return getPositionNative(mIdentity);
	}

	@Override
	public String toString() {
		Point p = getPosition();
		// Prints -1 for both coordinates when no position is available.
		return "MeasurementSpot [x=" + (p != null ? p.x : -1) + ", y=" + (p != null ? p.y : -1) + ", Value=" + getValue() + "]";
	}

	private native Point getPositionNative(Guid id);
	private native ThermalValue getThermalValueNative(Guid id);
	private native void moveToNative(Guid id, int x, int y);

}
