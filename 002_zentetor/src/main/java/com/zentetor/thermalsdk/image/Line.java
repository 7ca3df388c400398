package com.zentetor.thermalsdk.image;

import java.util.Objects;

/**
 * Class describes line coordinates and orientation
 */
public class Line {
    public enum LineOrientation {HORIZONTAL, VERTICAL}

    /**
     * Coordinate of the line reference point. Indicates line local origin (0), relative to an edge of reference (top for horizontal line, left for vertical line).
     */
    public final int coordinate;
    /**
     * Orientation of the line relative to an edge of reference. {@link LineOrientation#HORIZONTAL} lines measured vertically from top to bottom, {@link LineOrientation#VERTICAL} lines measured horizontally from left to right.
     */
    public final LineOrientation orientation;

    /**
     * Creates a line
     *
     * @param coordinate non-negative coordinate of the line, depending on the orientation value
     * @param orientation see {@link LineOrientation} for details. Horizontal lines are measured vertically from top to bottom, vertical lines measured horizontally from left to right.
     */
    public Line(int coordinate, LineOrientation orientation) {
        // The fields are assigned before validation so that verifyInputValues can read them. A
        // negative coordinate throws from the constructor.
        this.coordinate = coordinate;
        this.orientation = orientation;
        verifyInputValues();
    }

    private void verifyInputValues() {
        // 0 is allowed; it marks the top edge for a horizontal line or the left edge for a
        // vertical one.
        if (coordinate < 0) {
            throw new IllegalArgumentException("Can't create a line with negative coordinate value:" + coordinate);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Line line = (Line) o;
        return coordinate == line.coordinate &&
                orientation == line.orientation;
    }

    @Override
    public int hashCode() {
        return Objects.hash(coordinate, orientation);
    }

    @Override
    public String toString() {
        return "Line{" +
                ", coordinate=" + coordinate +
                ", orientation=" + orientation.name() +
                '}';
    }
}
