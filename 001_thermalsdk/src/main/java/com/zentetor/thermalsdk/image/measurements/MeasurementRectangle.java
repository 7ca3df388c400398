/*
 * Gives Java access to a rectangular measurement area whose bounds and statistics live in native
 * code, keyed by the mIdentity inherited from MeasurementShape. Position, width and height all
 * come from one native call that returns the whole Rectangle. Each getter fetches it afresh and
 * picks out the field it needs, falling back to -1 or null when native code returns null. Setters
 * run checkValid before their native call, and offset combines getPosition with moveTo, so the
 * rectangle's x and y are the anchor for relative moves.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.ThermalValue;

public class MeasurementRectangle extends MeasurementShape {
    /**
     * Private constructor, so instances are made only inside this class or by native code.
     */
    private MeasurementRectangle() {
    }

    @Override
    protected MeasurementType getType() {
        return MeasurementType.RECTANGLE;
    }

    /**
     * position must be non-null: its x and y are read after checkValid, so a null argument fails
     * with NullPointerException only after that check.
     */
    @Override
    public void moveTo(final Point position) throws MeasurementException, IllegalArgumentException {
        checkValid();
        moveToNative(mIdentity, position.x, position.y);
    }

    @Override
    public void offset(final int x, final int y) throws MeasurementException, IllegalArgumentException {
        // Shifts the rectangle's x and y from getPosition. For example, position (50, 30) with
        // offset(-10, 5) calls moveTo with (40, 35).
        final Point point = getPosition();
        if (point != null) {
            moveTo(new Point(point.x + x, point.y + y));
        } else {
            throw new MeasurementException("Measurement was removed from the collection! Can't change it anymore.");
        }
    }

    public int getWidth() {
        // A missing rectangle yields -1, a value no real width takes, so callers can tell it apart
        // from a zero-width area.
        Rectangle r = getRectangleNative(mIdentity);
        if (r != null) {
            return r.width;
        } else {
            return -1;
        }
    }

    /**
     * Any exception from checkValid is thrown before the native setter runs; the width value is
     * passed to native code unchecked.
     */
    public void setWidth(int width) throws MeasurementException, IllegalArgumentException {
        checkValid();
        setWidthNative(mIdentity, width);
    }

    public int getHeight() {
        // Returns -1 when native code gives no rectangle, the same convention as getWidth.
        Rectangle r = getRectangleNative(mIdentity);
        if (r != null) {
            return r.height;
        } else {
            return -1;
        }
    }

    public void setHeight(int height) throws MeasurementException, IllegalArgumentException {
        checkValid();
        setHeightNative(mIdentity, height);
    }

    public Point getPosition() {
        // Builds a new Point from the rectangle's x and y, so changing the returned point does not
        // move the measurement.
        Rectangle r = getRectangleNative(mIdentity);
        if (r != null) {
            return new Point(r.x, r.y);
        } else {
            return null;
        }
    }

    /**
     * Returns the native result directly, so this can be null where getWidth and getHeight would
     * give -1.
     */
    public Rectangle getRectangle() {
        return getRectangleNative(mIdentity);
    }

    public Point getColdSpot() {
        return getColdSpotNative(mIdentity);
    }

    public boolean isColdSpotMarkerVisible() {
        return isColdSpotMarkerVisibleNative(mIdentity);
    }

    public void setColdSpotMarkerVisible(final boolean visible) throws MeasurementException {
        checkValid();
        setColdSpotMarkerVisibleNative(mIdentity, visible);
    }

    /**
     * Same as {@link #isColdSpotMarkerVisible()}.
     */
    public boolean isColdSpotEnabled() {
        return isColdSpotMarkerVisible();
    }

    public Point getHotSpot() {
        return getHotSpotNative(mIdentity);
    }

    public boolean isHotSpotMarkerVisible() {
        return isHotSpotMarkerVisibleNative(mIdentity);
    }

    public void setHotSpotMarkerVisible(final boolean visible) throws MeasurementException {
        checkValid();
        setHotSpotMarkerVisibleNative(mIdentity, visible);
    }

    /**
     * Same as {@link #isHotSpotMarkerVisible()}.
     */
    public boolean isHotSpotEnabled() {
        return isHotSpotMarkerVisible();
    }

    public ThermalValue getAverage() {
        return getAverageNative(mIdentity);
    }

    public ThermalValue getMin() {
        return getMinNative(mIdentity);
    }

    public ThermalValue getMax() {
        return getMaxNative(mIdentity);
    }

    private native void moveToNative(final Guid identity, final int x, final int y);

    private native void setWidthNative(final Guid identity, final int width);

    private native void setHeightNative(final Guid identity, final int height);

    private native Rectangle getRectangleNative(final Guid identity); //px

    private native Point getColdSpotNative(final Guid identity);

    private native boolean isColdSpotMarkerVisibleNative(final Guid identity);

    private native void setColdSpotMarkerVisibleNative(final Guid identity, final boolean visible);

    private native Point getHotSpotNative(final Guid identity);

    private native boolean isHotSpotMarkerVisibleNative(final Guid identity);

    private native void setHotSpotMarkerVisibleNative(final Guid identity, final boolean visible);

    private native ThermalValue getAverageNative(final Guid identity);

    private native ThermalValue getMinNative(final Guid identity);

    private native ThermalValue getMaxNative(final Guid identity);

    @Override
    public String toString() {
        // The rectangle is fetched four times here (width, height, position, rectangle) plus five
        // more native calls, so the parts of one string can come from different moments if native
        // state changes in between.
        return "MeasurementRectangle [mWidth=" + getWidth() + ", mHeight=" + getHeight() + ", mLocation=" + getPosition() + ", mRectangle=" + getRectangle() + ", mMin=" + getMin() + ", mAverage=" + getAverage() + ", mMax=" + getMax() + ", mColdSpot="
               + getColdSpot() + ", mHotSpot=" + getHotSpot() + "]";
    }
}
