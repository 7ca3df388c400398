/*
 * Read-only colour mode for visual-only fusion, built only through its private constructor.
 */
package com.zentetor.thermalsdk.image.fusion;

import com.zentetor.thermalsdk.image.ColorMode;

public final class VisualOnly {

    public final ColorMode colorMode;

    private VisualOnly(final ColorMode color) {
        this.colorMode = color;
    }
}
