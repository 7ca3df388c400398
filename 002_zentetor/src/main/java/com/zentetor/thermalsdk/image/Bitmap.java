package com.zentetor.thermalsdk.image;

import org.jetbrains.annotations.NotNull;

/**
 * Used to create an output {@link Bitmap}
 * that gets a byte array as input.
 *
 * Has to be implemented per platform, as Java does not know about android.graphics.Bitmap.
 */
public abstract class Bitmap<T> {

    @SuppressWarnings("WeakerAccess")
    protected T mBitmap;

    @SuppressWarnings("WeakerAccess")
    protected ImageBuffer mImageBuffer;

    // Will not allocate memory for the mbitmap member variable.
    protected Bitmap(@NotNull T bitmap, @NotNull ImageBuffer imageBuffer){
        mBitmap = bitmap;
        mImageBuffer = imageBuffer;
    }

    // Leaves the mbitmap member unset until it is allocated.
    protected Bitmap(@NotNull ImageBuffer imageBuffer){
        mBitmap = null;
        mImageBuffer = imageBuffer;
    }

    /**
     * Objects built with this constructor have no image buffer, so getBuffer returns null.
     */
    public Bitmap(@NotNull T bitmap){
        this(bitmap, null);
    }

    // Could throw an out of memory exception, or a failed to compress error
    protected abstract void allocateBitmap();

    /**
     * Allocates the Bitmap object
     *
     * @param width, width of allowed image
     * @param height, height of allowed image
     * @param bpp, ImageBuffer.Format of the allowed image
     */
    protected abstract void allocateBitmap(int width, int height, ImageBuffer.Format bpp);

    public abstract int getWidth();
    public abstract int getHeight();
    public abstract long getAllocationByteCount();
    public abstract void recycle();

    public T getBitMap() {
        return mBitmap;
    }

    public ImageBuffer getBuffer() {
        return mImageBuffer;
    }
}
