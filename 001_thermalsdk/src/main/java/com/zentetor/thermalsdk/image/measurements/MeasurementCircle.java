/*
 * Gives Java access to a circular measurement area whose geometry and statistics live in native
 * code, keyed by the mIdentity inherited from MeasurementShape. Each getter passes mIdentity to a
 * private native method and returns its result unchanged, so values are read fresh on every call
 * and never cached. Setters that move the circle or change marker visibility call checkValid first
 * and only then the native setter. offset is built on getCenter and moveTo, turning a relative
 * move into an absolute one.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

public class MeasurementCircle extends MeasurementShape {
    /**
     * Private constructor, so instances are made only inside this class or by native code.
     */
    private MeasurementCircle() {
    }

    @Override
    protected MeasurementType getType() {
        return MeasurementType.CIRCLE;
    }

    /**
     * position must be non-null: its x and y are read after checkValid, so a null argument fails
     * with NullPointerException only once checkValid has returned.
     */
    @Override
    public void moveTo(final Point position) throws MeasurementException, IllegalArgumentException {
        checkValid();
        moveToNative(mIdentity, position.x, position.y);
    }

    @Override
    public void offset(final int x, final int y) throws MeasurementException, IllegalArgumentException {
        // The current center is fetched and shifted. For example, center (10, 20) with offset(3,
        // -5) calls moveTo with (13, 15).
        final Point point = getCenter();
        if (point != null) {
            moveTo(new Point(point.x + x, point.y + y));
        } else {
            throw new MeasurementException("Measurement was removed from the collection! Can't change it anymore.");
        }
    }

    public Point getCenter() {
        return getCenterNative(mIdentity);
    }

    public void setRadius(int radius) throws IllegalArgumentException {
        setRadiusNative(mIdentity, radius);
    }

    /**
     * Width and height are pixel values read from native code on each call, as the native
     * declarations note.
     */
    public int getWidth() {
        return getWidthNative(mIdentity);
    }

    public int getHeight() {
        return getHeightNative(mIdentity);
    }

    public Point getColdSpot() {
        return getColdSpotNative(mIdentity);
    }

    public boolean isColdSpotMarkerVisible() {
        return isColdSpotMarkerVisibleNative(mIdentity);
    }

    /**
     * Any exception from checkValid is thrown before the native setter runs, so the marker state
     * is left unchanged.
     */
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

    private native void setRadiusNative(final Guid identity, final int radius);

    private native void moveToNative(final Guid identity, final int x, final int y);

    private native Point getCenterNative(final Guid identity); // px

    private native int getWidthNative(final Guid identity); // px

    private native int getHeightNative(final Guid identity); // px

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
        // Each of the eight values in the string comes from its own native call, so the text shows
        // the state at the moment toString runs.
        return "MeasurementCircle [mWidth=" + getWidth() + ", mHeight=" + getHeight() + ", mCenter=" + getCenter() + ", mMin=" + getMin() + ", mAverage=" + getAverage() + ", mMax=" + getMax() + ", mColdSpot=" + getColdSpot() + ", mHotSpot=" + getHotSpot()
               + "]";
    }
}
