/*
 * Gives Java access to a line measurement whose endpoints and statistics live in native code,
 * keyed by the mIdentity inherited from MeasurementShape. Getters forward mIdentity to private
 * native methods and return their results unchanged, so nothing is cached between calls. Mutating
 * calls run checkValid before the native setter. offset reads the start point and hands a shifted
 * copy to moveTo, and isHorizontal reads both endpoints directly from native code.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

public class MeasurementLine extends MeasurementShape {
    /**
     * Private constructor, so instances are made only inside this class or by native code.
     */
    private MeasurementLine() {
    }

    @Override
    protected MeasurementType getType() {
        return MeasurementType.LINE;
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

    public boolean isHorizontal() {
        // Both endpoints are fetched from native code. The line counts as horizontal when their y
        // values match: (5, 10) to (40, 10) gives true, and (5, 10) to (40, 12) gives false. If
        // either endpoint is null, the result is false.
        Point p1 = getStartNative(mIdentity);
        Point p2 = getEndNative(mIdentity);
        if (p1 != null && p2 != null) {
            return (p1.y == p2.y);
        } else {
            return false;
        }
    }

    @Override
    public void offset(final int x, final int y) throws MeasurementException, IllegalArgumentException {
        // The start point is the anchor for a relative move. For example, start (2, 8) with
        // offset(-2, 4) calls moveTo with (0, 12).
        final Point point = getStart();
        if (point != null) {
            moveTo(new Point(point.x + x, point.y + y));
        } else {
            throw new MeasurementException("Measurement was removed from the collection! Can't change it anymore.");
        }
    }

    public Point getStart() {
        return getStartNative(mIdentity);
    }

    public Point getColdSpot() {
        return getColdSpotNative(mIdentity);
    }

    public boolean isColdSpotMarkerVisible() {
        return isColdSpotMarkerVisibleNative(mIdentity);
    }

    /**
     * Any exception from checkValid is thrown before the native setter runs, so visibility stays
     * unchanged.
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

    private native void moveToNative(final Guid identity, final int x, final int y);

    private native Point getStartNative(final Guid identity);

    private native Point getEndNative(final Guid identity);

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
        // Six separate native calls build this string; the end point is not included.
        return "MeasurementLine [mStart=" + getStart() + ", mMin=" + getMin() + ", mAverage=" + getAverage() + ", mMax=" + getMax() + ", mColdSpot=" + getColdSpot() + ", mHotSpot=" + getHotSpot() + "]";
    }
}
