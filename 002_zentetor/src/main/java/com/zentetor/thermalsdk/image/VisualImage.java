/*
 * Wraps a visual photo whose buffer comes from a bitmap, holding alignment data that only package
 * code reads and sets.
 */
package com.zentetor.thermalsdk.image;

final class VisualImage extends ImageBase {

    @SuppressWarnings("unused")
    private static final String TAG = VisualImage.class.getSimpleName();

    @SuppressWarnings("unused")
    private Bitmap mImage;
    @SuppressWarnings("unused")
    private AlignmentData mAlignmentData;

    @Override
    public JavaImageBuffer getImage() {
        // The bitmap's buffer is cast to the image buffer type.
        return (JavaImageBuffer) mImage.getBuffer();
    }

    AlignmentData getAlignmentData() {
        return mAlignmentData;
    }

    void setAlignmentData(AlignmentData alignmentData) {
        mAlignmentData = alignmentData;
    }

}
