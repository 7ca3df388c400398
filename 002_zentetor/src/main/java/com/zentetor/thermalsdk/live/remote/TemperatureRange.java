/*
 * Exposes the temperature ranges of a remote camera: a read-only list of ThermalValue pairs, and a
 * selected index that can be read, written and subscribed to. Each accessor returns a new
 * anonymous adapter that forwards every call to a native method on this instance and keeps no
 * Java-side copy of the list or the index. Native code hands back the list already built as an
 * ArrayList of Pair objects.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.utils.Pair;

import java.util.ArrayList;

/**
 * Control the temperature ranges.
 */
@SuppressWarnings("unused")
public final class TemperatureRange {
    private Camera mCamera;

    /**
     * Control the temperature ranges.
     */
    private TemperatureRange() {}

    /**
     * Read-only and nonsubscribable: the adapter has no set and no subscribe override.
     */
    public final Property<ArrayList<Pair<ThermalValue, ThermalValue>>> ranges() {
        return new PropertyNonsubscribableAndReadOnly<ArrayList<Pair<ThermalValue, ThermalValue>>>() {
            @Override
            public boolean isAvailable() {
                return nativeTemperatureRangesIsAvailable();
            }

            @Override
            public void get(OnReceived<ArrayList<Pair<ThermalValue, ThermalValue>>> onReceived, OnRemoteError onError) {
                nativeTemperatureRangesGet(onReceived, onError);
            }

            @Override
            public ArrayList<Pair<ThermalValue, ThermalValue>> getSync() {
                return nativeTemperatureRangesGetSync();
            }
        };
    }

    native private boolean nativeTemperatureRangesIsAvailable();
    native private void nativeTemperatureRangesGet(OnReceived<ArrayList<Pair<ThermalValue, ThermalValue>>> onReceived,
                                                   OnRemoteError onError);
    native private ArrayList<Pair<ThermalValue, ThermalValue>> nativeTemperatureRangesGetSync();

    /**
     * The only property in this class that overrides set, subscribe and unsubscribe.
     */
    public final Property<Integer> selectedIndex() {
        return new Property<Integer>() {
            @Override
            public boolean isAvailable() {
                return nativeSelectedIndexIsAvailable();
            }

            @Override
            public void get(OnReceived<Integer> onReceived, OnRemoteError onError) {
                nativeSelectedIndexGet(onReceived, onError);
            }

            @Override
            public Integer getSync() {
                return nativeSelectedIndexGetSync();
            }

            @Override
            public void set(Integer value, OnCompletion onCompletion, OnRemoteError onError) {
                // The Integer is auto-unboxed to the int parameter of nativeSelectedIndexSet, so a
                // null value throws NullPointerException before native code is reached; setSync
                // behaves the same way.
                nativeSelectedIndexSet(value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(Integer value) {
                return nativeSelectedIndexSetSync(value);
            }

            @Override
            public ErrorCode subscribe(OnReceived<Integer> onReceived) {
                return nativeSelectedIndexSubscribe(onReceived);
            }

            @Override
            public void unsubscribe() {
                nativeSelectedIndexUnsubscribe();
            }
        };
    }

    native private boolean nativeSelectedIndexIsAvailable();
    native private void nativeSelectedIndexGet(OnReceived<Integer> onReceived, OnRemoteError onError);
    /**
     * The native getter returns a boxed Integer, while the native setters take a primitive int.
     */
    native private Integer nativeSelectedIndexGetSync();
    native private void nativeSelectedIndexSet(int value, OnCompletion onCompletion, OnRemoteError onError);
    native private ErrorCode nativeSelectedIndexSetSync(int value);
    native private ErrorCode nativeSelectedIndexSubscribe(OnReceived<Integer> onReceived);
    native private void nativeSelectedIndexUnsubscribe();

}
