package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.utils.Consumer;

import java.nio.ByteBuffer;

/**
 * The {@code ThermalImage}'s buffer representation for further image handling. This represents a
 * matrix of pixels. At the moment there are two formats supported: RGBA_8888 and BGR_888.
 */
public interface ImageBuffer {

    /**
     * Pixel format of the buffer.
     */
    enum Format {
        /**
         * RGBA_8888 uses 4 bytes per pixel and BGR_888 uses 3, so a 640-pixel row needs at least
         * 2560 or 1920 bytes. Rows may be padded to the stride. The ByteBuffer given to with() is
         * meant for use only inside the callback.
         */
        RGBA_8888, BGR_888
    }

    /**
     * The format of this instance buffer, for {@link Format#RGBA_8888} each pixel is represented
     * by 32 bits, {@link Format#BGR_888} a pixel is represented by 24 bits.
     * @return the format
     */
    Format getFormat();

    /**
     * Method returns the raw pixel data.
     *
     * @return the pixel buffer
     */
    byte[] getPixelBuffer();

    /**
     * Method returns image buffer height.
     *
     * @return image buffer height.
     */
    int getHeight();

    /**
     * Method returns image buffer width.
     *
     * @return image buffer width.
     */
    int getWidth();

    /**
     * Method returns image buffer stride.
     *
     * @return image buffer stride.
     */
    int getStride();

    /**
     * Method callback function that deals with the accessible JavaImageBuffer
     * for the short period of time.
     */
    void with(Consumer<ByteBuffer> functionToRun);
}
