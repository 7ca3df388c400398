package com.zentetor.thermalsdk.image;

/**
 * A circle in an image: its centre and its radius in pixels.
 */
public final class Circle {
    public final Point center;
    public final int radius;

    public Circle(Point center, int radius) {
        this.center = center;
        this.radius = radius;
    }
}
