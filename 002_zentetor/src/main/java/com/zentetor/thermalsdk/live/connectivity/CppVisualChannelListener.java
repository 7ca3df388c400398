package com.zentetor.thermalsdk.live.connectivity;

import java.nio.ByteBuffer;

/**
 * Forwards received visual data to the native listener held in "mNativeInstance".
 */
final class CppVisualChannelListener implements VisualChannelListener {

    private long mNativeInstance;

    private CppVisualChannelListener(long nativeInstance) {
        this.mNativeInstance = nativeInstance;
    }

    /**
     * Passes the three planes, their row and pixel strides and the timestamp straight to the
     * native listener. Throws NullPointerException once finalize() has zeroed the handle.
     */
    public void onVisualDataReceived(int yWidth, int yHeight, int yRowStride, int yPixelStride, ByteBuffer yBuffer, int uRowStride, int uPixelStride, ByteBuffer uBuffer, int vRowStride, int vPixelStride, ByteBuffer vBuffer, long timestamp) {
        if (mNativeInstance != 0) {
            nativeOnVisualDataReceived(mNativeInstance, yWidth, yHeight, yRowStride, yPixelStride, yBuffer, uRowStride, uPixelStride, uBuffer, vRowStride, vPixelStride, vBuffer, timestamp);
        } else {
            throw new NullPointerException("Native instance pointer is null when calling onVisualDataReceived");
        }
    }

    /**
     * Delivers a frame of separate Y, U and V planes, as the integrated camera reads them.
     */
    @Override
    public void onVisualDataReceived(int width, int height, int rowStride, ByteBuffer y, ByteBuffer u, ByteBuffer v, long timestamp) {
        // Planar YUV 4:2:0: one byte a pixel, chroma rows half as long as luma rows.
        onVisualDataReceived(width, height, rowStride, 1, y, rowStride / 2, 1, u, rowStride / 2, 1, v, timestamp);
    }

    /**
     * The class has no close(), so the native listener is freed only here, when this object is
     * collected. Zeroing the handle turns a repeated call into a no-op.
     */
    @Override
    protected void finalize() {
        if (mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
        }
        mNativeInstance = 0;
    }

    private static native void nativeDelete(long nativeInstance);

    private static native void nativeOnVisualDataReceived(long nativeInstance, int yWidth, int yHeight, int yRowStride, int yPixelStride, ByteBuffer yBuffer, int uRowStride, int uPixelStride, ByteBuffer uBuffer, int vRowStride, int vPixelStride, ByteBuffer vBuffer, long timestamp);

}
