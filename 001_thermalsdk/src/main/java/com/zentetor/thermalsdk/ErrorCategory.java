/*
 * Subclasses map integer codes to messages. Construction obtains a native category handle,
 * createErrorCode stamps that handle into each ErrorCode, and finalize releases it.
 */
package com.zentetor.thermalsdk;

/**
 * Base class for the different error categories
 */
public abstract class ErrorCategory   {

    private long nativeCategory;

    protected ErrorCategory()
    {
        nativeCategory = createNativeCategory();
    }

    protected abstract String getMessage(int code);

    protected ErrorCode createErrorCode(int code)
    {
        return new ErrorCode(code, nativeCategory);
    }

    @Override
    protected void finalize()
    {
        // Zero marks a released handle, and resetting the field to zero after deletion keeps a
        // repeated finalize from deleting the handle twice.
        if (nativeCategory != 0)
        {
            deleteNativeCategory(nativeCategory);
            nativeCategory = 0;
        }
    }

    private native long createNativeCategory();
    private static native void deleteNativeCategory(long nativePointer);
}
