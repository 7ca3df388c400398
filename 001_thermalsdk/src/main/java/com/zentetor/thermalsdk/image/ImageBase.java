package com.zentetor.thermalsdk.image;

import java.io.Closeable;

/**
 * Container for thermal information backed by a native image object
 * <br><br>
 * The pixel data can be retrieved via the {@link #getImage()} method
 * <br><br>
 * A Thermal image can be constructed using the {@link com.zentetor.thermalsdk.image.ImageFactory#createImage(String)}
 */
public abstract class ImageBase  implements Closeable
{

    /**
     * 0 means no native object is attached.
     */
    private long mNativeObjectPointer = 0;
    /**
     * false marks a borrowed object. closeNative is never called for it, and close throws while it
     * is attached.
     */
    private boolean mNativeObjectOwned = true;


    /**
     * No reason to construct this directly
     */
    ImageBase()
    {

    }

    /**
     * Access the pixel data for the image
     * @return a ImageBuffer
     */
    public abstract JavaImageBuffer getImage();

    /**
     * Retrieve the vertical resolution of the buffer
     * @return height
     */
    public int getHeight()
    {
        return getHeightNative();
    }

    /**
     * Retrieve the horizontal resolution of the buffer
     * @return width
     */
    public int getWidth()
    {
        return getWidthNative();
    }

    /**
     * Retrieve embedded gps location data
     * @return Embedded gps specification for the thermal image if any.
     */
    public native GpsInformation getGpsInformation();

    /**
     * Retrieve compass information for the thermal image
     * @return Embedded compass specification for the thermal image.
     */
    public native CompassInformation getCompassInformation();

    /**
     * Retrieves the user description embedded into the Thermal image
     * @return a string containing the description
     */
    public native String getDescription();

    /**
     * Updates the user description embedded into the thermal image
     * @param description the string to put into the Thermal image as embedded information
     */
    public native void setDescription(String description);

    /**
     * Rotate the image prior to processing
     * @param angle the angle to rotate the image
     */
    public void setRotation(RotationAngle angle)
    {
        // An angle outside the four cases falls to default and sends 0.
        float value = 0f;
        // A null angle throws NullPointerException here.
        switch (angle)
        {
            case ROTATION_ANGLE_0_DEGREES:
                value = 0f;
                break;
            case ROTATION_ANGLE_90_DEGREES:
                value = 90f;
                break;
            case ROTATION_ANGLE_180_DEGREES:
                value = 180f;
                break;
            case ROTATION_ANGLE_270_DEGREES:
                value = 270f;
                break;
            default: break;
        }

        setRotationNative(value);
    }

    public RotationAngle getRotation()
    {
        // Rounds the native float to the nearest int before lookup, e.g. 89.6 becomes 90.
        return RotationAngle.getValue( Math.round(getRotationNative()));
    }

    @Override
    public final void close()
    {
        // A borrowed image with a live pointer cannot be closed. Repeated closes of an owned image
        // do nothing, because the pointer is already 0.
        if (!mNativeObjectOwned && mNativeObjectPointer != 0)
        {
            throw new IllegalStateException("Cannot close a borrowed image");
        }
        destroyNativeObject();
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Releases an owned native object if close was never called. After close the pointer is 0,
        // so nothing is freed twice.
        try
        {
            destroyNativeObject();
        }
        finally
        {
            super.finalize();
        }
    }

    protected void setNativeObject(long nativeObjectPointer, boolean owned)
    {
        // A different pointer releases the old one first, judged by the old ownership flag.
        // Passing the same pointer keeps the object alive.
        if (mNativeObjectPointer != nativeObjectPointer) {
            destroyNativeObject();
        }
        mNativeObjectPointer = nativeObjectPointer;
        mNativeObjectOwned = owned;
    }

    private void destroyNativeObject()
    {
        // The pointer is zeroed even when borrowed, so the image lets go of it without freeing it.
        if (mNativeObjectPointer != 0 && mNativeObjectOwned) {
            closeNative();
        }
        mNativeObjectPointer = 0;
    }

    protected void throwIfNull(Object o, String s)
    {
        if (o == null) {
            throw new IllegalArgumentException(s);
        }
    }

    protected void throwIfFalse(boolean b, String s)
    {
        if (!b) {
            // All three helpers throw IllegalArgumentException carrying the message s.
            throwIfNull(null, s);
        }
    }

    protected void throwIfTrue(boolean b, String s)
    {
        if (b) {
            throwIfNull(null, s);
        }
    }

    private native void setRotationNative(float angle);
    private native float getRotationNative();
    private native void closeNative();
    private native int getHeightNative();
    private native int getWidthNative();


}
