package com.zentetor.thermalsdk.androidsdk.live.connectivity;

/**
 * The channels of a USB camera connection, each on its own USB interface.
 */
enum ProtocolType {
    CONFIGURATION,
    FILE_IO,
    FRAME
}
