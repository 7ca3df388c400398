package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

/**
 * Performs calibrations and returns the current state of a device.
 */
public final class Calibration {
    public enum ShutterState {
        INVALID,
        OFF,
        ON,
        NUC,
        BAD,
        UNKNOWN
    }

    /**
     * The per-constant comments number INVALID as 0 through UNKNOWN as 7, matching declaration
     * order. Keep that order when adding states.
     */
    public enum NucState {
        /** 0: invalid */
        INVALID,
        /** 1: progress */
        PROGRESS,
        /** 2: valid rad */
        VALID_RAD,
        /** 3: valid img */
        VALID_IMG,
        /** 4: desired */
        DESIRED,
        /** 5: rad approx */
        RAD_APPROX,
        /** 6: bad */
        BAD,
        /** 7: unknown */
        UNKNOWN}

    /**
     * Nothing in this class reads or writes mCamera. The annotation only silences the unused-field
     * warning.
     */
    @SuppressWarnings("unused") private Camera mCamera;

    private Calibration() {}


    /**
     * Performs a Non Uniform Correction (NUC) of the image.
     * <p>
     * The method initiates a partial or full NUC calibration depending on the thermographic image
     * and data available.
     *
     * @callbackresult Void;
     * @access C0 - Writeable
     */
    public final Command<Void> nuc() {
        // Each call returns a new stateless wrapper over this object's native NUC methods.
        // executeSync blocks until the result or an error comes back, as Command specifies.
        return new Command<Void>() {
            @Override
            public boolean isAvailable() {
                return nativeNucIsAvailable();
            }

            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                nativeNucExecute(onReceived, onError);
            }

            @Override
            public Void executeSync() {
                return nativeNucExecuteSync();
            }
        };
    }

    /**
     * Returns the calibration status of the device.
     * <p>
     * @unit None
     * @access Read only
     * @range INVALID
     * PROGRESS
     * VALID_RAD
     * VALID_IMG
     * DESIRED
     * RAD_APPROX
     * BAD
     * UNKNOWN
     */
    public final native Property<NucState> nucState();



    /**
     * Get or set the time interval (in 30 millisecond ticks) to perform automatic NUC
     * calibrations. Set and get are only supported for engineering use.
     * <p>
     * 0 is Never
     * <p>
     * 18001 is once every 9 minutes
     * <p>
     * @unit 30 millisecond ticks
     * @access C2 - Read/writeable
     * @range 1 - 65535 Automatic NUC interval. 0 - Disable, stop automatic NUCs.
     */
    public final Property<Integer> nucInterval() {
        // The interval is counted in 30 ms ticks. For example, 18000 ticks × 30 ms = 540 s, the
        // nine minutes quoted above. The maximum of 65535 ticks is about 1966 s, roughly 32.8
        // minutes. A value of 0 stops automatic NUCs. No range check happens here, so values reach
        // native code as given.
        return new PropertyNonsubscribable<Integer>() {
            @Override
            public boolean isAvailable() {
                return nativeNucIntervalIsAvailable();
            }

            @Override
            public void get(OnReceived<Integer> onReceived, OnRemoteError onError) {
                nativeNucIntervalGet(onReceived, onError);
            }

            @Override
            public Integer getSync() {
                // The native result is a primitive int that is boxed on return, so getSync never
                // yields null.
                return nativeNucIntervalGetSync();
            }

            @Override
            public void set(Integer value, OnCompletion onCompletion, OnRemoteError onError) {
                // The native side takes a primitive int, so value is unboxed here. A null Integer
                // throws NullPointerException before any native call.
                nativeNucIntervalSet(value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(Integer value) {
                // This is unboxed the same way as set, so null throws NullPointerException here.
                return nativeNucIntervalSetSync(value);
            }
        };
    }

    /**
     * Returns the current state of the shutter.
     * <p>
     * @unit None
     * @access Read only
     * @range INVALID
     * OFF
     * ON
     * NUC
     * BAD
     * UNKNOWN
     */
    public final Property<ShutterState> shutterState() {
        return new PropertyReadOnly<ShutterState>() {
            @Override
            public boolean isAvailable() {
                return nativeShutterStateIsAvailable();
            }

            @Override
            public void get(OnReceived<ShutterState> onReceived, OnRemoteError onError) {
                nativeShutterStateGet(onReceived, onError);
            }

            @Override
            public ShutterState getSync() {
                return nativeShutterStateGetSync();
            }

            @Override
            public ErrorCode subscribe(OnReceived<ShutterState> onUpdate) {

                return nativeShutterStateSubscribe(onUpdate);
            }

            @Override
            public void unsubscribe() {
                // No callback or handle is passed, so the native side decides which shutter-state
                // subscription stops.
                nativeShutterStateUnsubscribe();
            }
        };
    }

    private native boolean nativeNucIsAvailable();
    private native void nativeNucExecute(OnReceived<Void> onReceived, OnRemoteError onError);
    private native Void nativeNucExecuteSync();
    private native boolean nativeNucStateIsAvailable();
    private native void nativeNucStateGet(OnReceived<NucState> onReceived, OnRemoteError onError);
    private native NucState nativeNucStateGetSync();
    private native ErrorCode nativeNucStateSubscribe(OnReceived<NucState> onUpdate);
    private native void nativeNucStateUnsubscribe();
    private native boolean nativeNucIntervalIsAvailable();
    private native void nativeNucIntervalGet(OnReceived<Integer> onReceived, OnRemoteError onError);
    private native int nativeNucIntervalGetSync();
    private native void nativeNucIntervalSet(int value, OnCompletion onCompletion, OnRemoteError onError);
    private native ErrorCode nativeNucIntervalSetSync(int value);
    private native boolean nativeShutterStateIsAvailable();
    private native void nativeShutterStateGet(OnReceived<ShutterState> onReceived, OnRemoteError onError);
    private native ShutterState nativeShutterStateGetSync();
    private native ErrorCode nativeShutterStateSubscribe(OnReceived<ShutterState> onUpdate);
    private native void nativeShutterStateUnsubscribe();
}
