package com.zentetor.thermalsdk.image;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.Nullable;

/**
 * A thermal image opened from a thermal image file or a byte array.
 */
public class ThermalImageFile extends ThermalImage {
    /**
     * open runs inside the constructor. If it throws IOException, no ThermalImageFile is produced.
     */
    ThermalImageFile(
            String fileAbsPath
    ) throws IOException {
        open(fileAbsPath);
    }

    /**
     * Same as the path constructor, but there is no empty check on the bytes before native code.
     */
    ThermalImageFile(
            byte[] bytes
    ) throws IOException {
        open(bytes);
    }

    /**
     * Checks if a thermal image file can be opened or not.
     *
     * @param fileAbsPath: File name including a full absolute path.
     * @return True if file contains a thermal image, otherwise false.
     */
    public static boolean isThermalImage(String fileAbsPath) {
        return isThermalImageFileNative(fileAbsPath);
    }

    /**
     * Checks if a byte stream thermal image can be opened or not.
     *
     * @param bytes Byte array representing the thermal image.
     * @return True if this byte array represented a thermal image, otherwise false.
     */
    public static boolean isThermalImage(byte[] bytes) {
        return isThermalImageBytesNative(bytes);
    }

    /**
     * Checks if a stream thermal image can be opened or not.
     *
     * @param stream Stream object to the image file.
     * @return True if thermal image stream, otherwise false.
     */
    private static boolean isThermalImage(InputStream stream) {
        // Private, so stream input can be checked here but not opened. No InputStream constructor
        // exists.
        return isThermalImageStreamNative(stream);
    }

    private static native boolean isThermalImageFileNative(String fileAbsPath);

    private static native boolean isThermalImageBytesNative(byte[] bytes);

    private static native boolean isThermalImageStreamNative(InputStream stream);

    /**
     * Creates a ThermalImage from the given file.
     *
     * @param fileAbsPath: File name including a full absolute path.
     * @throws IOException Throws when the thermal image file can't be opened from the filesystem.
     */
    private void open(
            String fileAbsPath
    ) throws IOException {
        // Rejects a null or empty path in Java, before any native call is made.
        throwIfTrue(fileAbsPath == null || fileAbsPath.isEmpty(), "Can't open a file without a path");
        // The handle from openNative is stored with the flag set to true. ThermalImage's private
        // constructor leaves this flag to its caller.
        setNativeObject(openNative(fileAbsPath), true);
    }

    private void open(
            byte[] bytes
    ) throws IOException {
        // Unlike the path overload, bytes reach native code unchecked, so a null or empty array is
        // handled there.
        setNativeObject(openFromBytesNative(bytes), true);
    }

    private native long openNative(
            String fileAbsPath
    ) throws IOException;

    private native long openFromBytesNative(byte[] bytes) throws IOException;

    /**
     * Saves this thermal image to the file it was opened from.
     *
     * @throws IOException Throws when unable to write image.
     */

    public void save() throws IOException {
        // The path is read from native code each time, so the file is written to whatever path the
        // image currently reports.
        saveNative(getAbsolutePath(), null);
    }

    /**
     * Saves this thermal image to the file it was opened from.
     *
     * @param photoBitmap ImageBuffer containing a photo bitmap, a visual light image, to use for rendering and overlay
     *                    or null if shouldn't be used.
     * @throws IOException Throws when unable to write image.
     */

    public void save(@Nullable JavaImageBuffer photoBitmap) throws IOException {
        // Same destination as save(), with the photo bitmap passed through as given. Null is
        // allowed.
        saveNative(getAbsolutePath(), photoBitmap);
    }


    /**
     * Gets the File name part of this thermal image.
     *
     * @return Returns the file name as a String.
     */
    public native String getFileName();

    /**
     * Gets the absolute path to the current thermal image file.
     *
     * @return Returns the absolute path as a String.
     */
    public native String getAbsolutePath();

    native void convertToUltraMax();

    native boolean containsUltraMax();

    /**
     * Gets the title of this thermal image.
     *
     * @return The title of the thermal image.
     */
    native String getTitle();

    /**
     * Sets the title of the thermal image.
     *
     * @param title The new title to set.
     */
    native void setTitle(String title);

    /**
     * Gets the VoiceAnnotation from this image.
     *
     * @return Returns the VoiceAnnotation object.
     */
    native VoiceAnnotation getVoiceAnnotation();

    /**
     * Sets the VoiceAnnotation object in the thermal image.
     *
     * @param annotation The new VoiceAnnotation to set.
     */
    native void setVoiceAnnotation(VoiceAnnotation annotation);
}
