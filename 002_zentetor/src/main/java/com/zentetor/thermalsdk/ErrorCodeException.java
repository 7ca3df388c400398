/*
 * Unchecked exception that carries the ErrorCode behind a failure; its only constructor is
 * private.
 */
package com.zentetor.thermalsdk;

public class ErrorCodeException extends RuntimeException {
    /**
     * @see ErrorCode
     */
    public final ErrorCode errorCode;

    private ErrorCodeException(String msg, ErrorCode errorCode){
        super(msg);
        this.errorCode = errorCode;
    }
}
