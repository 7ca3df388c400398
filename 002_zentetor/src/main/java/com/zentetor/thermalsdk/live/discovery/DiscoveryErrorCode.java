/*
 * Lists the errors that discovery reports and turns each one into an ErrorCode through a private
 * ErrorCategory. Each code is its constant's ordinal, so the order of the constants is the
 * mapping.
 */
package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

/**
 * Errors that discovery reports through {@link DiscoveryEventListener#onDiscoveryError}.
 * Codes are the ordinals.
 */
public enum DiscoveryErrorCode {
    OK(""),
    INTERFACE_NOT_SUPPORTED("Discovery is not supported on this communication interface."),
    INTERNAL_ERROR("Internal discovery error.");

    private final String message;

    DiscoveryErrorCode(String message) {
        this.message = message;
    }

    /**
     * For example, INTERNAL_ERROR has ordinal 2, so it becomes code 2 of the one shared category.
     */
    public ErrorCode toErrorCode() {
        return Category.getInstance().create(ordinal());
    }

    private static final class Category extends ErrorCategory {
        private static Category singletonInstance;

        static Category getInstance() {
            if (singletonInstance == null) {
                singletonInstance = new Category();
            }
            return singletonInstance;
        }

        ErrorCode create(int code) {
            return createErrorCode(code);
        }

        @Override
        protected String getMessage(int code) {
            // Maps a code back to its constant's message. A code outside 0 to 2, such as -1 or 3,
            // gives "Unknown error.".
            return code >= 0 && code < values().length ? values()[code].message : "Unknown error.";
        }
    }
}
