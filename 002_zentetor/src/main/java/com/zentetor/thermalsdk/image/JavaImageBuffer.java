package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.utils.Consumer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

/**
 * The image buffer for the thermal image, e.g. as returned by {@link Scale#getImage()}.
 * It provides access to the raw pixel data as well as some meta info like dimensions.
 */
public class JavaImageBuffer implements ImageBuffer {
    /**
     * The fields are public and final, but the array is stored as passed, so its bytes stay
     * mutable for every holder of the reference.
     */
    public final Format format;
    public final byte[] pixelBuffer;
    public final int height;
    public final int width;
    /**
     * Bytes per row, which can exceed width times bytes per pixel. Pixel (x, y) starts at y *
     * stride + x * bytesPerPixel. For RGBA_8888 with stride 2560, pixel (10, 2) begins at byte
     * 5160.
     */
    public final int stride;

    public static class Builder {
        private Format format;
        private byte[] pixelBuffer;
        private int width;
        private int height;
        private int stride;

        public Builder format (Format value) {
            this.format = value;
            return this;
        }

        public Builder pixelBuffer (byte[] value) {
            this.pixelBuffer = value;
            return this;
        }

        public Builder width (int value) {
            this.width = value;
            return this;
        }

        public Builder height (int value) {
            this.height = value;
            return this;
        }

        public Builder stride (int value) {
            this.stride = value;
            return this;
        }

        /**
         * A null format or buffer throws IllegalStateException, and a negative size throws
         * IllegalArgumentException. Zero is accepted, and an int that was never set stays 0, so it
         * passes.
         */
        public JavaImageBuffer build () {
            throwIfNull("format", format);
            throwIfNull("pixelBuffer", pixelBuffer);
            throwIfNegative("width", width);
            throwIfNegative("height", height);
            throwIfNegative("stride", stride);

            // The constructor takes the buffer first, then format, width, height and stride, which
            // differs from the builder's field order.
            return new JavaImageBuffer(pixelBuffer, format, width, height, stride);
        }

        private static void throwIfNull (String objectName, Object object) {
            if (object == null) {
                throw new IllegalStateException(objectName + " object is not allowed to be null");
            }
        }

        private static void throwIfNegative (String objectName, int value) {
            if (value < 0) {
                throw new IllegalArgumentException(objectName + " object is not allowed to be less than 0");
            }
        }
    }

    private JavaImageBuffer () {
        pixelBuffer = null;
        height = -1;
        width = -1;
        stride = -1;
        format = null;
    }

    JavaImageBuffer (byte[] pixelBuffer, Format format, int width, int height, int stride) {
        this.pixelBuffer = pixelBuffer;
        this.format = format;
        this.width = width;
        this.height = height;
        this.stride = stride;
    }

    /**
     * The format of this instances {@link #pixelBuffer}, for {@link Format#RGBA_8888} each pixel is represented
     * by 32 bits, {@link Format#BGR_888} a pixel is represented by 24 bits.
     * @return the format
     */
    public Format getFormat() {
        return format;
    }

    /**
     * The pixel Buffer containing all pixels, access must be aligned with the {@link #stride}
     * @return the pixel buffer
     */
    public byte[] getPixelBuffer() {
        return pixelBuffer;
    }

    /**
     * The height of this buffer in pixels.
     *
     * @return height
     */
    public int getHeight() {
        return height;
    }

    /**
     * The width of this buffer in pixels.
     *
     * @return width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Size in bytes of one row in {@link #pixelBuffer}
     * @return stride
     */
    public int getStride() {
        return stride;
    }

    /**
     * Callback function that deals with the accessible JavaImageBuffer
     * for the short period of time. The passed {@link ByteBuffer} wraps {@link #pixelBuffer}.
     */
    @Override
    public void with(Consumer<ByteBuffer> functionToRun) {
        // ByteBuffer.wrap shares the array, so writes through the buffer change pixelBuffer. The
        // wrapper starts at position 0, with the full array length as its limit.
        functionToRun.accept(ByteBuffer.wrap(pixelBuffer));
    }

    /**
     * Method checks for the equality of the two objects.
     *
     * @param o object to compare
     * @return true if equal false if not equal.
     */

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final JavaImageBuffer that = (JavaImageBuffer) o;
        // Compares pixel contents rather than array identity, so the cost grows with buffer size.
        return height == that.height &&
                width == that.width &&
                stride == that.stride &&
                Arrays.equals(pixelBuffer, that.pixelBuffer) &&
                format == that.format;
    }

    /**
     * Method returns the hash code value for this object.
     *
     * @return hash A hashcode for this object.
     */
    @Override
    public int hashCode() {
        int result = Objects.hash(height, width, stride, format);
        // The array hash is folded in separately because Objects.hash would hash the array by
        // identity rather than by its contents.
        result = 31 * result + Arrays.hashCode(pixelBuffer);
        return result;
    }

    /**
     * Method returns the string value of this object.
     *
     * @return string representation of this object.
     */
    @Override
    public String toString() {
        return "JavaImageBuffer{" +
                "format=" + format +
                ", pixelBufferLength=" + pixelBuffer.length +
                ", height=" + height +
                ", width=" + width +
                ", stride=" + stride +
                '}';
    }
}
