package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.live.importing.FileObject;

import org.jetbrains.annotations.Nullable;

/**
 * The files that a snapshot stored on the camera: the thermal image and, where the camera has a
 * visual channel, the visual photo. Only native code creates it.
 */
public final class StoredImage {
    public final FileObject thermalImage;
    @Nullable
    public final FileObject visualImage;

    private StoredImage(FileObject thermalImage, FileObject visualImage) {
        this.thermalImage = thermalImage;
        this.visualImage = visualImage;
    }
}
