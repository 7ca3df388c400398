/*
 * Immutable record of a shape's area, height, width, length, radius and a validity flag. Circle,
 * line and rectangle shapes return it from their native getAreaDimensions calls, and toString
 * prints every field.
 */
package com.zentetor.thermalsdk.image.measurements;

/**
 * <p>Metrics of the measurement shape area.</p>
 */
public class AreaDimensions {
    public final double area;
    public final double height;
    public final double width;
    public final double length;
    public final double radius;
    public final boolean valid;

    /**
     * Private, so Java code outside this class cannot create instances.
     */
    private AreaDimensions(double area, double height, double width, double length, double radius, boolean valid) {
        this.area = area;
        this.height = height;
        this.width = width;
        this.length = length;
        this.radius = radius;
        this.valid = valid;
    }

    @Override
    public String toString() {
        return "AreaDimensions{" +
                "area=" + area +
                ", height=" + height +
                ", width=" + width +
                ", length=" + length +
                ", radius=" + radius +
                ", valid=" + valid +
                '}';
    }
}
