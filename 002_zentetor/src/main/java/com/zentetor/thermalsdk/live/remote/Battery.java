/*
 * Exposes two read-only battery values of a connected camera, the charge percentage and the
 * charging state, as Property objects whose operations forward to private native methods of this
 * instance. Each accessor builds a new anonymous PropertyReadOnly on every call. These wrappers
 * keep no state of their own, so wrappers from separate calls reach the same native methods. Each
 * value can be checked for availability, read through a callback or by blocking, and watched with
 * subscribe and unsubscribe.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

/**
 * Represents the battery and its charging state.
 */
public final class Battery {
    public enum ChargingState {
        DEVELOPER,
        NO_CHARGING,
        MANAGED_CHARGING,
        CHARGING_SMART_PHONE,
        FAULT,
        FAULT_HEAT,
        FAULT_BAD_CHARGER,
        CHARGING_SMART_PHONE_FAULT_HEAT,
        MANAGED_CHARGING_ONLY,
        CHARGING_SMART_PHONE_ONLY,
        BAD
    }

    @SuppressWarnings("unused") private Camera mCamera;

    /**
     * Private, so no other class can create a Battery with new.
     */
    private Battery() {}

    /**
     * Returns the percentage of battery left on the camera.
     * 
     * <p>
     * @unit None
     * @access Read only
     * @range 0 - 100
     */
    public final Property<Integer> percentage() {
        // A new wrapper is returned on each call, but since every method only delegates, reusing
        // one wrapper behaves the same as asking for a fresh one.
        return new PropertyReadOnly<Integer>() {
            @Override
            public boolean isAvailable() {
                return nativePercentageIsAvailable();
            }

            @Override
            public void get(OnReceived<Integer> onReceived, OnRemoteError onError) {
                nativePercentageGet(onReceived, onError);
            }

            @Override
            public Integer getSync() {
                return nativePercentageGetSync();
            }

            @Override
            public ErrorCode subscribe(OnReceived<Integer> onUpdate) {

                // The subscribe outcome comes back as a returned ErrorCode rather than through an
                // error handler as with get.
                return nativePercentageSubscribe(onUpdate);
            }

            @Override
            public void unsubscribe() {
                // unsubscribe takes no handler, so it cannot name which subscribed handler to
                // drop.
                nativePercentageUnsubscribe();
            }
        };
    }

    /**
     * Returns the battery charging state of the camera.
     * 
     * <p>
     * @unit None
     * @access Read only
     * @range DEVELOPER = 0,
     * NO_CHARGING = 1,
     * MANAGED_CHARGING = 2,
     * CHARGING_SMART_PHONE = 3,
     * FAULT = 4,
     * FAULT_HEAT = 5,
     * FAULT_BAD_CHARGER = 6,
     * CHARGING_SMART_PHONE_FAULT_HEAT = 7,
     * MANAGED_CHARGING_ONLY = 8,
     * CHARGING_SMART_PHONE_ONLY = 9,
     * BAD = 10
     *
     */
    public final Property<ChargingState> chargingState() {
        // Same delegation as percentage, typed to ChargingState so the native side returns enum
        // constants rather than raw numbers.
        return new PropertyReadOnly<ChargingState>() {
            @Override
            public boolean isAvailable() {
                return nativeChargingStateIsAvailable();
            }

            @Override
            public void get(OnReceived<ChargingState> onReceived, OnRemoteError onError) {
                nativeChargingStateGet(onReceived, onError);
            }

            @Override
            public ChargingState getSync() {
                return nativeChargingStateGetSync();
            }

            @Override
            public ErrorCode subscribe(OnReceived<ChargingState> onUpdate) {

                return nativeChargingStateSubscribe(onUpdate);
            }

            @Override
            public void unsubscribe() {
                nativeChargingStateUnsubscribe();
            }
        };
    }

    /**
     * Each property has five native entry points: availability, callback get, blocking get,
     * subscribe and unsubscribe; the wrappers above add nothing between the caller and these.
     */
    private native boolean nativePercentageIsAvailable();
    private native void nativePercentageGet(OnReceived<Integer> onReceived, OnRemoteError onError);
    private native Integer nativePercentageGetSync();
    private native ErrorCode nativePercentageSubscribe(OnReceived<Integer> onUpdate);
    private native void nativePercentageUnsubscribe();
    private native boolean nativeChargingStateIsAvailable();
    private native void nativeChargingStateGet(OnReceived<ChargingState> onReceived, OnRemoteError onError);
    private native ChargingState nativeChargingStateGetSync();
    private native ErrorCode nativeChargingStateSubscribe(OnReceived<ChargingState> onUpdate);
    private native void nativeChargingStateUnsubscribe();
}
