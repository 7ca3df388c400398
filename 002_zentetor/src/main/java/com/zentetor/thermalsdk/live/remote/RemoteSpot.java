/*
 * Exposes a single measurement spot on a remote camera through two properties: a read-only
 * temperature value and a writable position. Both forward every operation to a private native
 * method together with the id inherited from RemoteShape. A new property is built on each accessor
 * call, and nothing is cached in Java, so every read reaches native code. All native methods here
 * take the id as their first argument, followed by values and callbacks.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

/**
 * A remote spot.
 */
public class RemoteSpot extends RemoteShape {

    // To avoid instantiations from application code
    private RemoteSpot() {

    }

    /**
     * Fixed per class: SPOT is returned whatever the id or remote state.
     */
    @Override
    protected RemoteMeasurementType getType() { return RemoteMeasurementType.SPOT; }

    /**
     * Retrieves the current temperature value of the spot.
     */
    public final Property<ThermalValue> value() {
        // Built on the read-only base, so only availability and the two getters are provided here;
        // no setter is defined for the temperature.
        return new PropertyNonsubscribableAndReadOnly<ThermalValue>() {

            @Override
            public boolean isAvailable() {
                return nativeValueIsAvailable(id);
            }

            @Override
            public void get(@androidx.annotation.NonNull OnReceived<ThermalValue> onReceived, @androidx.annotation.NonNull OnRemoteError onError) {
                // Callbacks go straight to native code; the method itself produces no result.
                nativeValueGet(id, onReceived, onError);
            }

            @Override
            public ThermalValue getSync() {
                return nativeValueGetSync(id);
            }
        };
    }

    /**
     * Retrieves/Sets the position of this measurement spot.
     */
    public final Property<Point> position() {
        // Writable, so both setters are overridden as well. Like the value property, it reads the
        // id field each time a method runs, not when the property is created.
        return new PropertyNonsubscribable<Point>() {

            @Override
            public boolean isAvailable() {
                return nativePositionIsAvailable(id);
            }

            @Override
            public void get(@androidx.annotation.NonNull OnReceived<Point> onReceived, @androidx.annotation.NonNull OnRemoteError onError) {
                nativePositionGet(id, onReceived, onError);
            }

            @Override
            public Point getSync() {
                return nativePositionGetSync(id);
            }

            @Override
            public void set(@androidx.annotation.NonNull Point value, @androidx.annotation.NonNull OnCompletion onCompletion, @androidx.annotation.NonNull OnRemoteError onError) {
                // Asynchronous write; completion or failure is reported only through the two
                // callbacks passed along unchanged.
                nativePositionSet(id, value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(@androidx.annotation.NonNull Point value) {
                // Blocking write; the native ErrorCode is returned without being inspected.
                return nativePositionSetSync(id, value);
            }
        };
    }

    /**
     * Native counterparts of the two properties. Parameter order is id, then value if any, then
     * callbacks, and each call above follows it.
     */
    private native boolean nativeValueIsAvailable(int id);
    private native void nativeValueGet(int id, OnReceived<ThermalValue> onReceived, OnRemoteError onError);
    private native ThermalValue nativeValueGetSync(int id);

    private native boolean nativePositionIsAvailable(int id);
    private native void nativePositionGet(int id, OnReceived<Point> onReceived, OnRemoteError onError);
    private native Point nativePositionGetSync(int id);
    private native void nativePositionSet(int id, Point value, OnCompletion onCompletion, OnRemoteError onError);
    private native ErrorCode nativePositionSetSync(int id, Point value);

}
