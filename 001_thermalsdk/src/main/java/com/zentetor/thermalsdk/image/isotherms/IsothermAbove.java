/*
 * An Isotherm variant whose constructor and accessors take a threshold; it declares no fields.
 */
package com.zentetor.thermalsdk.image.isotherms;

class IsothermAbove extends Isotherm {

    public IsothermAbove(final double Threshold) {

    }

    public double getThreshold() {
        return 0.0;
    }

    public void setThreshold(final double Threshold) {
    }
}
