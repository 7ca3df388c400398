/*
 * Holds the USB discovery error codes in one instance created on first use. createErrorCode
 * encodes an Errc as its ordinal, and getMessage turns that number back into a fixed English
 * message. The numbers follow the order of the enum declaration, so reordering or inserting
 * constants changes the numbers of existing codes.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

final class UsbScannerErrorCategory extends ErrorCategory {

    private static UsbScannerErrorCategory singletonInstance;

    /**
     * The ordinals are the codes: CANT_INIT_SYSTEM_USB_SERVICE is 0, USB_HOST_UNSUPPORTED is 1,
     * and so on up to CANT_OPEN_USB_DEVICE at 5.
     */
    public enum Errc {
        CANT_INIT_SYSTEM_USB_SERVICE,
        USB_HOST_UNSUPPORTED,
        FAILED_TO_CONNECT_UNPLUGGED,
        FAILED_TO_CONNECT_TRY_RESTARTING,
        DEVICE_PERMISSION_DENIED,
        CANT_OPEN_USB_DEVICE
    }

    private UsbScannerErrorCategory() {

    }

    @Override
    protected String getMessage(int i) {
        // A number outside 0 to 5 throws ArrayIndexOutOfBoundsException here rather than reaching
        // "Unknown error".
        return getMessage(Errc.values()[i]);
    }

    private String getMessage(Errc errc) {
        switch (errc) {
            case CANT_INIT_SYSTEM_USB_SERVICE: return "Can't init SystemService (USB_SERVICE)";
            case USB_HOST_UNSUPPORTED: return "USB_HOST feature is not supported by this device.";
            case FAILED_TO_CONNECT_UNPLUGGED: return "Connection failed. Please check if USB device is plugged in and powered on.";
            case FAILED_TO_CONNECT_TRY_RESTARTING: return "Connection failed. Try restarting your USB device.";
            case DEVICE_PERMISSION_DENIED: return "No Android USB permission to the device granted";
            case CANT_OPEN_USB_DEVICE: return "Can't open USB device. Make sure you have proper access permissions.";

            // Reached only by a constant that has no case of its own.
            default:
                return "Unknown error";
        }
    }

    public static UsbScannerErrorCategory getInstance() {
        if(singletonInstance == null) {
            singletonInstance = new UsbScannerErrorCategory();
        }

        return singletonInstance;
    }

    public static ErrorCode createErrorCode(Errc errc) {
        // Example: USB_HOST_UNSUPPORTED becomes code 1 in this category.
        return getInstance().createErrorCode(errc.ordinal());
    }
}
