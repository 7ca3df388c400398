package com.zentetor.thermalsdk.image;

import java.io.Closeable;

/**
 * After changing parameters, call update() before getImage() so that the image uses the new
 * settings.
 */
public interface Renderer extends Closeable {

    /**
     * Will trigger some calculations which might be needed if some parameters have been changed.
     */
    void update();

    /**
     * Displays images on the device.
     *
     * @return ImageBuffer object.
     */
    ImageBuffer getImage();

}
