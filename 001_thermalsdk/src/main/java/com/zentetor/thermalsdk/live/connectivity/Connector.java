/*
 * Declares what a camera connection offers: connecting to an identity, listeners for the frame,
 * configuration, file I/O and status channels, sending configuration and file I/O bytes, and
 * starting or stopping frames.
 */
package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Identity;

public interface Connector extends AutoCloseable
{
    ErrorCode connect(Identity identity);

    void disconnect();

    void setFrameDataReadListener(ChannelListener dataListener);
    void setConfigurationReadListener(ChannelListener configListener);
    void setOnConnectionStatusChanged(ConnectionStatusListener statusListener);
    void setFileIOReadListener(ChannelListener fileIoListener) ;

    void sendFileIO(byte[] data);
    void sendConfigData(byte[] data);

    void startFrame();
    void stopFrame();
}
