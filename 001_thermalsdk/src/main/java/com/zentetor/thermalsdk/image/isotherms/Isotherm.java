package com.zentetor.thermalsdk.image.isotherms;

/**
 * Base for IsothermAbove and IsothermBelow; the accessors are package-private, so only this
 * package can read or change contrast and appearance.
 */
abstract class Isotherm {

    /**
     *  Methods into how to color the isotherm which is above or/and below a certain threshold.
     */
    ContrastColor getContrastColor() {
        return null;
    }
    /**
     *  Methods into how to color the isotherm which is above or/and below a certain threshold.
     */
    void setContrastColor(final ContrastColor ContrastColor) {
    }

    /**
     * Set how to render this isotherm.
     */
    Appearance getAppearance() {
        return null;
    }

    /**
     * Set how to render this isotherm.
     */
    void setAppearance(final Appearance Appearance) {
    }
}
