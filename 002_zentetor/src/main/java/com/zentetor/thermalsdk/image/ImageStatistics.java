/*
 * Holds the minimum, maximum and average temperature of a thermal image, together with the pixel
 * positions of its hottest and coldest points. The constructor is private, so Java code can only
 * read these values.
 */
package com.zentetor.thermalsdk.image;

/**
 * Temperature statistics of a thermal image. Only native code creates it.
 */
public final class ImageStatistics {
    public final ThermalValue min;
    public final ThermalValue max;
    public final ThermalValue average;
    public final Point hotSpot;
    public final Point coldSpot;

    private ImageStatistics(ThermalValue min, ThermalValue max, ThermalValue average, Point hotSpot, Point coldSpot) {
        this.min = min;
        this.max = max;
        this.average = average;
        this.hotSpot = hotSpot;
        this.coldSpot = coldSpot;
    }

    @Override
    public String toString() {
        // Uses Point's own toString to print the two spots.
        return "ImageStatistics{min=" + min + ", max=" + max + ", average=" + average
                + ", hotSpot=" + hotSpot + ", coldSpot=" + coldSpot + '}';
    }
}
