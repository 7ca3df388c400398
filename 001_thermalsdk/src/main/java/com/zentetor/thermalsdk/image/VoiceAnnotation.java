package com.zentetor.thermalsdk.image;

import java.io.InputStream;

class VoiceAnnotation {

    /**
     * The soundData in it's sound format.
     */
    private byte[] mData;

    /**
     * The sound format of the sound clip.
     */
    private VoiceAnnotationFormat mSoundFormat;

    private InputStream mStream;

    /**
     * Creates a VoiceAnnotation object.
     */
    public VoiceAnnotation() {
    }

    /**
     * Creates a VoiceAnnotation with specified sound data and format.
     *
     * @param soundData The sound data.
     * @param soundKind The format of the new sound data.
     */
    public VoiceAnnotation(byte[] soundData, VoiceAnnotationFormat soundKind) {
        // The array is stored without copying, so later changes by the caller show up through
        // getData.
        mData = soundData;
        mSoundFormat = soundKind;
    }

    /**
     * Gets the sound data.
     *
     * @return the sound data.
     */
    public byte[] getData() {
        // Returns the internal array itself, not a copy. It is null for an annotation made with
        // the no-argument constructor.
        return mData;
    }

    /**
     * Gets the format of the sound data.
     *
     * @return The format of the sound data.
     */
    public VoiceAnnotationFormat getSoundFormat() {
        return mSoundFormat;
    }

    /**
     * Gets the voice annotation sound data as a stream.
     *
     * @return Stream of the sound data.
     */
    public InputStream getStream() {
        return mStream;
    }
}
