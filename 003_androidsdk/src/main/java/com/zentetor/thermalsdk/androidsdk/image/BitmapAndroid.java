package com.zentetor.thermalsdk.androidsdk.image;

import android.os.Build;

import com.zentetor.thermalsdk.image.Bitmap;
import com.zentetor.thermalsdk.image.JavaImageBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

/**
 * BitmapAndroid extends Bitmap
 */
public class BitmapAndroid extends Bitmap<android.graphics.Bitmap> {

    /**
     * Both arguments are null when used by the sized factory, which allocates the bitmap
     * afterwards.
     */
    private BitmapAndroid(android.graphics.Bitmap bitmap, JavaImageBuffer javaImageBuffer) {
        super(bitmap, javaImageBuffer);
    }

    private BitmapAndroid(JavaImageBuffer buffer) {
        super(buffer);
    }

    public BitmapAndroid(android.graphics.Bitmap bitmap) {
        super(bitmap);
    }

    /**
     * Create BitmapAndroid with given JavaImageBuffer
     *
     * @param javaImageBuffer to fill the android.graphics.Bitmap
     */
    public static BitmapAndroid createBitmap(@NotNull JavaImageBuffer javaImageBuffer) {
        // Allocates a bitmap of the buffer's size, then fills it from the buffer's pixels.
        BitmapAndroid bitmapAndroid = new BitmapAndroid(javaImageBuffer);
        bitmapAndroid.allocateBitmap();
        return bitmapAndroid;
    }

    /**
     * Create BitmapAndroid with specific height and width
     *
     * @param width bitmap width, must not be negative
     * @param height bitmap height, must not be negative
     * @param config pixel format, must not be null
     */
    public static BitmapAndroid createBitmap(int width, int height, JavaImageBuffer.Format config) {
        // Zero passes this check, but android.graphics.Bitmap.createBitmap rejects a width or
        // height of zero with IllegalArgumentException.
        if (width < 0 || height < 0 || config == null) {
            throw new IllegalArgumentException(
                    "Can't create Bitmap with a height:" + height + " width:" + width + " and config:" + config);
        }
        BitmapAndroid bitmapAndroid = new BitmapAndroid(null, null);
        bitmapAndroid.allocateBitmap(width, height, config);
        return bitmapAndroid;
    }

    /**
     * Method to get bitmap width
     *
     * @return - bitmap width
     */
    public int getWidth() {
        // mBitmap is null after recycle(), so this throws NullPointerException if called
        // afterwards.
        return mBitmap.getWidth();
    }

    /**
     * Method to get bitmap height
     *
     * @return - bitmap height
     */
    public int getHeight() {
        return mBitmap.getHeight();
    }

    /**
     * Method to get bitmap memory size
     *
     * @return - bitmap memory size in bytes
     */
    public long getAllocationByteCount() {
        return mBitmap.getAllocationByteCount();
    }

    /**
     * Method to recycle allocated memory
     */
    public void recycle() {
        // Calling recycle() a second time does nothing to the bitmap.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        mImageBuffer = null;
    }

    /**
     * Method to get bitmap object
     *
     * @return - bitmap object
     */
    @Override
    public android.graphics.Bitmap getBitMap() {
        return mBitmap;
    }

    /**
     * Method to get JavaImageBuffer
     *
     * @return - JavaImageBuffer object
     */
    public JavaImageBuffer getBuffer() {
        return (JavaImageBuffer) mImageBuffer;
    }

    /**
     * Method to create bitmap from JavaImageBuffer data
     */
    protected void allocateBitmap() {
        JavaImageBuffer javaImageBuffer = (JavaImageBuffer) mImageBuffer;
        // hardcoded to handle RGBA_8888 format
        allocateBitmap(javaImageBuffer.width, javaImageBuffer.height, JavaImageBuffer.Format.RGBA_8888);
        // The buffer is read as tightly packed 4-byte pixels whatever its format or stride field
        // says. It must hold at least width*height*4 bytes; for example, 640x480 needs 1,228,800
        // bytes.
        Buffer buffer = ByteBuffer.wrap(javaImageBuffer.pixelBuffer);
        mBitmap.copyPixelsFromBuffer(buffer);
    }

    /**
     * Method to allocate an empty bitmap
     * @param width bitmap width
     * @param height bitmap height
     * @param config pixel format, only RGBA_8888 is supported
     */
    protected void allocateBitmap(int width, int height, JavaImageBuffer.Format config) {
        switch (config) {
            case RGBA_8888:
                android.graphics.Bitmap.Config androidConfig = android.graphics.Bitmap.Config.ARGB_8888;
                // from API 26 the bitmap is created with alpha explicitly set
                // note: BitmapAndroid.recycle() cleans this.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and later, the overload with an explicit hasAlpha=true is used.
                    mBitmap = android.graphics.Bitmap.createBitmap(width, height, androidConfig, true);
                } else {
                    mBitmap = android.graphics.Bitmap.createBitmap(width, height, androidConfig);
                }
                break;
            default:
                // Every format other than RGBA_8888 ends here. A null config throws
                // NullPointerException at the switch instead.
                throw new RuntimeException("Unsupported JavaImageBuffer.Format=" + config.name());
        }
    }
}
