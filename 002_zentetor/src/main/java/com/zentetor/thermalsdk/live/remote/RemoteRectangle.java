/*
 * Exposes a rectangle measurement on a connected camera as Property objects, each a thin wrapper
 * that sends the inherited id to a matching private native method. The rectangle itself, the
 * markers' active flag and the calculation mask support both reading and writing, asynchronously
 * or blocking. Hot and cold spot positions and max, min and average temperatures are read-only and
 * come from two private factories keyed by a marker or value type. Nothing is cached: every
 * accessor call returns a new property, and every property method calls into native code. Lists of
 * calculation masks are turned into arrays on the way in and back into lists on the way out.
 */
package com.zentetor.thermalsdk.live.remote;

import androidx.annotation.NonNull;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.ThermalValue;

import java.util.Arrays;
import java.util.List;

/**
 * A remote rectangle.
 */
public class RemoteRectangle extends RemoteShape {

    // To avoid instantiations from application code
    private RemoteRectangle() {

    }

    /**
     * Fixed per class: RECTANGLE is returned regardless of id or remote state.
     */
    @Override
    protected RemoteMeasurementType getType() { return RemoteMeasurementType.RECTANGLE; }

    /**
     * Retrieves the shape.
     */
    public Property<Rectangle> shape() {
        // Each call yields a new anonymous property that reads the enclosing id field at the
        // moment one of its methods runs, so a previously obtained property tracks any later
        // change to id.
        return new PropertyNonsubscribable<Rectangle>() {

            @Override
            public boolean isAvailable() {
                return nativeShapeIsAvailable(id);
            }

            @Override
            public void get(@NonNull OnReceived<Rectangle> onReceived, @NonNull OnRemoteError onError) {
                // The caller's callbacks are passed to native code unchanged; this method returns
                // at once and does no work of its own.
                nativeShapeGet(onReceived, onError, id);
            }

            @Override
            public Rectangle getSync() {
                // Blocking read; the Rectangle from the native call is returned without any null
                // check or copy.
                return nativeShapeGetSync(id);
            }

            @Override
            public void set(@NonNull Rectangle value, @NonNull OnCompletion onCompletion, @NonNull OnRemoteError onError) {
                nativeShapeSet(value, onCompletion, onError, id);
            }

            @Override
            public ErrorCode setSync(@NonNull Rectangle value) {
                // Blocking write; the ErrorCode from native code is handed back unchanged for the
                // caller to check.
                return nativeShapeSetSync(value, id);
            }
        };
    }

    /**
     * Retrieves position of the "hot spot" marker.
     */
    public Property<Point> hotSpotPosition() {
        // Positions use MarkerType, whereas the values further down use MeasurementValueType; the
        // hot spot corresponds to MAX and the cold spot to MIN.
        return markerPosition(MarkerType.HOT_SPOT);
    }

    /**
     * Retrieves position of the "cold spot" marker.
     */
    public Property<Point> coldSpotPosition() {
        return markerPosition(MarkerType.COLD_SPOT);
    }

    /**
     * Retrieves value of the "hot spot" marker.
     */
    public Property<ThermalValue> hotSpotValue() {
        // Reuses the value factory with MAX; the same factory serves MIN and AVERAGE, so they
        // differ only in this argument.
        return markerValue(MeasurementValueType.MAX);
    }

    /**
     * Retrieves value of the "cold spot" marker.
     */
    public Property<ThermalValue> coldSpotValue() {
        return markerValue(MeasurementValueType.MIN);
    }

    /**
     * Retrieves average temperature value of the rectangle.
     */
    public Property<ThermalValue> averageTemperatureValue() {
        // Unlike the hot and cold spots, the average has a value but no position accessor.
        return markerValue(MeasurementValueType.AVERAGE);
    }

    /**
     * Access to the active state of the markers.
     */
    public Property<Boolean> markersActive() {
        // Writable property, so all five methods are overridden, each forwarding the id along with
        // its arguments.
        return new PropertyNonsubscribable<Boolean>() {

            @Override
            public boolean isAvailable() {
                return nativeMarkersActiveIsAvailable(id);
            }

            @Override
            public void get(@NonNull OnReceived<Boolean> onReceived, @NonNull OnRemoteError onError) {
                nativeMarkersActiveGet(onReceived, onError, id);
            }

            @Override
            public Boolean getSync() {
                // The primitive boolean from native code is autoboxed, so this never returns null.
                return nativeMarkersActiveGetSync(id);
            }

            @Override
            public void set(@NonNull Boolean value, @NonNull OnCompletion onCompletion, @NonNull OnRemoteError onError) {
                // Auto-unboxing the Boolean for the native boolean parameter means a null value
                // throws NullPointerException in Java before the native call is reached.
                nativeMarkersActiveSet(value, onCompletion, onError, id);
            }

            @Override
            public ErrorCode setSync(@NonNull Boolean value) {
                return nativeMarkersActiveSetSync(value, id);
            }
        };
    }

    /**
     * Used for both spot positions. The final markerType is captured by the anonymous class and
     * sent on every call. No setter is overridden here, matching its read-only base.
     */
    private Property<Point> markerPosition(final MarkerType markerType) {
        return new PropertyNonsubscribableAndReadOnly<Point>() {

            @Override
            public boolean isAvailable() {
                return nativeMarkerPositionIsAvailable(id, markerType);
            }

            @Override
            public void get(@NonNull OnReceived<Point> onReceived, @NonNull OnRemoteError onError) {
                nativeMarkerPositionGet(onReceived, onError, id, markerType);
            }

            @Override
            public Point getSync() {
                return nativeMarkerPositionGetSync(id, markerType);
            }
        };
    }

