/*
 * Unchangeable holder of a zoom factor and horizontal and vertical pan offsets. The values are not
 * checked, and equals and hashCode are not overridden, so two instances match only when they are
 * the same object.
 */
package com.zentetor.thermalsdk.image;

public class DisplaySettings {

    public final float zoomFactor;
    public final int zoomPanX;
    public final int zoomPanY;

    public DisplaySettings(float zoomFactor, int zoomPanX, int zoomPanY) {
        this.zoomFactor = zoomFactor;
        this.zoomPanX = zoomPanX;
        this.zoomPanY = zoomPanY;
    }

    @Override
    public String toString() {
        return "DisplaySettings{" +
                "zoomFactor=" + zoomFactor +
                ", zoomPanX=" + zoomPanX +
                ", zoomPanY=" + zoomPanY +
                '}';
    }
}
