package com.zentetor.thermalsdk.image;

import java.io.Closeable;

/**
 * Holds a pointer to a native image object; 0 means there is none or it has already been
 * destroyed.
 */
public abstract class ImageBase implements Closeable {
    private static final String TAG = ImageBase.class.getSimpleName();
    private long mNativeObjectPointer = 0;
    /**
     * When false, the native object is borrowed and is never freed from this class.
     */
    private boolean mNativeObjectOwned = true;

    ImageBase() {
    }

   boolean isClosed() {
     return mNativeObjectPointer == 0;
   }

    /**
     * Method creates and returns the JavaImageBuffer object that is used to display Image on the
     * device.
     *
     * @return JavaImageBuffer object
     */
    @Deprecated
    public abstract JavaImageBuffer getImage();

    /**
     * Method returns height of the image in pixels.
     *
     * @return image height.
     */
    public int getHeight() {
        return getHeightNative();
    }

    /**
     * Method returns the width of the image in pixels.
     *
     * @return image width.
     */
    public int getWidth() {
        return getWidthNative();
    }

    /**
     * Method returns the GPS information of the image.
     *
     * @return GpsInformation object that has the image GPS information.
     */
    public native GpsInformation getGpsInformation();

    public native void setGpsInformation(GpsInformation gpsInformation);

    /**
     * Method returns the Compass information of the image.
     *
     * @return CompassInformation object that has the image Compass information.
     */
    public native CompassInformation getCompassInformation();

    public native void setCompassInformation(CompassInformation compassInformation);

    /**
     * Method returns image description.
     *
     * @return string representing image description
     */
    public String getDescription() {
        return getDescriptionNative();
    }

    /**
     * Method sets image description to the given value.
     *
     * @param value new image description to be set
     */
    public native void setDescription(String value);

    /**
     * Method rotates image by the specified angle.
     *
     * @param angle value by which image will be rotated.
     */
    public void rotate(RotationAngle angle) {
        rotateNative(angle);
    }

    /**
     * Destroys the internal native object this instance is holding. No operations with the image are
     * allowed after this method is called. Closing a borrowed image is not allowed.
     */
    @Override
    public void close() {
        // A borrowed image that is still attached throws instead of being released. Once the
        // pointer is 0, close does nothing.
        if (!mNativeObjectOwned && mNativeObjectPointer != 0) {
            throw new IllegalStateException("Cannot close a borrowed image");
        }
        destroyNativeObject();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Unlike close, this never throws for a borrowed image; it only drops the pointer.
            destroyNativeObject();
        } finally {
            super.finalize();
        }
    }

    protected void setNativeObject(long value, boolean owned) {
        // Releases the previous native object before the pointer is overwritten, using the old
        // ownership flag. Reassigning the same pointer keeps it alive and only updates the
        // ownership flag.
        if (mNativeObjectPointer != value) {
            destroyNativeObject();
        }
        mNativeObjectPointer = value;
        mNativeObjectOwned = owned;
    }

    private void destroyNativeObject() {
        if (mNativeObjectPointer != 0 && mNativeObjectOwned) {
            closeNative();
        }
        // Reset even when not owned, so isClosed reports true afterwards and a second call does
        // nothing.
        mNativeObjectPointer = 0;
    }

    protected void throwIfNull(Object object, String errorMessage) throws IllegalArgumentException {
        if (object == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    protected void throwIfFalse(boolean value, String message)
            throws IllegalArgumentException {
        if (!value) {
            // Passing null always throws, so both helpers raise IllegalArgumentException with the
            // given message.
            throwIfNull(null, message);
        }
    }

    protected void throwIfTrue(boolean value, String message)
            throws IllegalArgumentException {
        if (value) {
            throwIfNull(null, message);
        }
    }

    private native void rotateNative(RotationAngle angle);

    private native void closeNative();

    private native int getHeightNative();

    private native int getWidthNative();

    private native String getDescriptionNative();

    private native byte[] getDescriptionBytesNative();
}
