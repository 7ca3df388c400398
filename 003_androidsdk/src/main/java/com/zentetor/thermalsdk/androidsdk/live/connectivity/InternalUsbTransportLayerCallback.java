package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * {@link UsbDriver} calls this.
 * {@link UsbConnector} implements this.
 */
interface InternalUsbTransportLayerCallback {
    /**
     * Data received.
     * @param data the data received
     * @param protocolType what protocol the data is
     */
    void onDataReceived(byte[] data, ProtocolType protocolType);

    /**
     * An error occurred, and the connection is no longer valid.
     *
     */
    void onError(ErrorCode error); // disconnected
}
