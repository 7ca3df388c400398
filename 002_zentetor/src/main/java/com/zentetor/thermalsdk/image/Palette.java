package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.live.importing.FileReference;

/**
 * A class that describes one color palette.
 * See also {@link PaletteManager}.
 */
public final class Palette {

    /**
     * Palette human readable name
     */
    public final String name;

    /**
     * Flag telling whether this palette is inverted or not
     */
    public final boolean inverted;

    // hold a reference by additionally sustaining resource ownership
    @SuppressWarnings({"FieldCanBeLocal","unused"})
    private final FileReference fileReference;

    private Palette(String name, boolean inverted) {
        // Palettes built this way hold no file reference.
        this(name, inverted, null);
    }

    private Palette(String name, boolean inverted, FileReference file) {
        this.name = name;
        this.inverted = inverted;
        this.fileReference = file;
    }

    public Palette getInverted() {
        // Shares the same file reference, so the inverted copy also keeps the backing resource
        // held. Inverting twice gives the same name and flag, but in a new object.
        return new Palette(name, !inverted, fileReference);
    }

    @Override
    public String toString() {
        return "Palette{" +
                "name='" + name + '\'' +
                ", inverted=" + inverted +
                '}';
    }
}
