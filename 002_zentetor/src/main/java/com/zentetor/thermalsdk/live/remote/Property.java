package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * A property is used in one of two ways. It can wrap a non-zero native handle, and its base
 * methods then forward to the handle-based natives. Or it can be subclassed anonymously, with
 * every method a caller uses overridden so the zero handle is never checked.
 */
public class Property<T> {
    private static final String TAG = Property.class.getSimpleName();

    /**
     * Do NOT call or allocate the constructor from the outside.
     * Instead, access an pre-allocated object through other facilities and objects.
     */
    Property() {}

    /**
     * Do NOT call or allocate the constructor from the outside.
     * Instead, access an pre-allocated object through other facilities and objects.
     */
    private Property(long nativeInstancePointer) {
        // This is the only constructor that stores a non-zero handle. It is private, so no other
        // class can call it directly from Java. The package-private constructor leaves the handle
        // at 0, which makes every base method throw.
        mNativeInstance = nativeInstancePointer;
    }

    /**
     * Check the availability of the property (true=active, false=inactive).
     * Note: will throw IllegalStateException if the Native Property was deleted or not instantiated.
     */
    public boolean isAvailable() {
        assertValidNativeProperty("Native Property invalid when calling isAvailable().");
        return isAvailableNative();
    }

    /**
     * Asynchronously get the property state through the OnReceived callback.
     * Note: will throw IllegalStateException if the Native Property was deleted or not instantiated.
     */
    public void get(OnReceived<T> onReceived, OnRemoteError onError) {
        assertValidNativeProperty("Native Property invalid when calling get().");
        getNative(onReceived, onError);
    }

    /**
     * Synchronously get the property state.
     * Note: will throw IllegalStateException if the Native Property was deleted or not instantiated.
     */
    @SuppressWarnings("unchecked")
    public T getSync() {
        assertValidNativeProperty("Native Property invalid when calling getSync().");
        // The cast is unchecked because of type erasure. A value of the wrong type is not caught
        // here; it fails with ClassCastException where the caller uses it as T.
        return (T)getSyncNative();
    }

    /**
     * Asynchronously set the property state through the OnCompletion callback.
     * Note: will throw IllegalStateException if the Native Property was deleted or not instantiated.
     */
    public void set(T value, OnCompletion onCompletion, OnRemoteError onError) {
        assertValidNativeProperty("Native Property invalid when calling set().");
        setNative(value, onCompletion, onError);
    }

    /**
     * Synchronously set the property state.
     * Note: will throw IllegalStateException if the Native Property was deleted or not instantiated.
     */
    public ErrorCode setSync(T value) {
        assertValidNativeProperty("Native Property invalid when calling setSync().");
        return setSyncNative(value);
    }

    /**
     * Subscribe to the property state through the OnReceived callback.
     * Note: will throw IllegalStateException if the Native Property was deleted or not instantiated.
     */
    public ErrorCode subscribe(OnReceived<T> onReceived) {
        assertValidNativeProperty("Native Property invalid when calling subscribe().");
        return subscribeNative(onReceived);
    }

    /**
     * Unsubscribe from the property state.
     * Note: will throw IllegalStateException if the Native Property was deleted or not instantiated.
     */
    public void unsubscribe() {
        assertValidNativeProperty("Native Property invalid when calling unsubscribe().");
        unsubscribeNative();
    }

    //==============================================
    // Internal Stuff
    //==============================================

    private void assertValidNativeProperty(String errorMessage) throws IllegalStateException {
        // A handle of 0 means it was never set or has already been released by finalize.
        if(mNativeInstance == 0) {
            throw new IllegalStateException(errorMessage);
        }
    }

    @Override
    protected void finalize() {
        // Zeroing the handle after the delete stops a second call from releasing it twice. A
        // handle of 0 is never passed to nativeDelete.
        if(mNativeInstance != 0) {
            nativeDelete(mNativeInstance);
            mNativeInstance = 0;
        }
    }

    private static native void nativeDelete(long nativeInstancePointer);

    //==============================================
    // Native Method Wrappers
    //==============================================

    private native boolean isAvailableNative();
    private native void getNative(@SuppressWarnings("rawtypes") OnReceived onReceived, OnRemoteError onError);
    private native Object getSyncNative();
    private native void setNative(Object value, OnCompletion onCompletion, OnRemoteError onError);
    private native ErrorCode setSyncNative(Object value);
    private native ErrorCode subscribeNative(@SuppressWarnings("rawtypes") OnReceived onReceived);
    private native void unsubscribeNative();

    //==============================================
    // Fields
    //==============================================

    private long mNativeInstance;
}
