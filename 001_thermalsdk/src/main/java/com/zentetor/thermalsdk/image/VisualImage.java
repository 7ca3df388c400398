package com.zentetor.thermalsdk.image;

/**
 * A visual image wrapper.
 */
final class VisualImage extends ImageBase {

    /**
     * The class name of this class.
     */
    private static final String TAG = VisualImage.class.getSimpleName();

    /**
     * The AlignmentData from the thermal image associated with the current image.
     */
    private AlignmentData mAlignmentData;

    /**
     * The current image buffer.
     */
    private Bitmap mImage;

    /**
     * Gets the image buffer associated with the current image.
     *
     * @return The current image buffer.
     */
    public JavaImageBuffer getImage() {
        return mImage.getBuffer();
    }

    /**
     * Gets the current AlignmentData .
     *
     * @return Current AlignmentData .
     */
    AlignmentData getAlignmentData() {
        // Returns the stored reference itself. The result is null until setAlignmentData has been
        // called.
        return mAlignmentData;
    }

    /**
     * Sets the current AlignmentData .
     *
     * @param alignmentData New AlignmentData to set.
     */
    void setAlignmentData(AlignmentData alignmentData) {
        // Keeps the caller's object as is, with no copy. Null is accepted and later returned by
        // getAlignmentData.
        mAlignmentData = alignmentData;
    }
}
