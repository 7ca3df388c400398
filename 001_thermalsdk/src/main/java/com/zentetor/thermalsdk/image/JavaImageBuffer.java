package com.zentetor.thermalsdk.image;

import java.util.Arrays;
import java.util.Objects;

/**
 * Class that handles a java byte[] object as output of the FLIR SDK
 * such an object is returned by {@link ImageBase#getImage()}
 */
public class JavaImageBuffer
{

    /**
     * Supported formats that this class support
     */
    public enum Format
    {
        /*
         * Buffer containing a RGBA stores channels interleaved in the following order: R,G,B,A where a == transparency
         */
        RGBA_8888,
        /*
         * Buffer containing a RGB stores channels interleaved in the following order: B,G,R
         */
        BGR_888,
    }

    /*
     * the buffer containing the image data
     */
    public final byte[] pixelBuffer;

    /*
     * the height of the image
     */
    public final int height;

    /*
     * the width of the image
     */
    public final int width;

    /*
     * The underlying stride for the buffer
     */
    public final int stride;

    /**
     * the buffer format as per {@link Format}
     */
    public final Format format;

    // Hide the default constructor
    private JavaImageBuffer()
    {
        // Sentinel values. This constructor is private and never called in this class, so outside
        // code cannot use it.
        pixelBuffer = null;
        height = -1;
        width = -1;
        stride = -1;
        format = null;
    }

    /**
     * @return a boolean true if the objects are equals
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        JavaImageBuffer that = (JavaImageBuffer) o;
        // Compares pixel contents byte by byte, so the cost grows with buffer size.
        return height == that.height &&
                width == that.width &&
                stride == that.stride &&
                Arrays.equals(pixelBuffer, that.pixelBuffer) &&
                format == that.format;
    }

    /**
     * @return the hashcode of this object
     */
    @Override
    public int hashCode()
    {
        int result = Objects.hash(height, width, stride, format);
        // A content-based hash that agrees with Arrays.equals in equals. Changing bytes in the
        // shared array changes the hash.
        result = 31 * result + Arrays.hashCode(pixelBuffer);
        return result;
    }

    /**
     * @return a string representation of the object, this does not include the actual buffer
     */
    @Override
    public String toString()
    {
        return "JavaImageBuffer{" +
                "format=" + format +
                ", pixelBufferLength=" + pixelBuffer.length +
                ", height=" + height +
                ", width=" + width +
                ", stride=" + stride +
                '}';
    }


    /**
     * Constructor
     * @param pixelBuffer Buffer with pixel values
     * @param format Format in which the pixels are stored in the pixelBuffer
     * @param width Width of the image
     * @param height Height of the image
     * @param stride Stride of each scanline in the pixelBuffer
     */
    JavaImageBuffer(byte[] pixelBuffer, Format format, int width, int height, int stride) {
        // The array is stored by reference, not copied, so later writes to the caller's array show
        // through this object.
        this.pixelBuffer  = pixelBuffer;
        this.format       = format;
        this.width        = width;
        this.height       = height;
        this.stride       = stride;
    }

    /**
     * Unset int fields stay 0 and pass the checks. Only format and pixelBuffer must be set
     * explicitly.
     */
    public static class Builder
    {
        private Format format;
        private byte[] pixelBuffer;
        private int width;
        private int height;
        private int stride;

        public Builder format(Format format)
        {
            this.format = format;
            return this;
        }

        public Builder pixelBuffer(byte[] pixelBuffer)
        {
            this.pixelBuffer = pixelBuffer;
            return this;
        }

        public Builder width(int width)
        {
            this.width = width;
            return this;
        }

        public Builder height(int height)
        {
            this.height = height;
            return this;
        }

        public Builder stride(int stride)
        {
            this.stride = stride;
            return this;
        }

        public JavaImageBuffer build()
        {
            // Null fields raise IllegalStateException and negative sizes raise
            // IllegalArgumentException. Zero sizes are accepted, and the buffer length is not
            // compared against width, height or stride.
            throwIfNull( "format", this.format);
            throwIfNull( "pixelBuffer", this.pixelBuffer);
            throwIfNegative( "width", this.width);
            throwIfNegative( "height", this.height);
            throwIfNegative( "stride", this.stride);
            return new JavaImageBuffer( this.pixelBuffer, this.format, this.width, this.height, this.stride);
        }

        private static void throwIfNull(String fieldName, Object field)
        {
            if (field == null) {
                throw new IllegalStateException(fieldName + " object is not allowed to be null");
            }
        }

        private static void throwIfNegative(String fieldName, int value)
        {
            if (value < 0) {
                throw new IllegalArgumentException(fieldName + " object is not allowed to be less than 0");
            }
        }

    }


}
