package com.zentetor.thermalsdk;

/**
 * This natively implemented class is a wrapper class for the thermal image streamer error category class.
 * <p>
 * It just holds the native handle, all functions are implemented in {@link ErrorCode}
 */
public abstract class ErrorCategory {
    /**
     * @see ErrorCode
     */
    private long nativeCategory;

    private static boolean underUnittest = false;

    /**
     * When underUnittest is set, no native category is created and the handle stays 0, which
     * finalize then skips.
     */
    protected ErrorCategory() {
        if(underUnittest) {
            nativeCategory = 0;
        } else {
            nativeCategory = createNativeCategory();
        }
    }

    private native long createNativeCategory();
    private static native void deleteNativeCategory(long nativeCategory);

    /**
     * Every code made here carries this category's native handle, so equality separates codes by
     * category.
     */
    protected ErrorCode createErrorCode(int code) {
        return new ErrorCode(code, nativeCategory);
    }

    protected abstract String getMessage(int code);

    /**
     * Deletes the native category at most once; the handle is zeroed after deletion.
     */
    @Override
    protected void finalize() {
        if(nativeCategory != 0) {
            deleteNativeCategory(nativeCategory);
            nativeCategory = 0;
        }
    }

}
