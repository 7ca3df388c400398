/*
 * Holds the Wi-Fi discovery error codes in one instance created on first use. Each Errc is encoded
 * as its ordinal and mapped back to a message, and OK is ordinal 0 with an empty message.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

public final class WifiErrorCategory extends ErrorCategory {
    private static WifiErrorCategory singletonInstance;

    public enum Errc {
        /**
         * The codes follow declaration order: OK is 0, NO_NETWORK_CONNECTION_AVAILABLE is 1,
         * INVALID_NETWORK is 2 and NETWORK_DISCONNECTED is 3.
         */
        OK,
        NO_NETWORK_CONNECTION_AVAILABLE,
        INVALID_NETWORK,
        NETWORK_DISCONNECTED
    }

    private WifiErrorCategory() {

    }

    @Override
    protected String getMessage(int i) {
        // A number outside 0 to 3 throws ArrayIndexOutOfBoundsException before reaching the
        // default message.
        return getMessage(Errc.values()[i]);
    }

    private String getMessage(Errc errc) {
        switch (errc) {
            case OK: return "";
            case NO_NETWORK_CONNECTION_AVAILABLE: return "No Wifi network connection available.";
            case INVALID_NETWORK: return "Cannot perform discovery on this network.";
            case NETWORK_DISCONNECTED: return "Discovery interrupted - current network disconnected.";

            default:
                return "Unknown error.";
        }
    }

    public static WifiErrorCategory getInstance() {
        if(singletonInstance == null) {
            singletonInstance = new WifiErrorCategory();
        }

        return singletonInstance;
    }

    public static ErrorCode createErrorCode(Errc errc) {
        // Example: INVALID_NETWORK becomes code 2 in this category.
        return getInstance().createErrorCode(errc.ordinal());
    }
}
