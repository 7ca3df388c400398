/*
 * Controls focusing on a connected camera through a one-shot autofocus command and three
 * read/write settings: autofocus mode, preferred focus distance and focus calculation method. Each
 * accessor builds a new anonymous Command or PropertyNonsubscribable whose methods forward to a
 * private native method, passing enum constants straight through. The settings offer callback and
 * blocking forms of get and set, and, unlike Battery's properties, define no subscribe or
 * unsubscribe here. Per the Javadoc, autofocus does not apply to handheld devices, while distance
 * and calculationMethod are used only by them.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

/**
 * Performs a single or continuous auto-focus of the image.
 * <p>
 * For a handheld device, this property is not applicable.
 */
public final class Focus {


    /**
     * AUTO corresponds to the Javadoc's choice of tracking scene content, as opposed to favoring
     * near or far.
     */
    public enum Distance {
        /**
         * Close
         */
        NEAR,
        /**
         * Far away
         */
        FAR,
        AUTO
    }

    /**
     * The mode Javadoc numbers NORMAL as 0 and CONTINUOUS as 1, matching these constants'
     * ordinals, so their order must stay as it is.
     */
    public enum AutoFocusMode {
        NORMAL,
        CONTINUOUS
    }

    /**
     * Its AUTO constant is a different type from Distance.AUTO, so the compiler rejects passing
     * one where the other is expected.
     */
    public enum CalculationMethod {
        CONTRAST,
        LASER,
        AUTO
    }

    @SuppressWarnings("unused") private Camera mCamera;

    /**
     * Private, so only this class can call new Focus().
     */
    private Focus() {}

    /**
     * Performs a single autofocus of the image.
     * <p>
     * For a handheld device, this property is not applicable.
     * @callbackresult Void
     * @access C0 - Writeable
     */
    public final Command<Void> autofocus() {
        // The result type is Void, so neither execute nor executeSync yields any data beyond
        // completing or reporting an error.
        return new Command<Void>() {
            @Override
            public boolean isAvailable() {
                return nativeAutofocusIsAvailable();
            }

            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                nativeAutofocusExecute(onReceived, onError);
            }

            @Override
            public Void executeSync() {
                return nativeAutofocusExecuteSync();
            }
        };
    }

    /**
     * Get/set the auto focus mode for a camera with a motorized lens.
     * <p>
     * NORMAL = 0,
     * CONTINUOUS = 1
     * <p>
     * @unit None
     * @access C2 - Read/writeable
     */
    public final Property<AutoFocusMode> mode() {
        // Each call returns a new wrapper, and set and setSync pass the enum constant itself to
        // native code with no conversion to a number in Java.
        return new PropertyNonsubscribable<AutoFocusMode>() {
            @Override
            public boolean isAvailable() {
                return nativeFocusModeIsAvailable();
            }

            @Override
            public void get(OnReceived<AutoFocusMode> onReceived, OnRemoteError onError) {
                nativeFocusModeGet(onReceived, onError);
            }

            @Override
            public AutoFocusMode getSync() {
                return nativeFocusModeGetSync();
            }

            @Override
            public void set(AutoFocusMode value, OnCompletion onCompletion, OnRemoteError onError) {
                // The asynchronous set reports through onCompletion or onError, while setSync
                // returns an ErrorCode, so callers of the blocking form must check that value
                // themselves.
                nativeFocusModeSet(value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(AutoFocusMode value) {
                return nativeFocusModeSetSync(value);
            }
        };
    }


    /**
     * Get/set the focus distance in favor of being close, far away or tracking of scene content.
     * Only used by handheld devices.
     * <p>
     * @unit None
     * @access C2 - Read/writeable
     */
    public final Property<Distance> distance() {
        // Same get and set pattern as mode, bound to the distance native methods.
        return new PropertyNonsubscribable<Distance>() {
            @Override
            public boolean isAvailable() {
                return nativeFocusDistanceIsAvailable();
            }

            @Override
            public void get(OnReceived<Distance> onReceived, OnRemoteError onError) {
                nativeFocusDistanceGet(onReceived, onError);
            }

            @Override
            public Distance getSync() {
                return nativeFocusDistanceGetSync();
            }

            @Override
            public void set(Distance value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeFocusDistanceSet(value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(Distance value) {
                return nativeFocusDistanceSetSync(value);
            }
        };
    }

    /**
     * Get/set the focus calculation method. Only used by handheld devices.
     * <p>
     * @unit None
     * @access C2 - Read/writeable
     */
    public final Property<CalculationMethod> calculationMethod() {
        // Same pattern again for the calculation method; another setting would follow this shape
        // of five overrides backed by five native declarations.
        return new PropertyNonsubscribable<CalculationMethod>() {
            @Override
            public boolean isAvailable() {
                return nativeFocusCalculationMethodIsAvailable();
            }

            @Override
            public void get(OnReceived<CalculationMethod> onReceived, OnRemoteError onError) {
                nativeFocusCalculationMethodGet(onReceived, onError);
            }

            @Override
            public CalculationMethod getSync() {
                return nativeFocusCalculationMethodGetSync();
            }

            @Override
            public void set(CalculationMethod value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeFocusCalculationMethodSet(value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(CalculationMethod value) {
                return nativeFocusCalculationMethodSetSync(value);
            }
        };
    }

    /**
     * The native entry points are grouped by feature: three for autofocus (availability, execute,
     * blocking execute) and five for each setting (availability, get, blocking get, set, blocking
     * set).
     */
    private native boolean nativeAutofocusIsAvailable();
    private native void nativeAutofocusExecute(OnReceived<Void> onReceived, OnRemoteError onError);
    private native Void nativeAutofocusExecuteSync();
    private native boolean nativeFocusModeIsAvailable();
    private native void nativeFocusModeGet(OnReceived<AutoFocusMode> onReceived, OnRemoteError onError);
    private native AutoFocusMode nativeFocusModeGetSync();
    private native void nativeFocusModeSet(AutoFocusMode value, OnCompletion onCompletion, OnRemoteError onError);
    private native ErrorCode nativeFocusModeSetSync(AutoFocusMode value);
    private native boolean nativeFocusDistanceIsAvailable();
    private native void nativeFocusDistanceGet(OnReceived<Distance> onReceived, OnRemoteError onError);
    private native Distance nativeFocusDistanceGetSync();
    private native void nativeFocusDistanceSet(Distance value, OnCompletion onCompletion, OnRemoteError onError);
    private native ErrorCode nativeFocusDistanceSetSync(Distance value);
    private native boolean nativeFocusCalculationMethodIsAvailable();
    private native void nativeFocusCalculationMethodGet(OnReceived<CalculationMethod> onReceived, OnRemoteError onError);
    private native CalculationMethod nativeFocusCalculationMethodGetSync();
    private native void nativeFocusCalculationMethodSet(CalculationMethod value, OnCompletion onCompletion, OnRemoteError onError);
    private native ErrorCode nativeFocusCalculationMethodSetSync(CalculationMethod value);
}
