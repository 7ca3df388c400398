package com.zentetor.thermalsdk.image;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A class responsible for providing {@link Palette Palettes}.
 * This class provides an interface to load default color palettes.
 */
@SuppressWarnings("WeakerAccess")
public class PaletteManager {

    //-------------------- public API

    // Initialization-on-demand holder idiom for lazy initialization of default palettes
    private static class Holder {
        /**
         * Initialized on the first getDefaultPalettes call. JVM class initialization runs this
         * exactly once and is thread-safe. If the native call throws, that call and every later
         * call fail with an Error.
         */
        private static final List<Palette> DEFAULT_PALETTES_LIST_INSTANCE =
                Collections.unmodifiableList(Arrays.asList(getDefaultPalettesNative()));
    }

    /**
     * Method returns default palettes for this platform.
     * The list is loaded once and shared between calls; use {@link Palette#getInverted()}
     * to reverse an existing palette obtained from this call.
     *
     * @return an unmodifiable list of default palettes
     */
    public static List<Palette> getDefaultPalettes() {
        // Every caller gets the same unmodifiable list, and mutating calls on it throw
        // UnsupportedOperationException.
        return Holder.DEFAULT_PALETTES_LIST_INSTANCE;
    }

    private PaletteManager() {}

    //-------------------- native api

    private static native Palette[] getDefaultPalettesNative();

    native Palette openPalette(String paletteName) throws IOException;

}
