/*
 * Exposes zoom factor and horizontal and vertical pan accessors; each getter returns the constant
 * 1.0 and each setter keeps no state.
 */
package com.zentetor.thermalsdk.image;

class ZoomSettings {
    public double getFactor() {
        return 1.0;
    }

    public void setFactor(double value) {
    }

    public double getPanX() {
        return 1.0;
    }

    public void setPanX(double value) {
    }

    public double getPanY() {
        return 1.0;
    }

    public void setPanY(double value) {
    }

}
