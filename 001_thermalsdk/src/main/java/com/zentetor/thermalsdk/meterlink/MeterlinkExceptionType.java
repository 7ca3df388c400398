package com.zentetor.thermalsdk.meterlink;

/**
 * Why a meterlink operation failed. The first four constants match the codes that the native
 * parser reports (0 to 3) and keep their order.
 */
public enum MeterlinkExceptionType {
    PARSE_ERROR_INVALID_TYPE,
    PARSE_ERROR_UNINITIALIZED_DEVICE,
    PARSE_ERROR_BAD_PARAMETER,
    PARSE_ERROR_BAD_JPEG,
    PARSE_ERROR_UNKNOWN_ERROR,
    BLE_SERVICE_ERROR,
    SOCKET_CREATION_ERROR,
    SOCKET_CONNECTION_ERROR,
    SOCKET_READ_ERROR,
    DISCOVERY_ERROR
}
