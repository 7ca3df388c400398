package com.zentetor.thermalsdk.meterlink;

import com.zentetor.thermalsdk.meterlink.model.DataReading;
import com.zentetor.thermalsdk.meterlink.model.MeterFileType;
import com.zentetor.thermalsdk.meterlink.model.SensorPoll;

/**
 * Used with {@link AbstractMeterlinkDevice#connect(OnMeterlinkTransferEventListener)} for advanced control of
 * devicemessages.
 */
public interface OnMeterlinkTransferEventListener {

    /**
     * When device is connected and ready to send information, the given {@link SensorPoll} can be used to query
     * updated information of the device.
     * @param dataPoll most recent poll from the Meterlink Device.
     */
    public void onDataReceived(final SensorPoll dataPoll);

    /**
     * Called when the bluetooth socket to the remote host is opened.
     */
    public void onMeterlinkConnected(AbstractMeterlinkDevice meterlinkDevice);

    /**
     * Called when the bluetooth socket to the remote host has been closed.
     * <p>
     * This happens when either side calls the {@link AbstractMeterlinkDevice#disconnect()} method to close
     * the connection.
     */
    public void onMeterlinkDisconnected(AbstractMeterlinkDevice meterlinkDevice);

    /**
     * Called when an exception happens on {@link AbstractMeterlinkDevice#connect(OnMeterlinkTransferEventListener)}
     * after {@link AbstractMeterlinkDevice#connect(OnMeterlinkTransferEventListener)} has been called,
     * but before {@link OnMeterlinkTransferEventListener#onMeterlinkConnected(AbstractMeterlinkDevice)}
     * is triggered, or if an exception occurs at any time during the connection.
     * @param meterLinkException {@link MeterlinkException} that occurred.
     */
    void onConnectionError(MeterlinkException meterLinkException);

    /**
     * Called when a log reading has been received from the Meterlink device.
     * @param logReading the received {@link DataReading}.
     */
    void onLogReadingReceived(final DataReading logReading);

    /**
     * Called when a new image has arrived.
     * @param imageBytes to consume.
     */
    void onJpegImageReceived(final byte[] imageBytes);

    /**
     * Called when BLE transfer for Meterlink Device has been started over BLE.
     * @param meterlinkBleTransferType indicating what type of transfer is starting.
     *
     */
    void onBleTransferInProgress(final MeterlinkBleTransferType meterlinkBleTransferType);

    /**
     * A callback to notify that some progress of given {@link MeterFileType} has been transferred.
     * Note, you will also receive an update when {@code totalTransferred == totalSize}, indicating the end.
     * @param meterFileType {@link MeterFileType}.
     * @param totalTransferred total bytes transferred.
     * @param totalSize total bytes to be transferrred for the given file group.
     */
    void onProgress(final MeterFileType meterFileType, final int totalTransferred, final int totalSize);
}
