/*
 * Error category for the integrated camera. createErrorCode turns an Errc into its ordinal through
 * a single instance created on first use, and getMessage maps that int back to text. For example,
 * CANT_ACCESS_VISUAL_CAMERA has ordinal 1 and reads back as "Unable to access visual camera."
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

final class IntegratedCameraErrorCategory extends ErrorCategory {

    private static IntegratedCameraErrorCategory singletonInstance;

    public enum Errc {
        OK,
        CANT_ACCESS_VISUAL_CAMERA
    }

    public static ErrorCode createErrorCode(Errc e) {
        return getInstance().createErrorCode(e.ordinal());
    }

    private IntegratedCameraErrorCategory() {
    }

    private static IntegratedCameraErrorCategory getInstance() {
        if (singletonInstance == null) {
            singletonInstance = new IntegratedCameraErrorCategory();
        }
        return singletonInstance;
    }

    @Override
    protected String getMessage(int code) {
        // Codes outside the Errc ordinals throw ArrayIndexOutOfBoundsException before reaching the
        // switch.
        return getMessage(Errc.values()[code]);
    }

    private String getMessage(Errc code) {
        switch (code) {
            case CANT_ACCESS_VISUAL_CAMERA:
                return "Unable to access visual camera.";
            case OK:
                return "";
            default:
                return "Unknown error";
        }
    }
}
