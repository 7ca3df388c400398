/*
 * Turns free-text messages into numeric error codes, using one instance created on first use.
 * createErrorCode stores each distinct message once and passes its 1-based position to the
 * inherited createErrorCode. getMessage maps that number back to the stored text.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCategory;
import com.zentetor.thermalsdk.ErrorCode;

import java.util.ArrayList;

final class ExceptionErrorCategory extends ErrorCategory {
    private ArrayList<String> errorMessages = new ArrayList<>();

    private static ExceptionErrorCategory singletonInstance;

    private ExceptionErrorCategory() {

    }

    @Override
    protected String getMessage(int i) {
        // Codes are 1-based, so code 1 reads index 0; a number that was never issued throws
        // IndexOutOfBoundsException.
        return errorMessages.get(i - 1);
    }

    public static ExceptionErrorCategory getInstance() {
        if (singletonInstance == null) {
            singletonInstance = new ExceptionErrorCategory();
        }
        return singletonInstance;
    }

    public ErrorCode createErrorCode(String message) {
        return createErrorCode(insertMessage(message));
    }

    private int insertMessage(String message) {
        // Equal messages share their first code: inserting "a", "b", then "a" again yields 1, 2,
        // 1.
        int i = errorMessages.indexOf(message);
        if(i == -1) {
            errorMessages.add(message);
            return errorMessages.size();
        }
        else {
            return i+1;
        }
    }
}
