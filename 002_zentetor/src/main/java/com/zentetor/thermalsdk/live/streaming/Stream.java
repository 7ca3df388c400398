package com.zentetor.thermalsdk.live.streaming;

import com.zentetor.thermalsdk.live.remote.OnReceived;
import com.zentetor.thermalsdk.live.remote.OnRemoteError;

/**
 * A potential supply of video-data from some source. Once start() has been called the actual
 * delivery of video data starts. Supply of live data may be stopped by invoking stop().
 * <p>
 * Streams have more information about
 * what streams actually deliver video-data:
 * <br/>If the video-data is Thermal-data, {@link #isThermal()} will return true
 * <br/>If the video-data is Visual-data, {@link #isThermal()} will return false
 */
public class Stream implements StreamSource {
    /**
     * Native stream handle. Zero means no native stream is attached.
     */
    private long cppStreamPtr;

    /**
     * Private, so a Stream cannot be built from Java outside this class. It only wraps a handle
     * that already exists.
     */
    private Stream(long cppStreamPtr) {
        this.cppStreamPtr = cppStreamPtr;
    }

    /**
     * Connect to the source of this stream and start receiving whatever images that may be available.
     * <br/>The stream will continue to run until {@link #stop()} is called.
     * @param onReceived is called when data has been received.
     * @param onError    is called when an error occurs.
     */
    public native void start(OnReceived<Void> onReceived, OnRemoteError onError);

    /**
     * Stop receiving images from the connected stream.
     */
    public native void stop();

    /**
     * Indicate if the stream is running.
     * @return true if the stream is running, else false
     */
    public native boolean isStreaming();

    /**
     * Is this stream a Thermal stream. If the stream is not a Thermal stream it will output Visual data.
     * @return true if the stream is a Thermal stream. If the stream is not a Thermal stream it will output Visual data.
     */
    public native boolean isThermal();

    /**
     * Set new fps rate
     *
     * @param fps new fps rate
     */
    public native void setFrameRate(double fps);

    /**
     * Get current fps rate
     *
     * @return fps
     */
    public native double getFrameRate();

    /**
     * Get minimum fps rate
     *
     * @return fps
     */
    public native double getMinFrameRate();

    /**
     * Get maximum fps rate
     *
     * @return fps
     */
    public native double getMaxFrameRate();

    /**
     * Streamers check this before each native call. A zero handle makes them throw
     * IllegalStateException instead of calling native code.
     */
    boolean isValid() {
        return this.cppStreamPtr != 0;
    }
}
