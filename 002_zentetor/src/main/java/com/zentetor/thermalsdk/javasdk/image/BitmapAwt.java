/*
 * Wraps an AWT BufferedImage as the SDK Bitmap, either around an existing image or built from an
 * ImageBuffer's pixel bytes. createBitmap stores the buffer, then allocateBitmap builds a
 * BufferedImage whose type follows the buffer's format and copies the pixel rows into it. For RGBA
 * input, the array returned by getPixelBuffer is first reordered in place to ABGR. recycle drops
 * both references.
 */
package com.zentetor.thermalsdk.javasdk.image;

import com.zentetor.thermalsdk.image.Bitmap;
import com.zentetor.thermalsdk.image.ImageBuffer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

import org.jetbrains.annotations.NotNull;

/**
 * Creates a Bitmap from a ImageBuffer for a {@link BufferedImage}
 *
 * @see ImageBuffer
 */
public class BitmapAwt extends Bitmap<BufferedImage> {

    private BitmapAwt(BufferedImage bitmap, ImageBuffer imageBuffer) {
        super(bitmap, imageBuffer);
    }

    private BitmapAwt(ImageBuffer buffer) {
        super(buffer);
    }

    /**
     * Creates a {@link BitmapAwt} from a {@link BufferedImage}
     *
     * @param bitmap the image to wrap
     */
    public BitmapAwt(BufferedImage bitmap) {
        super(bitmap);
    }

    /**
     * Creates a {@link Bitmap} from a {@link ImageBuffer}
     *
     * @param imageBuffer the buffer holding the pixel data
     */
    public static BitmapAwt createBitmap(@NotNull ImageBuffer imageBuffer) {
        if (imageBuffer == null)
            throw new IllegalArgumentException("Can't createa Bitmap with a empty buffer");
        // getWidth and getHeight read mBitmap, so the image is allocated here before the object is
        // returned.
        BitmapAwt bitmapAwt = new BitmapAwt(imageBuffer);
        bitmapAwt.allocateBitmap();
        return bitmapAwt;
    }

    @Override
    public int getWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public long getAllocationByteCount() {
        // 3 bytes per pixel for a BGR image, 4 for the others; e.g. 640x480 RGBA gives 1,228,800.
        return getWidth() * getHeight() * (mBitmap.getType() == BufferedImage.TYPE_3BYTE_BGR ? 3 : 4);
    }

    @Override
    public void recycle() {
        // After this, getBitMap and getBuffer return null.
        mBitmap = null;
        mImageBuffer = null;
    }

    @Override
    public BufferedImage getBitMap() {
        return mBitmap;
    }

    @Override
    public ImageBuffer getBuffer() {
        return mImageBuffer;
    }

    @Override
    protected void allocateBitmap() {
        mBitmap = createBufferedImage(mImageBuffer.getWidth(), mImageBuffer.getHeight(), mImageBuffer.getFormat(), mImageBuffer.getPixelBuffer(), mImageBuffer.getStride());
    }

    @Override
    protected void allocateBitmap(int width, int height, ImageBuffer.Format config) {
        // With null bytes, the pixel conversion and the row copy are both skipped, so the image
        // stays at its initial zeroed pixels.
        mBitmap = createBufferedImage(width, height, config, null, 0);
    }

    private static BufferedImage createBufferedImage(final int width, final int height, final ImageBuffer.Format format, final byte[] imageBytes, int stride) {
        int bytesPerPixel = 0;
        BufferedImage img;
        switch (format) {
            case RGBA_8888:
                img = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
                bytesPerPixel = 4;
                // TYPE_4BYTE_ABGR stores each pixel as A,B,G,R, so the source bytes are swapped
                // before the copy.
                if (imageBytes != null)
                    convertRgbaToAbgr(imageBytes);
                break;
            case BGR_888:
                img = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
                bytesPerPixel = 3;
                break;
            default:
                throw new IllegalArgumentException("Unsupported Format");
        }

        if (imageBytes != null) {

            // Copy row by row, dropping any padding given by the source stride
            final byte[] imgData = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();


            // For example, width 100 in RGBA gives destStride 400; with a source stride of 416,
            // row y is read from offset y*416 and written to y*400, 400 bytes each. The source
            // stride must be at least destStride.
            int destStride = width * bytesPerPixel;
            for (int y = 0; y < height; y++) {
                System.arraycopy(imageBytes, y * stride, imgData, y * (destStride), destStride);
            }
        }
        return img;
    }

    private static void convertRgbaToAbgr(final byte[] pixels) {
        // The loop stops when fewer than 4 bytes remain, so a trailing partial pixel is left
        // unchanged. Each group R,G,B,A becomes A,B,G,R.
        for (int i = 0; i < pixels.length - 3; i+=4) {
            byte a, b, g, r;
            a = pixels[i + 3];
            b = pixels[i + 2];
            g = pixels[i + 1];
            r = pixels[i + 0];

            pixels[i + 0] = a;
            pixels[i + 1] = b;
            pixels[i + 2] = g;
            pixels[i + 3] = r;
        }
    }

}
