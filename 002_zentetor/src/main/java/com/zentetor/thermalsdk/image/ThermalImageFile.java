package com.zentetor.thermalsdk.image;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.Nullable;

/**
 * Represents a thermal image file which contains the thermal image and all it's associated metadata
 */
public class ThermalImageFile extends ThermalImage {
    /**
     * Opens a thermal image file on disk by absolute path.
     *
     * @param absPath absolute path to thermal image file.
     */
    ThermalImageFile(String absPath) throws IOException {
        // The base constructor leaves no native object attached. open then attaches an owned one,
        // or throws and leaves none.
        super();
        // A null or empty path throws IllegalArgumentException before any native call, and a
        // failed open throws IOException.
        open(absPath);
    }

    /**
     * Opens a thermal image file from raw bytes.
     *
     * @param rawData array containing a complete thermal image file.
     */
    ThermalImageFile(byte[] rawData) throws IOException {
        super();
        // This overload has no null or empty check in Java; validation of rawData is left to the
        // native open.
        open(rawData);
    }

    /**
     * Tests if a file at the specified path is a thermal image file.
     *
     * @param absPath absolute path to thermal image file.
     * @return true if the file is a thermal image
     */
    public static boolean isThermalImage(String absPath) {
        // Only reports whether the file is a thermal image; nothing is opened or attached to an
        // instance.
        return isThermalImageFileNative(absPath);
    }

    /**
     * Tests if a byte array is a valid thermal image file.
     *
     * @param rawData array containing a complete thermal image file.
     * @return if the byte array is a thermal image
     */
    public static boolean isThermalImage(byte[] rawData) {
        return isThermalImageBytesNative(rawData);
    }

    /**
     * Tests if a thermal image can be read from the stream.
     *
     * @param stream the stream to test
     * @return true if the stream can read a thermal image
     */
    private static boolean isThermalImage(InputStream stream) {
        return isThermalImageStreamNative(stream);
    }

    /**
     * Open a byte array as a thermal image file directly from memory
     *
     * @param rawData array containing a complete thermal image file.
     * @throws IOException if an error occurs while opening the thermal image file.
     */
    private void open(byte[] rawData) throws IOException {
        // Marked as owned, so close or finalize releases the image opened from these bytes.
        setNativeObject(openFromBytesNative(rawData), true);
    }

    /**
     * Opens a thermal image file on disk by path.
     *
     * @param path path to thermal image file. Must not be null or empty.
     * @throws IOException if an error occurs while opening the thermal image file.
     */
    private void open(String path) throws IOException {
        throwIfTrue((null == path || path.isEmpty()), "Can't open a file without a path");
        // Marked as owned. If this instance already held a different owned object, setNativeObject
        // releases it first.
        setNativeObject(openNative(path), true);
    }

    /**
     * Save changes back to the currently opened image file on disk
     *
     * @throws IOException if an error occurs while exporting the thermal image file.
     */
    public void save() throws IOException {
        // Writes to the path the file was opened from, replacing it on disk. It has no overlay
        // layer.
        saveNative(getAbsolutePath(), null);
    }

    /**
     * Save changes back to the currently opened image file on disk. An overlay image is used to overlay sketches on top of the image.
     *
     * @param overlayPhoto an {@link JavaImageBuffer} which will be used as the drawing layer on top of the image.
     * @throws IOException if an error occurs while exporting the thermal image file.
     */
    public void save(@Nullable JavaImageBuffer overlayPhoto) throws IOException {
        // Same target path as save(), with an optional overlay drawn on top of the image.
        saveNative(getAbsolutePath(), overlayPhoto);
    }

    private native long openNative(String filename) throws IOException;
    private native long openFromBytesNative(byte[] rawData) throws IOException;
    private static native boolean isThermalImageFileNative(String absPath);
    private static native boolean isThermalImageBytesNative(byte[] rawData);
    private static native boolean isThermalImageStreamNative(InputStream stream);
    public native String getFileName();
    public native String getAbsolutePath();

    /* package private */ native void convertToUltraMax();
    /* package private */ native boolean containsUltraMax();
    /* package private */ native String getTitle();
    /* package private */ native void setTitle( String title );
}
