package com.zentetor.thermalsdk.androidsdk.live.importing;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

/***
 * Android-specific error category used in the importing module.
 */
final class ImportErrorCategory extends ErrorCategory {

    // Singleton
    private static ImportErrorCategory singletonInstance = null;

    /**
     * Codes are stored as ordinals, so reordering or inserting constants changes the numeric value
     * of every later code.
     */
    public enum Errc {
        /**
         * No problems here
         */
        OK,
        /**
         * A call to get USB system service failed.
         */
        CANT_INIT_SYSTEM_USB_SERVICE,
        /**
         * A call to open USB device failed. Make sure you have proper permissions.
         */
        CANT_OPEN_USB_DEVICE,
        /**
         * Accessing the root of remote mass storage failed.
         * Make sure the settings in the remote device are correct.
         */
        MASS_STORAGE_NOT_READY,
        /**
         * Specified file was not found on the remote device.
         */
        FILE_NOT_FOUND,
        /**
         * General IO error, see LogCat for details.
         */
        GENERAL_IO_ERROR
    }

    @Override
    protected String getMessage(int code) {
        // The code must be a valid ordinal, from 0 to values().length - 1; the default branch is
        // reached only through the Errc overload.
        return getMessage(Errc.values()[code]);
    }

    private String getMessage(Errc code) {
        switch (code) {
            case OK:
                return "";
            case CANT_INIT_SYSTEM_USB_SERVICE:
                return "Can't init SystemService (USB_SERVICE)";
            case CANT_OPEN_USB_DEVICE:
                return "Can't open USB device. Make sure you have proper access permissions.";
            case MASS_STORAGE_NOT_READY:
                return "Mass storage root is not prepared.";
            case FILE_NOT_FOUND:
                return "Unable to find specified file.";
            case GENERAL_IO_ERROR:
                return "General IO exception occurred. See LogCat output for details.";
            default:
                return "Unknown error";
        }
    }

    /**
     * Created on the first call and reused after that.
     */
    public static ImportErrorCategory getInstance() {
        if (singletonInstance == null) {
            singletonInstance = new ImportErrorCategory();
        }
        return singletonInstance;
    }

    /**
     * Creates an {@link ErrorCode} instance, that has the value of the given Errc and has a full error message from this category.
     *
     * @param errorCode specific code
     * @return an instance of {@link ErrorCode} that has a value and message.
     */
    public static ErrorCode createErrorCode(Errc errorCode) {
        // The integer code is the enum ordinal. For example, FILE_NOT_FOUND becomes 4 and
        // MASS_STORAGE_NOT_READY becomes 3.
        return getInstance().createErrorCode(errorCode.ordinal());
    }

    // Private ctor
    private ImportErrorCategory() {
    }

}
