/*
 * Implements Connector for a USB thermal camera: it opens the USB device, hands it to a UsbDriver,
 * and routes what the driver reports back to listeners. connect checks the identity, rejects a
 * second connection, finds the device, checks permission and opens it before creating the driver
 * with the internal callback. Incoming data goes to the frame, file IO or configuration listener
 * by protocol type, and driver errors reach the disconnect listener. Sending and frame control
 * need a prior connect, and disconnect closes the driver and clears it so connect can run again.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.connectivity.ChannelListener;
import com.zentetor.thermalsdk.live.connectivity.ConnectionStatusListener;
import com.zentetor.thermalsdk.live.connectivity.Connector;
import com.zentetor.thermalsdk.live.connectivity.VisualChannelListener;
import com.zentetor.thermalsdk.log.ThermalLog;

final class UsbConnector implements Connector {
    private Context context;
    /**
     * Non-null from driver creation in connect until disconnect; it serves as the connected flag
     * for connect and the send methods.
     */
    private UsbDriver driver;

    /**
     * Listeners may stay null; data for a channel without a listener is dropped.
     */
    private ChannelListener frameListener;
    private ChannelListener configListener;
    private ChannelListener ioListener;
    private ConnectionStatusListener connectionStatusListener;
    private static final String TAG = "UsbConnector";

    public UsbConnector(Context context) {
        this.context = context;
    }

    @Override
    public void setOnDisconnected(ConnectionStatusListener statusListener) {
        connectionStatusListener = statusListener;
    }

    @Override
    public void setFrameDataReadListener(ChannelListener channelListener) {
        frameListener=channelListener;
    }

    @Override
    public void setConfigurationReadListener(ChannelListener channelListener) {
        configListener=channelListener;
    }

    @Override
    public void setFileIOReadListener(ChannelListener channelListener) {
        ioListener=channelListener;
    }

    @Override
    public void sendFileIO(byte[] data) {
        // Calling before connect, or after disconnect, throws a RuntimeException.
        if (driver == null) {
            throw new RuntimeException("Device not connected! Use connect() first.");
        }
        driver.sendFileioData(data);

    }

    @Override
    public void sendConfigData(byte[] data) {
        if (driver == null) {
            throw new RuntimeException("Device not connected! Use connect() first.");
        }
        driver.sendConfigData(data);
    }


    @Override
    public ErrorCode connect(Identity identity) {
        // The identity check comes first, so a wrong identity reports INVALID_PARAMETERS even
        // while connected.
        if (!ConnectionUtil.isFlirOne(identity)) {
            ThermalLog.e(TAG, "connect(), identity is not a FLIR ONE:"+ identity);
            return  UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_PARAMETERS);
        }

        if (driver != null) {
            return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.ALREADY_CONNECTED);
        }

        UsbDevice device = ConnectionUtil.findDevice(identity, context.getApplicationContext());
        if (device==null) {
            ThermalLog.e(TAG, "connect(), unable to connect, can't find a UsbDevice for identity:"+ identity);
            return  UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.INVALID_PARAMETERS);
        }
        // Permission is checked after the device is found, so a missing device reports
        // INVALID_PARAMETERS rather than a permission error.
        if (!ConnectionUtil.hasFlirOnePermission(identity, context)) {
            return UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.USB_PERMISSIONS_NOT_GRANTED_FOR_DEVICE);
        }

        UsbDeviceConnection usbConnection = UsbDriver.openConnection(context, device);
        if (usbConnection==null) {
            ThermalLog.e(TAG, "connect(), unable to open usb device");
            return  UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.CANT_OPEN_USB_DEVICE);
        }

        // The driver is kept even when driver.connect below returns an error, so a later connect
        // returns ALREADY_CONNECTED until disconnect is called.
        driver = new UsbDriver(internalUsbTransportLayerCallback);

        FLIRUsbDeviceConnection flirUsbDeviceConnection = new FLIRUsbDeviceConnection(usbConnection);
        // The driver's own result, success or failure, becomes the result of connect.
        return driver.connect(device, flirUsbDeviceConnection);

    }

    @Override
    public void startFrame() {
        // Requires a prior successful connect; with no driver this throws a NullPointerException,
        // and stopFrame below behaves the same way.
        driver.startFrames();
    }

    @Override
    public void stopFrame() {
        driver.stopFrames();
    }

    @Override
    public void  disconnect() {
        // With no driver this only clears the field, so repeated calls are allowed.
        if (driver!=null) {
            driver.close();
        }
        driver=null;
    }

    @Override
    public void close() {
        disconnect();
    }

    /**
     * The USB camera sends its visual image inside its frames; it has no external visual source.
     */
    @Override
    public void setExternalVisualDataReadListener(VisualChannelListener visualDataListener) {
    }

    /**
     * Forwards a driver error as a disconnect; with no status listener set, the error is dropped.
     */
    private void notifyAboutDisconnect(ErrorCode error){

        if (connectionStatusListener!=null) {
            connectionStatusListener.onDisconnected(error);
        }
    }

    private InternalUsbTransportLayerCallback internalUsbTransportLayerCallback = new InternalUsbTransportLayerCallback() {
        @Override
        public void onDataReceived(byte[] data, ProtocolType protocolType) {
            // Each protocol type maps to one listener, and any other value is ignored.
            switch (protocolType){
                case FRAME:
                    if (frameListener!=null) {
                        frameListener.onDataReceived(data);
                    }
                    break;
                case FILE_IO:
                    if (ioListener!=null) {
                        ioListener.onDataReceived(data);
                    }
                    break;
                case CONFIGURATION:
                    if (configListener!=null) {
                        configListener.onDataReceived(data);
                    }
                    break;
                default:
                    break;
            }
        }


        @Override
        public void onError(
                ErrorCode error) { // disconnected

            notifyAboutDisconnect(error);
        }
    };


}
