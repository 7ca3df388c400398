package com.zentetor.thermalsdk.meterlink;

/**
 * Translates first byte info to types.
 */
public enum MeterlinkBleTransferType {
    /**
     * Indicates the pattern used to send deviceinfo over BLE.
     */
    DEVICE_INFO,

    /**
     * Indicates the pattern used to send readings over BLE.
     */
    READING,

    /**
     * Indicates the pattern used to send logs over BLE.
     */
    LOG,

    /**
     * Indicates the pattern used to send a JPEG image over BLE.
     */
    IMAGE,

    /**
     * Fallback to when unknown BLE pattern.
     */
    UNKNOWN;

    /**
     * These are signed Java byte values compared against data[1], the second header byte.
     */
    private static final byte DEVICE_INFO_BYTE = -3;
    private static final byte READING_BYTE = -4;
    private static final byte LOG_BYTE = -6;
    private static final byte TIMED_LOG_BYTE = -5;
    private static final byte IMAGE_BYTE = -7;
    private static final byte FIRST_BYTE = -1;

    /**
     * Translates data to transfer type.
     *
     * @param data the header of the incoming datapacket.
     * @return a transfer type instance.
     */
    public static MeterlinkBleTransferType getTransferType(final byte[] data) {
        final MeterlinkBleTransferType toReturn;
        // At least two bytes are needed, with data[0] equal to FIRST_BYTE. Null, empty, one-byte
        // or otherwise-headed data gives UNKNOWN.
        if (data == null || data.length <= 1 || data[0] != FIRST_BYTE) {
            toReturn = UNKNOWN;
        } else {
            switch (data[1]) {
                case LOG_BYTE:
                    toReturn = LOG;
                    break;
                case DEVICE_INFO_BYTE:
                    toReturn = DEVICE_INFO;
                    break;
                case READING_BYTE:
                    toReturn = READING;
                    break;
                case IMAGE_BYTE:
                    toReturn = IMAGE;
                    break;
                // Timed logs and plain logs both map to LOG, so callers cannot tell them apart
                // from the transfer type.
                case TIMED_LOG_BYTE:
                    toReturn = LOG;
                    break;
                default:
                    toReturn = UNKNOWN;
                    break;
            }
        }
        return toReturn;
    }
}
