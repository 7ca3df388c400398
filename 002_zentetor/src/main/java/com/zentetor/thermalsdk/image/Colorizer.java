/*
 * Renderer that also exposes auto-scaling, the scale's thermal range and a scale image that can be
 * rendered.
 */
package com.zentetor.thermalsdk.image;

public interface Colorizer extends Renderer {
    boolean isAutoScale();
    void setAutoScale(boolean autoScale);

    ThermalValue getScaleRangeMin();
    ThermalValue getScaleRangeMax();

    ImageBuffer getScaleImage();

    boolean isRenderScale();
    void setRenderScale(boolean renderScale);


}
