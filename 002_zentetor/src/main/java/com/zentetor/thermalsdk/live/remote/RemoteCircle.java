/*
 * Presents one circular measurement on the camera as Property objects tied to the shape's id, each
 * forwarding its calls to a native method of this class. The circle's geometry, marker switch and
 * calculation mask can be read and written. Marker positions and temperature values are read-only
 * and come from two shared factories that pass a marker or value type along with the id. None of
 * these properties can be subscribed to, and every accessor call returns a new object.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.Circle;
import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

import java.util.Arrays;
import java.util.List;

public class RemoteCircle extends RemoteShape {
    /**
     * Private to avoid user allocation.
     */
    private RemoteCircle() {
    }

    /**
     * Reports this shape's kind as CIRCLE through the method it overrides from RemoteShape.
     */
    @Override protected RemoteMeasurementType getType() {
        return RemoteMeasurementType.CIRCLE;
    }

    /**
     * The shape definition of the circle such as size and position of the circle.
     */
    public Property<Circle> shape() {
        // id is read from the enclosing shape at every call rather than copied when the property
        // is made, so the property uses whatever id the shape holds at that moment.
        return new PropertyNonsubscribable<Circle>() {
            @Override public boolean isAvailable() {
                return nativeShapeIsAvailable(id);
            }

            @Override public void get(OnReceived<Circle> onReceived, OnRemoteError onError) {
                nativeShapeGet(onReceived, onError, id);
            }

            @Override public Circle getSync() {
                return nativeShapeGetSync(id);
            }

            @Override public void set(Circle value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeShapeSet(value, onCompletion, onError, id);
            }

            @Override public ErrorCode setSync(Circle value) {
                return nativeShapeSetSync(value, id);
            }
        };
    }

    /**
     * The position of the hot spot marker (if applicable).
     * The position is exposed via a read only property.
     */
    public Property<Point> hotSpotPosition() {
        // Hot and cold spot positions share one factory and differ only in the MarkerType handed
        // to native code.
        return markerPosition(MarkerType.HOT_SPOT);
    }

    /**
     * The position of the cold spot marker (if applicable).
     * The position is exposed via a read only property.
     */
    public Property<Point> coldSpotPosition() {
        return markerPosition(MarkerType.COLD_SPOT);
    }

    /**
     * The hot spot value (if applicable) is exposed via a read only property.
     */
    public Property<ThermalValue> hotSpotValue() {
        // The hot spot maps to MeasurementValueType.MAX and the cold spot to MIN; the average
        // below uses the same factory with AVERAGE.
        return markerValue(MeasurementValueType.MAX);
    }

    /**
     * The cold spot value (if applicable) is exposed via a read only property.
     */
    public Property<ThermalValue> coldSpotValue() {
        return markerValue(MeasurementValueType.MIN);
    }

    /**
     * The average temperature value in the measured area.
     * Exposed via a read only property.
     */
    public Property<ThermalValue> averageTemperatureValue() {
        return markerValue(MeasurementValueType.AVERAGE);
    }

    /**
     * Enable and disable markers.
     */
    public Property<Boolean> markersActive() {
        return new PropertyNonsubscribable<Boolean>() {
            @Override public boolean isAvailable() {
                return nativeMarkersActiveIsAvailable(id);
            }

            @Override public void get(OnReceived<Boolean> onReceived, OnRemoteError onError) {
                nativeMarkersActiveGet(onReceived, onError, id);
            }

            @Override public Boolean getSync() {
                // The native getter returns a primitive boolean, which is boxed here, so getSync
                // never yields null.
                return nativeMarkersActiveGetSync(id);
            }

            @Override public void set(Boolean value, OnCompletion onCompletion, OnRemoteError onError) {
                // Here and in setSync, value is unboxed for the native call, so passing null
                // throws NullPointerException before any native code runs.
                nativeMarkersActiveSet(value, onCompletion, onError, id);
            }

            @Override public ErrorCode setSync(Boolean value) {
                return nativeMarkersActiveSetSync(value, id);
            }
        };
    }

    /**
     * markerType is final so the anonymous property can capture it and pass it on every call. The
     * returned property rejects set, setSync, subscribe and unsubscribe with
     * UnsupportedOperationException.
     */
    private Property<Point> markerPosition(final MarkerType markerType) {
        return new PropertyNonsubscribableAndReadOnly<Point>() {
            @Override public boolean isAvailable() {
                return nativeMarkerPositionIsAvailable(id, markerType);
            }

            @Override public void get(OnReceived<Point> onReceived, OnRemoteError onError) {
                nativeMarkerPositionGet(onReceived, onError, id, markerType);
            }

            @Override public Point getSync() {
                return nativeMarkerPositionGetSync(id, markerType);
            }
        };
    }

    /**
     * Follows the same pattern as markerPosition but is keyed by a MeasurementValueType. For
     * example, hotSpotValue() builds it with MAX, so each get asks native code for this circle's
     * MAX value.
     */
    private Property<ThermalValue> markerValue(final MeasurementValueType valueType) {
        return new PropertyNonsubscribableAndReadOnly<ThermalValue>() {
            @Override public boolean isAvailable() {
                return nativeMarkerValueIsAvailable(id, valueType);
            }

            @Override public void get(OnReceived<ThermalValue> onReceived, OnRemoteError onError) {
                nativeMarkerValueGet(onReceived, onError, id, valueType);
            }

            @Override public ThermalValue getSync() {
                return nativeMarkerValueGetSync(id, valueType);
            }
        };
    }

    /**
     * Native code exchanges the mask as an array while callers see a List, so each method here
     * converts between the two. The calc-mask natives take id first, unlike the other natives in
     * this class.
     */
    public final Property<List<MeasurementCalcMask>> calcMask() {
        return new PropertyNonsubscribable<List<MeasurementCalcMask>>() {
            @Override public boolean isAvailable() {
                return nativeCalcMaskIsAvailable(id);
            }

            @Override public void get(OnReceived<List<MeasurementCalcMask>> onReceived, OnRemoteError onError) {
                // The caller's callback is wrapped so the delivered array becomes a fixed-size
                // List backed by that array. For example, two masks reach onReceived as a
                // two-element List whose add and remove throw UnsupportedOperationException.
                OnReceived<MeasurementCalcMask[]> onReceivedLocal = result -> onReceived.onReceived(Arrays.asList(result));
                nativeCalcMaskGet(id, onReceivedLocal, onError);
            }

            @Override public List<MeasurementCalcMask> getSync() {
                return Arrays.asList(nativeCalcMaskGetSync(id));
            }

            @Override public void set(List<MeasurementCalcMask> value, OnCompletion onCompletion, OnRemoteError onError) {
                // toArray with a zero-length array allocates a new array sized to the list, so an
                // empty list sends an empty array; a null list throws NullPointerException here.
                nativeCalcMaskSet(id, value.toArray(new MeasurementCalcMask[0]), onCompletion, onError);
            }

            @Override public ErrorCode setSync(List<MeasurementCalcMask> value) {
                return nativeCalcMaskSetSync(id, value.toArray(new MeasurementCalcMask[0]));
            }
        };
    }

    //==============================================
    // Native Methods
    //==============================================

    private native boolean nativeShapeIsAvailable(int id);
    /**
     * Every native outside the calc-mask group receives id after its value and callbacks, and the
     * marker natives then add the MarkerType or MeasurementValueType.
     */
    private native void nativeShapeGet(OnReceived<Circle> onReceived, OnRemoteError onError, int id);
    private native Circle nativeShapeGetSync(int id);
    private native void nativeShapeSet(Circle value, OnCompletion onCompletion, OnRemoteError onError, int id);
    private native ErrorCode nativeShapeSetSync(Circle value, int id);

    private native boolean nativeMarkersActiveIsAvailable(int id);
    private native void nativeMarkersActiveGet(OnReceived<Boolean> onReceived, OnRemoteError onError, int id);
    private native boolean nativeMarkersActiveGetSync(int id);
    private native void nativeMarkersActiveSet(boolean value, OnCompletion onCompletion, OnRemoteError onError, int id);
    private native ErrorCode nativeMarkersActiveSetSync(boolean value, int id);

    private native boolean nativeMarkerPositionIsAvailable(int id, MarkerType markerType);
    private native void nativeMarkerPositionGet(OnReceived<Point> onReceived, OnRemoteError onError, int id, MarkerType markerType);
    private native Point nativeMarkerPositionGetSync(int id, MarkerType markerType);

    private native boolean nativeMarkerValueIsAvailable(int id, MeasurementValueType valueType);
    private native void nativeMarkerValueGet(OnReceived<ThermalValue> onReceived, OnRemoteError onError, int id, MeasurementValueType valueType);
    private native ThermalValue nativeMarkerValueGetSync(int id, MeasurementValueType valueType);

    private native boolean nativeCalcMaskIsAvailable(int id);
    /**
     * This callback gets a raw array, which the wrapper in calcMask().get converts to a List.
     */
    private native void nativeCalcMaskGet(int id, OnReceived<MeasurementCalcMask[]> onReceived, OnRemoteError onError);
    private native MeasurementCalcMask[] nativeCalcMaskGetSync(int id);
    private native void nativeCalcMaskSet(int id, MeasurementCalcMask[] values, OnCompletion onCompletion, OnRemoteError onError);
    private native ErrorCode nativeCalcMaskSetSync(int id, MeasurementCalcMask[] values);
}
