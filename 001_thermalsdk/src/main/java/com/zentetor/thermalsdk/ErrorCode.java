/*
 * Pairs an integer code with the native category handle of the ErrorCategory that created it, and
 * fetches the message text from native code on every getMessage or toString call.
 */
package com.zentetor.thermalsdk;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Generic error code that wraps a message and a code together
 */
public final class ErrorCode {


    private int code;
    private long nativeCategory;


    ErrorCode(int code, long category)
    {
        this.code = code;
        this.nativeCategory = category;
    }

    public int getCode()
    {
        return code;
    }

    @NotNull
    public String getMessage()
    {
        return nativeGetMessage();
    }


    /**
     * @return false if code equals 0, which means no error, otherwise true
     */
    public boolean isError() {

        // Only zero counts as no error, so negative codes count as errors too.
        return code != 0;
    }


    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        ErrorCode errorCode = (ErrorCode) o;
        // Both the code and the handle must match, so code 2 from two categories with different
        // handles compares unequal; hashCode uses the same two fields.
        return Objects.equals(code, errorCode.code) && nativeCategory == errorCode.nativeCategory;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(code, nativeCategory);
    }

    @Override
    public String toString()
    {
        return "ErrorCode{" +
                "message='" + getMessage() + '\'' +
                ", code=" + getCode() +
                '}';
    }

    private native String nativeGetMessage();
}
