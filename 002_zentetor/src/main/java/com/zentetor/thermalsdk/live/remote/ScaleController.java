/*
 * Exposes the scale settings of a remote camera as property objects, and each of their operations
 * goes straight to a native method on this instance. Each accessor builds a fresh anonymous
 * adapter per call and keeps no Java-side state, so every read comes from the native layer. Only
 * autoAdjust overrides subscribe and unsubscribe; min, max and active are built as nonsubscribable
 * properties. min and max convert between ThermalValue and a raw Kelvin double at the native
 * boundary, while the boolean properties pass their values through with unboxing.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.live.Camera;

/**
 * Control the scale.
 */
@SuppressWarnings("unused")
public final class ScaleController {
    private Camera mCamera;

    /**
     * Control the scale.
     */
    private ScaleController() {}

    /**
     * Returns a new adapter on each call. Adapters from separate calls share the same native
     * methods, so unsubscribing through either one reaches the same nativeAutoAdjustUnsubscribe on
     * this instance.
     */
    public final Property<Boolean> autoAdjust() {
        return new Property<Boolean>() {
            @Override
            public boolean isAvailable() {
                return nativeAutoAdjustIsAvailable();
            }

            @Override
            public void get(OnReceived<Boolean> onReceived, OnRemoteError onError) {
                nativeAutoAdjustGet(onReceived, onError);
            }

            @Override
            public Boolean getSync() {
                return nativeAutoAdjustGetSync();
            }

            @Override
            public void set(Boolean value, OnCompletion onCompletion, OnRemoteError onError) {
                // Unboxes with booleanValue(), so a null value throws NullPointerException before
                // the native layer is reached; setSync below behaves the same way.
                nativeAutoAdjustSet(value.booleanValue(), onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(Boolean value) {
                return nativeAutoAdjustSetSync(value.booleanValue());
            }

            @Override
            public ErrorCode subscribe(OnReceived<Boolean> onReceived) {
                // The result of registration comes back as a returned ErrorCode rather than
                // through an OnRemoteError callback, unlike get and set.
                return nativeAutoAdjustSubscribe(onReceived);
            }

            @Override
            public void unsubscribe() {
                nativeAutoAdjustUnsubscribe();
            }
        };
    }

    native private boolean nativeAutoAdjustIsAvailable();
    native private void nativeAutoAdjustGet(OnReceived<Boolean> onReceived, OnRemoteError onError);
    native private boolean nativeAutoAdjustGetSync();
    native private void nativeAutoAdjustSet(boolean value, OnCompletion onCompletion, OnRemoteError onError);
    native private ErrorCode nativeAutoAdjustSetSync(boolean value);
    native private ErrorCode nativeAutoAdjustSubscribe(OnReceived<Boolean> onReceived);
    native private void nativeAutoAdjustUnsubscribe();

    /**
     * Exposes the lower scale bound as a ThermalValue. The native side sees only a double, which
     * this adapter treats as Kelvin in both directions.
     */
    public final Property<ThermalValue> min() {
        return new PropertyNonsubscribable<ThermalValue>() {
            @Override
            public boolean isAvailable() {
                return nativeMinIsAvailable();
            }

            @Override
            public void get(OnReceived<ThermalValue> onReceivedCallback, OnRemoteError onError) {
                // The native callback yields a bare double, so it is wrapped here before it
                // reaches the caller: a native result of 300.0 is delivered as a ThermalValue of
                // 300.0 in KELVIN. onError is handed over unwrapped.
                nativeMinGet(doubleResult -> onReceivedCallback.onReceived(new ThermalValue(doubleResult, TemperatureUnit.KELVIN)), onError);
            }

            @Override
            public ThermalValue getSync() {
                return new ThermalValue(nativeMinGetSync(), TemperatureUnit.KELVIN);
            }

            @Override
            public void set(ThermalValue value, OnCompletion onCompletion, OnRemoteError onError) {
                // Sends the value field of asKelvin(), which matches the unit that get and getSync
                // assume for native results.
                nativeMinSet(value.asKelvin().value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(ThermalValue value) {
                return nativeMinSetSync(value.asKelvin().value);
            }
        };
    }

    native private boolean nativeMinIsAvailable();
    native private void nativeMinGet(OnReceived<Double> onReceived, OnRemoteError onError);
    native private double nativeMinGetSync();
    native private void nativeMinSet(double value, OnCompletion onCompletion, OnRemoteError onError);
    native private ErrorCode nativeMinSetSync(double value);

    /**
     * Mirrors min() for the upper bound, with the same KELVIN wrapping on reads and the same
     * asKelvin() step on writes.
     */
    public final Property<ThermalValue> max() {
        return new PropertyNonsubscribable<ThermalValue>() {
            @Override
            public boolean isAvailable() {
                return nativeMaxIsAvailable();
            }

            @Override
            public void get(OnReceived<ThermalValue> onReceivedCallback, OnRemoteError onError) {
                nativeMaxGet(doubleResult -> onReceivedCallback.onReceived(new ThermalValue(doubleResult, TemperatureUnit.KELVIN)), onError);
            }

            @Override
            public ThermalValue getSync() {
                return new ThermalValue(nativeMaxGetSync(), TemperatureUnit.KELVIN);
            }

            @Override
            public void set(ThermalValue value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeMaxSet(value.asKelvin().value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(ThermalValue value) {
                return nativeMaxSetSync(value.asKelvin().value);
            }
        };
    }

    native private boolean nativeMaxIsAvailable();
    native private void nativeMaxGet(OnReceived<Double> onReceived, OnRemoteError onError);
    native private double nativeMaxGetSync();
    native private void nativeMaxSet(double value, OnCompletion onCompletion, OnRemoteError onError);
    native private ErrorCode nativeMaxSetSync(double value);

    /**
     * Boolean flag without a subscribe override; its setters pass the boxed value straight to a
     * primitive boolean parameter.
     */
    public final Property<Boolean> active() {
        return new PropertyNonsubscribable<Boolean>() {
            @Override
            public boolean isAvailable() {
                return nativeActiveIsAvailable();
            }

            @Override
            public void get(OnReceived<Boolean> onReceived, OnRemoteError onError) {
                nativeActiveGet(onReceived, onError);
            }

            @Override
            public Boolean getSync() {
                return nativeActiveGetSync();
            }

            @Override
            public void set(Boolean value, OnCompletion onCompletion, OnRemoteError onError) {
                // Auto-unboxing here means a null value throws NullPointerException, just like the
                // explicit booleanValue() call in autoAdjust.
                nativeActiveSet(value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(Boolean value) {
                return nativeActiveSetSync(value);
            }
        };
    }

    native private boolean nativeActiveIsAvailable();
    native private void nativeActiveGet(OnReceived<Boolean> onReceived, OnRemoteError onError);
    native private boolean nativeActiveGetSync();
    native private void nativeActiveSet(boolean value, OnCompletion onCompletion, OnRemoteError onError);
    native private ErrorCode nativeActiveSetSync(boolean value);
}
