/*
 * Maps the USB connector's Errc values to ErrorCode objects and their messages through a single
 * lazily created category. createErrorCode passes the enum ordinal as the integer code, and
 * getMessage turns that integer back into an Errc to pick the text.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

final class UsbConnectorErrorCategory extends ErrorCategory {
    private static UsbConnectorErrorCategory singletonInstance;

    private UsbConnectorErrorCategory(){
    }

    @Override
    protected String getMessage(int code) {
        // Indexes the enum by ordinal, so a code outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException; ALREADY_CONNECTED, for example, is code 4.
        return getMessage(Errc.values()[code]);
    }

    private  String getMessage( Errc code) {
        switch (code) {
            case OK : return "";
            case CANT_INIT_SYSTEM_USB_SERVICE: return "Can't init SystemService (USB_SERVICE)";
            case CANT_OPEN_USB_DEVICE: return "Can't open USB device. Make sure you have proper access permissions.";
            case UNABLE_TO_CLAIM_INTERFACE: return "Unable to claim interface. Make sure you have proper access permissions, then close connection and try again.";
            case ALREADY_CONNECTED: return "Connection is already open.";
            case GENERAL_IO_ERROR: return "General IO exception occurred. See LogCat output for details.";
            case CANT_SEND_DATA: return "Can't send data, IO exception occurred. disconnect and re-connect.";
            case INVALID_PARAMETERS: return "Provided parameters where invalid";
            case INCORRECT_USB_STATE: return "Usb state is invalid, disconnect and re-connect";
            case USB_PERMISSIONS_NOT_GRANTED_FOR_DEVICE: return "Usb permission is not granted for this device";
        }
        // Every Errc value has a case above, so no current value reaches this line.
        return "Unknown error";
    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static UsbConnectorErrorCategory getInstance(){
        if (singletonInstance==null) {
            singletonInstance = new UsbConnectorErrorCategory();
        }
        return singletonInstance;
    }

    public static ErrorCode createErrorCode(Errc code) {
        return getInstance().createErrorCode(code.ordinal());
    }


    /**
     * The declaration order fixes the integer codes, with OK as 0 and GENERAL_IO_ERROR as 9, so
     * adding or reordering values changes the codes of existing errors.
     */
    public enum Errc {
        OK,
        CANT_INIT_SYSTEM_USB_SERVICE,
        CANT_OPEN_USB_DEVICE,
        UNABLE_TO_CLAIM_INTERFACE,
        ALREADY_CONNECTED,
        INCORRECT_USB_STATE,
        INVALID_PARAMETERS,
        CANT_SEND_DATA,
        USB_PERMISSIONS_NOT_GRANTED_FOR_DEVICE,
        GENERAL_IO_ERROR,
    }
}
