/*
 * Exposes one writable setting, whether the camera overlay is hidden, as a property whose get and
 * set go to private native methods of this instance.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

/**
 * Handle for controlling the camera overlay.
 */
public final class Overlay {

    /**
     * No method of this class reads or assigns this field.
     */
    private Camera mCamera;

    private Overlay() {

    }

    public final Property<Boolean> hide() {
        return new PropertyNonsubscribable<Boolean>() {
            @Override
            public boolean isAvailable() {
                return nativeHideIsAvailable();
            }

            public void get(OnReceived<Boolean> onReceived, OnRemoteError onError) {
                nativeHideGet(onReceived, onError);
            }

            // The native getter already returns a boxed Boolean, which is passed through without
            // unboxing.
            public Boolean getSync() {
                return nativeHideGetSync();
            }

            // The value is unboxed to boolean for the native call, so null throws
            // NullPointerException before native code runs and no callback fires.
            public void set(Boolean value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeHideSet(value, onCompletion, onError);
            }

            // A null value throws at the unboxing rather than returning an ErrorCode.
            public ErrorCode setSync(Boolean value) {
                return nativeHideSetSync(value);
            }
        };
    }

    private native boolean nativeHideIsAvailable();

    private native void nativeHideGet(OnReceived<Boolean> onReceived, OnRemoteError onError);

    private native Boolean nativeHideGetSync();

    private native void nativeHideSet(boolean hide, OnCompletion onCompletion, OnRemoteError onError);

    private native ErrorCode nativeHideSetSync(boolean hide);
}