    /**
     * Used for the three temperature values. valueType is captured once and stays fixed for each
     * returned property.
     */
    private Property<ThermalValue> markerValue(final MeasurementValueType valueType) {
        return new PropertyNonsubscribableAndReadOnly<ThermalValue>() {

            @Override
            public boolean isAvailable() {
                return nativeMarkerValueIsAvailable(id, valueType);
            }

            @Override
            public void get(@NonNull OnReceived<ThermalValue> onReceived, @NonNull OnRemoteError onError) {
                nativeMarkerValueGet(onReceived, onError, id, valueType);
            }

            @Override
            public ThermalValue getSync() {
                return nativeMarkerValueGetSync(id, valueType);
            }
        };
    }

    /**
     * The calculation mask to use when performing measurements on the remote shape.
     * @return the mask
     */
    public final Property<List<MeasurementCalcMask>> calcMask() {
        return new PropertyNonsubscribable<List<MeasurementCalcMask>>() {

            @Override
            public boolean isAvailable() {
                return nativeCalcMaskIsAvailable(id);
            }

            @Override
            public void get(@NonNull OnReceived<List<MeasurementCalcMask>> onReceived, @NonNull OnRemoteError onError) {
                // Adapts the native array result to the List-typed callback via Arrays.asList. The
                // list is fixed-size and writes through to the array, so add or remove on it throw
                // UnsupportedOperationException.
                final OnReceived<MeasurementCalcMask[]> onReceivedLocal = result -> onReceived.onReceived(Arrays.asList(result));
                nativeCalcMaskGet(id, onReceivedLocal, onError);
            }

            @Override
            public List<MeasurementCalcMask> getSync() {
                // Blocking counterpart of the same wrapping; a null array from native code would
                // make Arrays.asList throw NullPointerException.
                return Arrays.asList(nativeCalcMaskGetSync(id));
            }

            @Override
            public void set(@NonNull List<MeasurementCalcMask> value, @NonNull OnCompletion onCompletion, @NonNull OnRemoteError onError) {
                // The list is copied into an array of exactly its size before crossing to native
                // code, and an empty list becomes an empty array. The id leads the argument list
                // for the mask methods.
                nativeCalcMaskSet(
                        id,
                        value.toArray(new MeasurementCalcMask[0]),
                        onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(@NonNull List<MeasurementCalcMask> value) {
                // Same conversion as the asynchronous setter; the result is the native ErrorCode
                // unchanged.
                return nativeCalcMaskSetSync(id,
                        value.toArray(new MeasurementCalcMask[0]));
            }
        };
    }

    /**
     * Native counterparts of the properties above. Shape, marker and marker position/value methods
     * take callbacks before the id, while the mask methods take the id first. Every Java call site
     * matches its declaration's order.
     */
    private native boolean nativeShapeIsAvailable(int id);
    private native void nativeShapeGet(OnReceived<Rectangle> onReceived, OnRemoteError onRemoteError, int id);
    private native Rectangle nativeShapeGetSync(int id);
    private native void nativeShapeSet(Rectangle shape, OnCompletion onCompletion, OnRemoteError onRemoteError, int id);
    private native ErrorCode nativeShapeSetSync(@NonNull Rectangle value, int id);

    private native boolean nativeMarkersActiveIsAvailable(int id);
    private native void nativeMarkersActiveGet(OnReceived<Boolean> onReceived, OnRemoteError onRemoteError, int id);
    private native boolean nativeMarkersActiveGetSync(int id);
    private native void nativeMarkersActiveSet(boolean active, OnCompletion onCompletion, OnRemoteError onRemoteError, int id);
    private native ErrorCode nativeMarkersActiveSetSync(boolean active, int id);

    //Marker position
    private native boolean nativeMarkerPositionIsAvailable(int id, MarkerType markerType);
    private native void nativeMarkerPositionGet(OnReceived<Point> onReceived, OnRemoteError onRemoteError, int id, MarkerType markerType);
    private native Point nativeMarkerPositionGetSync(int id, MarkerType markerType);

    //Marker value
    private native boolean nativeMarkerValueIsAvailable(int id, MeasurementValueType valueType);
    private native void nativeMarkerValueGet(OnReceived<ThermalValue> onReceived, OnRemoteError onRemoteError, int id, MeasurementValueType valueType);
    private native ThermalValue nativeMarkerValueGetSync(int id, MeasurementValueType valueType);

    //CalcMask
    private native boolean nativeCalcMaskIsAvailable(int id);
    /**
     * Delivers an array; conversion to a List happens only in the Java adapter above.
     */
    private native void nativeCalcMaskGet(int id, OnReceived<MeasurementCalcMask[]> onReceived, OnRemoteError onRemoteError);
    private native MeasurementCalcMask[] nativeCalcMaskGetSync(int id);
    private native void nativeCalcMaskSet(int id, MeasurementCalcMask[] mask, OnCompletion onCompletion, OnRemoteError onRemoteError);
    private native ErrorCode nativeCalcMaskSetSync(int id, MeasurementCalcMask[] mask);
}
