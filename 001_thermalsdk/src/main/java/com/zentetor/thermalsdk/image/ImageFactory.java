package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * A factory for creating thermal images
 */
public class ImageFactory
{

    private static final String TAG = ImageFactory.class.getSimpleName();

    private ImageFactory() {

    }

    /**
     * Create a thermal image from a absolute path
     *
     * @param absolutePath of the file
     * @return A ThermalImage
     * @throws IOException in case an internal error occurred
     */
    public static ImageBase createImage( @NotNull  String absolutePath) throws IOException
    {
        ThermalLog.entry(TAG, "createImage(): " + absolutePath);
        // Cheap string checks run before any file-system access.
        if (absolutePath.isEmpty()) {
            throw new IOException("Empty file path");
        }

        if (absolutePath.endsWith(File.separator)) {
            throw new IOException("Incorrect path: " + absolutePath);
        }

        // A missing file gives FileNotFoundException, a subclass of IOException, so callers can
        // tell it apart.
        if (!new File(absolutePath).exists()) {
            throw new FileNotFoundException("File not found: " + absolutePath);
        }

        if (new File(absolutePath).isDirectory()) {
            throw new IOException("File path points to a directory: " + absolutePath);
        }

        // The content check runs last, only for an existing path that is not a directory.
        if (!ThermalImageFile.isThermalImage(absolutePath)) {
            throw new IOException("File with the provided path does not contain Thermal Image");
        }

        return new ThermalImageFile(absolutePath);
    }

    /**
     * Create an image from a inputsource
     *
     * @param inputStream containing a thermal image
     * @return A ThermalImage
     * @throws IOException in case an internal error occurred
     */
    public static ImageBase createImage( @NotNull  InputStream inputStream) throws IOException
    {
        ThermalLog.entry(TAG, "createImage(InputStream)" );
        // Reads the whole stream into memory in 1024-byte chunks. The stream is not closed here,
        // so the caller keeps ownership.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[1024];
        while ((nRead = inputStream.read(data, 0, data.length)) != -1)
        {
            buffer.write(data, 0, nRead);
        }

        buffer.flush();

        // Delegates so that stream input gets the same content check as a byte array.
        return createImage(buffer.toByteArray());
    }

    /**
     * Create a image from a byte-array
     *
     * @param buffer a array containing the image
     * @return A ThermalImage
     * @throws IOException in case an internal error occurred
     */
    public static ImageBase createImage( @NotNull  byte[] buffer) throws IOException
    {
        // A null buffer fails with NullPointerException at length, before any check.
        ThermalLog.entry(TAG, "createImage(byte[]): size="+buffer.length);

        if (ThermalImageFile.isThermalImage(buffer)) {
            return new ThermalImageFile(buffer);
        }

        throw new IOException("Provided data does not contain Thermal Image");
    }
}
