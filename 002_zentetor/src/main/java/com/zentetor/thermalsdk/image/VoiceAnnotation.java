package com.zentetor.thermalsdk.image;

import java.io.ByteArrayInputStream;

/**
 * Represents the voice annotation attached to an image.
 */
public class VoiceAnnotation {
    /**
     * The raw sound data.
     */
    private byte[] data;
    /**
     * The {@link com.zentetor.thermalsdk.image.VoiceAnnotationFormat format} of the sound data.
     */
    private VoiceAnnotationFormat format;

    /**
     * For internal usage
     */
    private VoiceAnnotation() {
    }

    /**
     * Gets the voice annotation's raw data.
     *
     * @return the raw data
     */
    public byte[] getData() {
        // Returns the internal array itself, so changes made by the caller also show up in later
        // getStream calls.
        return data;
    }

    /**
     * Gets the voice annotation's sound format.
     *
     * @return the SoundFormat
     */
    public VoiceAnnotationFormat getSoundFormat() {
        return format;
    }

    /**
     * Gets the voice annotation as an InputStream. Note, this is a new stream every time!
     *
     * @return the {@link ByteArrayInputStream stream}
     */
    public ByteArrayInputStream getStream() {
        // Each call returns a new stream positioned at the start. A null data array makes the
        // ByteArrayInputStream constructor throw NullPointerException.
        return new ByteArrayInputStream(data);
    }

    @Override
    public String toString() {
        // A null data array is printed as a size of 0 bytes. format must be non-null here.
        return "VoiceAnnotation { " +
                "format: " + format.name() +
                ", size: " + (null != data ? data.length : 0) + " bytes" +
                " }";
    }
}
