package com.zentetor.thermalsdk;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * The thermal sdk is build upon the Error-Reporting functionality of thermal sdk.
 * It returns thermal sdk functions return either void or ErrorCode.
 * This class mirrors the basic ideas of ifr::ErrorCode but is realized in Java to adapt to Java's own error handling.
 */
public final class ErrorCode {
    /**
     * @see ErrorCategory
     */
    private int code;
    private long nativeCategory;

    private static boolean underUnittest = false;

    /* package */ ErrorCode(int code, long nativeCategory){
        this.code = code;
        this.nativeCategory = nativeCategory;
    }

    public int getCode() {
        return code;
    }

    private native String nativeGetMessage();
    public @NotNull String getMessage() {
        if(underUnittest) return "under unittest";
        return nativeGetMessage();
    }

    /**
     * Code 0 means success in every category; any other value counts as an error.
     */
    public boolean isError(){
        return code != 0;
    }

    /**
     * Two codes are equal only if both the number and the native category handle match, so code 5
     * from two categories differs.
     */
    @Override
    public boolean equals(Object o){
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ErrorCode errorCode = (ErrorCode) o;
        return Objects.equals(code, errorCode.code) && nativeCategory == errorCode.nativeCategory;
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, nativeCategory);
    }

    @Override
    public String toString() {
        return "ErrorCode{" +
                "message='" + getMessage() + '\'' +
                ", code=" + getCode() +
                '}';
    }
}
