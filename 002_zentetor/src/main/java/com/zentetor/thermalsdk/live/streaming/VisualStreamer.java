package com.zentetor.thermalsdk.live.streaming;

import com.zentetor.thermalsdk.image.ImageBuffer;
import com.zentetor.thermalsdk.image.JavaImageBuffer;

/**
 * Class performs conversion of visual byte-stream data to ImageBuffers in various formats.
 */
public class VisualStreamer extends Streamer {
    /**
     * Native streamer handle. It is zero after close() or finalization, and then update() and
     * getImage() throw IllegalStateException.
     */
    private long cppStreamerPtr;

    /**
     * Create a new Streamer that converts
     * streamed visual data to images
     *
     * @param stream source of visual video data
     */
    public VisualStreamer(Stream stream) {
        super(stream);
        // If native init returns zero, every later call except close() throws
        // IllegalStateException.
        this.cppStreamerPtr = initNative(stream);
    }

    /**
     * Instructions calling thread to fetch an image from stream
     * and to perform conversions on underlying source.
     * <br/>Use this prior to accessing images with {@link #getImage()}.
     * <br/>Subsequent calls to {@link #getImage()} will return the same data until this method is invoked.
     * <code><pre>
     * //While looping, grab an image and resulting image.
     * while(true){
     *      streamer.update();
     *      //Do something with streamer.getImage()
     * }
     * </pre></code>
     */
    @Override
    public void update() {
        // Validation comes before the native call, so a closed streamer or an invalid stream fails
        // in Java instead of passing a zero handle on.
        assertValidNativeInstances("VisualStreamer.update()");
        nativeUpdate();
    }

    /**
     * After this method completes the latest ImageBuffer fetched from {@link #update()}
     * <br/>is available for inspection or use.
     * <br/>See {@link #update()} for more details about when to call update.
     * <p/>
     * @return the ImageBuffer.
     */
    @Override
    public ImageBuffer getImage() {
        assertValidNativeInstances("VisualStreamer.getImage()");
        return nativeGetImage();
    }

    /**
     * Can be called more than once. Later calls, and finalize, find the handle at zero and skip
     * nativeClose.
     */
    @Override
    public void close() {
        this.destroyNativeVisualStreamer();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            destroyNativeVisualStreamer();
        } finally {
            super.finalize();
        }
    }

    /**
     * The zero check keeps nativeClose from running twice. The handle is cleared only after
     * nativeClose returns.
     */
    private void destroyNativeVisualStreamer() {
        if (this.cppStreamerPtr != 0) {
            nativeClose();
        }
        this.cppStreamerPtr = 0;
    }

    /**
     * Native C++ init
     *
     * @return resource handle
     */
    private native long initNative(Stream stream);

    /**
     * Native C++ update
     */
    private native void nativeUpdate();

    /**
     * Native C++ get image
     *
     * @return resulting image as ImageBuffer
     */
    private native JavaImageBuffer nativeGetImage();

    /**
     * Internal close
     */
    private native void nativeClose();

    /**
     * Checks this streamer's handle first, then the associated stream's.
     */
    private void assertValidNativeInstances(String callerName) throws IllegalStateException {
        if (this.cppStreamerPtr == 0) {
            throw new IllegalStateException("Invalid reference to native VisualStreamer when calling " + callerName);
        }
        if (!this.associatedStream.isValid()) {
            throw new IllegalStateException("Invalid reference to associated stream when calling " + callerName);
        }
    }

}
