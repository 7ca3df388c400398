package com.zentetor.thermalsdk.live.streaming;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.Colorizer;
import com.zentetor.thermalsdk.image.ImageBuffer;
import com.zentetor.thermalsdk.image.JavaImageBuffer;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.utils.Consumer;

/**
 * Class performs colorization of thermal byte-stream data to ImageBuffers in various formats.
 */
public class ThermalStreamer extends Streamer implements Colorizer {
    /**
     * Native streamer handle. It is zero after close() or finalization, and then every instance
     * method except close() throws IllegalStateException.
     */
    private long cppStreamerPtr;

    /**
     * Create a new Streamer that performs
     * color adjustments on streamed thermal data
     *
     * @param stream source of thermal video data on which color effects are applied
     */
    public ThermalStreamer(Stream stream) {
        super(stream);
        // The handle comes from native init. If init returns zero, every later call except close()
        // throws IllegalStateException.
        this.cppStreamerPtr = initNative(stream);
    }

    /**
     * Accept callback that is given access
     * to the thermal image.
     *
     * @param functionToRun callback receiving the thermal image
     */
    public void withThermalImage(Consumer<ThermalImage> functionToRun) {
        assertValidNativeInstances("ThermalStreamer.withImage()");
        nativeWithThermalImage(functionToRun);
    }

    /**
     * Instructions calling thread to fetch an image from stream
     * and to perform color conversions on underlying source.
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
        // in Java with the caller's name. Native code never sees a zero handle.
        assertValidNativeInstances("ThermalStreamer.update()");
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
        assertValidNativeInstances("ThermalStreamer.getImage()");
        return nativeGetImage();
    }

    @Override
    public ImageBuffer getScaleImage() {
        assertValidNativeInstances("ThermalStreamer.getScaleImage");
        return getScaleImageNative();
    }

    @Override
    public boolean isAutoScale() {
        assertValidNativeInstances("ThermalStreamer.isAutoScale");
        return isAutoScaleNative();
    }

    @Override
    public void setAutoScale(boolean autoScale) {
        assertValidNativeInstances("ThermalStreamer.setAutoScale");
        setAutoScaleNative(autoScale);
    }

    @Override
    public ThermalValue getScaleRangeMin() {
        assertValidNativeInstances("ThermalStreamer.getScaleRangeMin");
        return getScaleRangeMinNative();
    }

    @Override
    public ThermalValue getScaleRangeMax() {
        assertValidNativeInstances("ThermalStreamer.getScaleRangeMax");
        return getScaleRangeMaxNative();
    }

    @Override
    public boolean isRenderScale() {
        assertValidNativeInstances("ThermalStreamer.isRenderScale");
        return isRenderScaleNative();
    }

    @Override
    public void setRenderScale(boolean renderScale) {
        assertValidNativeInstances("ThermalStreamer.setRenderScale");
        setRenderScaleNative(renderScale);
    }

    /**
     * Can be called more than once. A second call, or a later finalize, finds the handle at zero
     * and skips nativeClose.
     */
    @Override
    public void close() {
        this.destroyNativeThermalStreamer();
    }

    /**
     * Fallback for when close() was never called. super.finalize() still runs if the native close
     * throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            destroyNativeThermalStreamer();
        } finally {
            super.finalize();
        }
    }

    /**
     * The zero check keeps nativeClose from running twice. The handle is cleared only after
     * nativeClose returns, so it stays set if nativeClose throws.
     */
    private void destroyNativeThermalStreamer() {
        if (this.cppStreamerPtr != 0) {
            nativeClose();
        }
        this.cppStreamerPtr = 0;
    }

    /**
     * Checks this streamer's handle first, then the stream's. The message names the caller, so the
     * failing call can be traced.
     */
    private void assertValidNativeInstances(String callerName) throws IllegalStateException {
        if (this.cppStreamerPtr == 0) {
            throw new IllegalStateException("Invalid reference to native thermal streamer when calling " + callerName);
        }
        if (!this.associatedStream.isValid()) {
            throw new IllegalStateException("Invalid reference to associated stream when calling " + callerName);
        }
    }

    /**
     * Return true if a certain error-code potentially represents a temporary stream error.
     * @param errorCode Error code to check
     * @return true if error-code potentially represents a temporary stream error.
     */
    public static boolean isTemporaryStreamError(ErrorCode errorCode) {
        // Static, so it needs no streamer and skips the handle checks.
        return isTemporaryStreamErrorNative(errorCode);
    }

    /**
     * Native C++ init
     *
     * @return resource handle
     */
    private native long initNative(Stream stream);

    /**
     * Native C++ method that passes the thermal image to the given callback
     */
    private native void nativeWithThermalImage(Consumer<ThermalImage> functionToRun);

    /**
     * Native C++ update
     */
    private native void nativeUpdate();

    /**
     * Native C++ get image
     *
     * @return resulting colorized image as ImageBuffer
     */
    private native JavaImageBuffer nativeGetImage();

    /**
     * Internal close
     */
    private native void nativeClose();

    private native JavaImageBuffer getScaleImageNative();

    private native boolean isAutoScaleNative();

    private native void setAutoScaleNative(final boolean autoScale);

    private native ThermalValue getScaleRangeMinNative();

    private native ThermalValue getScaleRangeMaxNative();

    private native boolean isRenderScaleNative();

    private native void setRenderScaleNative(final boolean renderScale);

    /**
     * Return if error code potentially represents a temporary stream error.
     * @param ec Error code to check.
     * @return Returns true if a certain error-code potentially represents a temporary stream error.
     */
    private static native boolean isTemporaryStreamErrorNative(ErrorCode ec);

    /* TEST INTERFACE */
    private static native void forceExceptionForTestingPurposes();
}
