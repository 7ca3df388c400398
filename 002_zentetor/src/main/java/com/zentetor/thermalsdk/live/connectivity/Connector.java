package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Identity;

/**
 * Configure and control reception of data from one discovered camera.
 */
public interface Connector extends AutoCloseable {

    /**
     * Connects to the camera described by identity. The outcome is returned as an ErrorCode.
     */
    ErrorCode connect(Identity identity);

    /**
     * Ends the connection opened by connect(Identity). The connector object itself stays allocated
     * until close() is called.
     */
    void disconnect();

    /**
     * Set callback to notify when the connection has been severed.
     *
     * @param statusListener function to call.
     */
    void setOnDisconnected(ConnectionStatusListener statusListener);

    /**
     * Sets FrameParser callback to receive frame data from the camera (if supported by connected camera).
     *
     * @param channelListener function to call with raw bytes.
     */
    void setFrameDataReadListener(ChannelListener channelListener);

    /**
     * Sets ChannelParser callback to receive configuration data from the camera.
     *
     * @param channelListener function to call with raw bytes.
     */
    void setConfigurationReadListener(ChannelListener channelListener);

    /**
     * Sets ChannelParser callback to receive file IO data from the camera.
     *
     * @param channelListener function to call with raw bytes.
     */
    void setFileIOReadListener(ChannelListener channelListener);

    /**
     * Send data to the "FileIO" port of the camera.
     *
     * @param data raw bytes to send.
     */
    void sendFileIO(byte[] data);

    /**
     * Send data to the "CONFIG" port of the camera.
     *
     * @param data raw bytes to send.
     */
    void sendConfigData(byte[] data);

    /**
     * Sets a callback for external visual data
     *
     * @param visualDataListener A parser for the visual data
     */
    void setExternalVisualDataReadListener(VisualChannelListener visualDataListener);

    /**
     * Start the frame port to enable frame parser callback
     */
    void startFrame();

    /**
     * Stop the frame port - disable frame parser callback
     */
    void stopFrame();

    /**
     * Releases the resources behind this connector. In CppConnector, every method except close()
     * throws NullPointerException once this has run.
     */
    @Override
    void close() throws Exception;

}
