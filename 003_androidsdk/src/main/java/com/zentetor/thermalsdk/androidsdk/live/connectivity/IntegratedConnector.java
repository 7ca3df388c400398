/*
 * Connector for the device's integrated visual camera. The listener setters only store references.
 * connect builds an IntegratedVisualCameraDriver once and starts streaming; the driver's callback
 * forwards visual frames to the external visual data listener and reports driver errors as a
 * disconnection. Sending file IO or configuration data needs connect to have run first, and close
 * delegates to disconnect, which closes the driver.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.content.Context;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.connectivity.ChannelListener;
import com.zentetor.thermalsdk.live.connectivity.ConnectionStatusListener;
import com.zentetor.thermalsdk.live.connectivity.Connector;
import com.zentetor.thermalsdk.live.connectivity.VisualChannelListener;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.nio.ByteBuffer;

@SuppressWarnings("EmptyMethod")
final class IntegratedConnector implements Connector {

    private static final String TAG = IntegratedConnector.class.getSimpleName();

    private Context context;

    private IntegratedVisualCameraDriver driver;
    private ConnectionStatusListener connectionStatusListener;
    private VisualChannelListener visualDataListener;
    private ChannelListener configListener;
    private ChannelListener ioListener;
    private ChannelListener frameListener;

    public IntegratedConnector(Context context){
        this.context = context;
    }

    @Override
    public void setOnDisconnected(ConnectionStatusListener connectionStatusListener) {
        this.connectionStatusListener = connectionStatusListener;
    }

    @Override
    public void setExternalVisualDataReadListener(VisualChannelListener readListener) {
        this.visualDataListener = readListener;
    }

    @Override
    public void setFrameDataReadListener(ChannelListener readListener) {
        this.frameListener = readListener;
    }

    @Override
    public void setConfigurationReadListener(ChannelListener readListener) {
        this.configListener = readListener;
    }

    @Override
    public void setFileIOReadListener(ChannelListener readListener) {
        this.ioListener = readListener;
    }

    @Override
    public void sendFileIO(byte[] buffer) {
        // Without a driver there is no transport, so calls before connect fail with a
        // RuntimeException instead of being dropped.
        if (driver == null) {
            throw new RuntimeException("Device not connected! Use connect() first.");
        }

        driver.sendFileIoData(buffer);
    }

    @Override
    public void sendConfigData(byte[] buffer) {
        if (driver == null) {
            throw new RuntimeException("Device not connected! Use connect() first.");
        }

        driver.sendConfigData(buffer);
    }

    @Override
    public void startFrame() {

    }

    @Override
    public void stopFrame() {

    }

    @SuppressWarnings("Duplicates")
    @Override
    public ErrorCode connect(Identity identity) {
        ThermalLog.d(TAG, ">> connect()");

        // Only the first connect creates and starts a driver; later calls with a driver in place
        // skip both steps. The identity argument is not read here.
        if (driver == null) {
            driver = new IntegratedVisualCameraDriver(this.context, new InternalIntegratedTransportLayerCallback() {
                @Override
                public void onVisualDataReceived(int width, int height, int rowStride, ByteBuffer yPlane, ByteBuffer uPlane, ByteBuffer vPlane, long millis) {
                    // Listener fields are read at each callback, so a listener set after connect
                    // still receives later frames, and with none set the frames are dropped.
                    if (visualDataListener != null) {
                        visualDataListener.onVisualDataReceived(width, height, rowStride, yPlane, uPlane, vPlane, millis);
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    // Driver errors reach the status listener as a disconnection carrying the
                    // driver's ErrorCode.
                    if (connectionStatusListener != null) {
                        connectionStatusListener.onDisconnected(errorCode);
                    }
                }
            });

            driver.startStreaming();
        }

        ThermalLog.d(TAG, "<< connect()");

        // connect has a single exit, and it returns null.
        return null;
    }

    @Override
    public void disconnect() {
        // Guarded so that disconnect before any connect does nothing.
        if (driver != null) {
            ThermalLog.d(TAG, ">> disconnect()");
            driver.close();
        }
    }

    @Override
    public void close() {
        disconnect();
    }
}
