package com.zentetor.thermalsdk.image;

import org.jetbrains.annotations.NotNull;

/**
 * Base class wrapping a platform bitmap of type T together with a {@link JavaImageBuffer}.
 */
public abstract class Bitmap<T>
{
    /**
     * Null when the buffer-only constructor is used.
     */
    protected T mBitmap;
    /**
     * Null when the Bitmap(T) constructor is used, so getBuffer can return null.
     */
    protected JavaImageBuffer mJavaImageBuffer;


    /**
     * @param bitmap an object of your proprietary implementation of the Bitmap class.
     * @param imageBuffer The ImageBuffer to wrap
     */
    protected Bitmap(@NotNull T bitmap, @NotNull JavaImageBuffer imageBuffer)
    {
        mBitmap = bitmap;
        mJavaImageBuffer = imageBuffer;
    }

    /**
     * @param imageBuffer The ImageBuffer to wrap, no bitmap object is set
     */
    protected Bitmap(@NotNull JavaImageBuffer imageBuffer)
    {
        mBitmap = null;
        mJavaImageBuffer = imageBuffer;
    }

    /**
     * @param bitmap an object of your proprietary implementation of the Bitmap class.
     */
    public Bitmap(@NotNull T bitmap)
    {
        // Delegates with a null buffer, so only the platform bitmap is set.
        this(bitmap, null);
    }

    /**
     * Subclasses create the platform bitmap. The sized form takes its dimensions and format from
     * the caller.
     */
    protected abstract void allocateBitmap();
    protected abstract void allocateBitmap(int width, int height, JavaImageBuffer.Format format);
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract long getAllocationByteCount();
    public abstract void recycle();

    public T getBitMap()
    {
        return mBitmap;
    }

    public JavaImageBuffer getBuffer()
    {
        return mJavaImageBuffer;
    }

}
