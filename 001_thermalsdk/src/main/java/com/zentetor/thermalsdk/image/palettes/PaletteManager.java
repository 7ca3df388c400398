package com.zentetor.thermalsdk.image.palettes;

import com.zentetor.thermalsdk.image.ThermalImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Simple manager for palettes that allows for opening palettes and knowing which palettes are available.
 *
 */
public class PaletteManager {

    /**
     * Opens a palette by name.
     *
     * @param name The name of the palette
     * @return A loaded palette
     * @throws IOException Thrown when no palette file is found
     */
    native Palette open(String name) throws IOException;

    /**
     * @param image An image
     * @return The palette the image is currently displayed with
     */
    Palette getPalette(ThermalImage image) {
        return null;
    }

    /**
     * @return A list of the default system palettes
     */
    public static List<Palette> getDefaultPalettes() {
        // The native list is fetched once, on the first call, and kept in a static field.
        if (mDefaultPalettesList == null) {
            mDefaultPalettesList = Arrays.asList(getDefaultPalettesNative());
        }
        // Each call returns a new ArrayList, so changing it leaves the cached list untouched. The
        // cached Arrays.asList view is fixed-size.
        return new ArrayList<Palette>(mDefaultPalettesList);
    }

    private static native Palette[] getDefaultPalettesNative();

    /**
     * Private, so the class is reached only through its static and package members.
     */
    private PaletteManager() { }

    private static List<Palette> mDefaultPalettesList;
}
