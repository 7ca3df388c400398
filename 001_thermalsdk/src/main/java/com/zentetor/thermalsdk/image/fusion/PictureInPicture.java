/*
 * Read-only picture-in-picture fusion settings (area, colour mode, blending amount); the private
 * constructor leaves creation to this class or to native code.
 */
package com.zentetor.thermalsdk.image.fusion;

import com.zentetor.thermalsdk.image.ColorMode;
import com.zentetor.thermalsdk.image.Rectangle;

public final class PictureInPicture {
    public final Rectangle area;
    public final ColorMode colorMode;
    public final double blending;

    private PictureInPicture(final Rectangle area, final ColorMode color, final double blending) {
        this.area = area;
        this.colorMode = color;
        this.blending = blending;
    }
}
