/*
 * Exposes a line measurement on a connected camera as a set of Property objects. Each property
 * forwards its availability check, asynchronous get/set and blocking get/set to a private native
 * method, passing along the id inherited from RemoteShape. The shape, the markers' active state
 * and the calculation mask are writable. The hot and cold spot positions and the max, min and
 * average values are read-only, built by two shared factories that take a marker type or a value
 * type. Every accessor builds a fresh anonymous property on each call, and nothing is cached in
 * Java, so each read reaches the native layer.
 */
package com.zentetor.thermalsdk.live.remote;

import androidx.annotation.NonNull;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.Line;
import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

import java.util.Arrays;
import java.util.List;

/**
 * A remote line.
 */
public class RemoteLine extends RemoteShape {

    // To avoid instantiations from application code
    private RemoteLine() {

    }

    /**
     * Answers the abstract hook from RemoteShape with a fixed constant that never depends on the
     * id or on remote state.
     */
    @Override
    protected RemoteMeasurementType getType() { return RemoteMeasurementType.LINE; }

    /**
     * Retrieves the shape.
     */
    public Property<Line> shape() {
        // A new anonymous property is created on every call. Its methods read the enclosing
        // shape's id field when they run, not when the property is created, so a property obtained
        // earlier follows any later change to id.
        return new PropertyNonsubscribable<Line>() {

            @Override
            public boolean isAvailable() {
                return nativeShapeIsAvailable(id);
            }

            @Override
            public void get(@NonNull OnReceived<Line> onReceived, @NonNull OnRemoteError onError) {
                // Both callbacks are handed to the native call unchanged; no result or error
                // passes through Java code on this path.
                nativeShapeGet(onReceived, onError, id);
            }

            @Override
            public Line getSync() {
                // Blocking read; whatever Line the native call returns is passed straight back,
                // with no null check or copy here.
                return nativeShapeGetSync(id);
            }

            @Override
            public void set(@NonNull Line value, @NonNull OnCompletion onCompletion, @NonNull OnRemoteError onError) {
                nativeShapeSet(value, onCompletion, onError, id);
            }

            @Override
            public ErrorCode setSync(@NonNull Line value) {
                // The native ErrorCode is returned as is; nothing here inspects it or retries.
                return nativeShapeSetSync(value, id);
            }
        };
    }

    /**
     * Retrieves position of the "hot spot" marker.
     */
    public Property<Point> hotSpotPosition() {
        // Positions are selected by MarkerType, while the matching values below use
        // MeasurementValueType: the hot spot pairs with MAX and the cold spot with MIN.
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
        return markerValue(MeasurementValueType.MAX);
    }

    /**
     * Retrieves value of the "cold spot" marker.
     */
    public Property<ThermalValue> coldSpotValue() {
        return markerValue(MeasurementValueType.MIN);
    }

    /**
     * Retrieves average temperature value of the line.
     */
    public Property<ThermalValue> averageTemperatureValue() {
        // AVERAGE has no marker position counterpart; only its value is exposed, through the same
        // read-only factory as the min and max.
        return markerValue(MeasurementValueType.AVERAGE);
    }

    /**
     * Access to the active state of the markers.
     */
    public Property<Boolean> markersActive() {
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
                // The native method returns a primitive boolean that is autoboxed, so getSync here
                // never yields null.
                return nativeMarkersActiveGetSync(id);
            }

            @Override
            public void set(@NonNull Boolean value, @NonNull OnCompletion onCompletion, @NonNull OnRemoteError onError) {
                // The Boolean is auto-unboxed to match the native boolean parameter, so a null
                // value would throw NullPointerException in Java before any native call, whatever
                // the annotation says.
                nativeMarkersActiveSet(value, onCompletion, onError, id);
            }

            @Override
            public ErrorCode setSync(@NonNull Boolean value) {
                return nativeMarkersActiveSetSync(value, id);
            }
        };
    }

    /**
     * Shared by hotSpotPosition and coldSpotPosition. markerType is captured as a final parameter
     * and sent with the id on every call. Only isAvailable, get and getSync are overridden, so no
     * setter is defined here.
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
     * Shared by the three value accessors. valueType picks MAX, MIN or AVERAGE and stays fixed for
     * the life of the returned property.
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
                // The native layer delivers an array, so this adapter wraps it with Arrays.asList
                // before calling the caller's callback. The resulting list is fixed-size and
                // backed by that array, so add or remove on it throw
                // UnsupportedOperationException.
                final OnReceived<MeasurementCalcMask[]> onReceivedLocal = result -> onReceived.onReceived(Arrays.asList(result));
                nativeCalcMaskGet(id, onReceivedLocal, onError);
            }

            @Override
            public List<MeasurementCalcMask> getSync() {
                // Same array-to-list wrapping on the blocking path; a null array from the native
                // call would make Arrays.asList throw NullPointerException.
                return Arrays.asList(nativeCalcMaskGetSync(id));
            }

            @Override
            public void set(@NonNull List<MeasurementCalcMask> value, @NonNull OnCompletion onCompletion, @NonNull OnRemoteError onError) {
                // toArray with a zero-length template allocates an array of exactly the list's
                // size, so an empty list is sent as an empty array. Here the id comes first,
                // unlike in the shape and marker calls.
                nativeCalcMaskSet(
                        id,
                        value.toArray(new MeasurementCalcMask[0]),
                        onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(@NonNull List<MeasurementCalcMask> value) {
                // Same list-to-array conversion as the asynchronous setter; the native ErrorCode
                // is returned unchanged.
                return nativeCalcMaskSetSync(id,
                        value.toArray(new MeasurementCalcMask[0]));
            }
        };
    }

    /**
     * Native counterparts of the properties above. Parameter order differs between groups:
     * callbacks come before the id for shape, markers and marker position/value, while the id
     * comes first for the mask. Each call site above follows its declaration exactly.
     */
    private native boolean nativeShapeIsAvailable(int id);
    private native void nativeShapeGet(OnReceived<Line> onReceived, OnRemoteError onRemoteError, int id);
    private native Line nativeShapeGetSync(int id);
    private native void nativeShapeSet(Line shape, OnCompletion onCompletion, OnRemoteError onRemoteError, int id);
    private native ErrorCode nativeShapeSetSync(@NonNull Line value, int id);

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
     * The callback type here is the array form; the list conversion happens in the Java adapter,
     * not on the native side.
     */
    private native void nativeCalcMaskGet(int id, OnReceived<MeasurementCalcMask[]> onReceived, OnRemoteError onRemoteError);
    private native MeasurementCalcMask[] nativeCalcMaskGetSync(int id);
    private native void nativeCalcMaskSet(int id, MeasurementCalcMask[] mask, OnCompletion onCompletion, OnRemoteError onRemoteError);
    private native ErrorCode nativeCalcMaskSetSync(int id, MeasurementCalcMask[] mask);
}
