package com.zentetor.thermalsdk.image;

/**
 * An area of an image: its top-left corner (x, y) and its size in pixels.
 */
public final class Rectangle {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "Rectangle{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + '}';
    }
}
