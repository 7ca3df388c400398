/*
 * Exposes the camera's fusion settings as property objects whose every operation is forwarded to a
 * private native method of this instance. Each public accessor builds a new anonymous property
 * object on every call, and that object keeps a reference to this controller, so all of its calls
 * reach the same native methods. Read-only values are built as PropertyNonsubscribableAndReadOnly
 * and writable ones as PropertyNonsubscribable. Only the active channel also adds subscribe and
 * unsubscribe. Asynchronous get and set report through callbacks, while getSync returns the value
 * and setSync returns an ErrorCode.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.utils.Pair;

import java.util.ArrayList;

/**
 * Handle for controlling the camera fusion
 */

public final class FusionController {

    /**
     * No method of this class reads or assigns this field.
     */
    private Camera mCamera;

    /**
     * Private, so no other class can construct a controller with new.
     */
    private FusionController() {

    }

    /**
     * The only property in this class that defines subscribe and unsubscribe; the other accessors
     * return types that omit them.
     */
    public final Property<ChannelType> activeChannel() {
        return new Property<ChannelType>() {
            @Override
            public boolean isAvailable() {
                return nativeActiveChannelIsAvailable();
            }

            public void get(OnReceived<ChannelType> onReceived, OnRemoteError onError) {
                nativeActiveChannelGet(onReceived, onError);
            }

            public ChannelType getSync() {
                return nativeActiveChannelGetSync();
            }

            public void set(ChannelType value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeActiveChannelSet(value, onCompletion, onError);
            }

            public ErrorCode setSync(ChannelType value) {
                return nativeActiveChannelSetSync(value);
            }

            // The callback goes straight to native code, and the ErrorCode returned there is
            // passed back unchanged.
            public ErrorCode subscribe(OnReceived<ChannelType> callback) {
                return nativeActiveChannelSubscribe(callback);
            }

            // Takes no argument, so it cannot name which callback to drop.
            public void unsubscribe() {
                nativeActiveChannelUnsubscribe();
            }
        };
    }

    /**
     * Declared as Property but built as the read-only, nonsubscribable variant, so only
     * isAvailable, get and getSync are defined here.
     */
    public final Property<ArrayList<DisplayMode>> validModes() {
        return new PropertyNonsubscribableAndReadOnly<ArrayList<DisplayMode>>() {
            @Override
            public boolean isAvailable() {
                return nativeValidModesIsAvailable();
            }

            public void get(OnReceived<ArrayList<DisplayMode>> onReceived, OnRemoteError onError) {
                nativeValidModesGet(onReceived, onError);
            }

            // The list object comes from native code and is returned without copying or filtering
            // on the Java side.
            public ArrayList<DisplayMode> getSync() {
                return nativeValidModesGetSync();
            }
        };
    }

    /**
     * Read-only flag, fetched through the same available/get/getSync trio as the other read-only
     * properties.
     */
    public final Property<Boolean> msxSupported() {
        return new PropertyNonsubscribableAndReadOnly<Boolean>() {
            @Override
            public boolean isAvailable() {
                return nativeMsxSupportedIsAvailable();
            }

            public void get(OnReceived<Boolean> onReceived, OnRemoteError onError) {
                nativeMsxSupportedGet(onReceived, onError);
            }

            // The native getter returns a primitive boolean, so the value is always boxed here and
            // never null; false comes back as Boolean.FALSE.
            public Boolean getSync() {
                return nativeMsxSupportedGetSync();
            }
        };
    }

    /**
     * Writable but not subscribable; the Rectangle object is handed to native code as is in both
     * directions.
     */
    public final Property<Rectangle> pipWindow() {
        return new PropertyNonsubscribable<Rectangle>() {
            @Override
            public boolean isAvailable() {
                return nativePipWindowIsAvailable();
            }

            public void get(OnReceived<Rectangle> onReceived, OnRemoteError onError) {
                nativePipWindowGet(onReceived, onError);
            }

            public Rectangle getSync() {
                return nativePipWindowGetSync();
            }

            public void set(Rectangle value, OnCompletion onCompletion, OnRemoteError onError) {
                nativePipWindowSet(value, onCompletion, onError);
            }

            public ErrorCode setSync(Rectangle value) {
                return nativePipWindowSetSync(value);
            }
        };
    }

    /**
     * Read-only flag, built like msxSupported.
     */
    public final Property<Boolean> fusionAlwaysOn() {
        return new PropertyNonsubscribableAndReadOnly<Boolean>() {
            @Override
            public boolean isAvailable() {
                return nativeFusionAlwaysOnIsAvailable();
            }

            public void get(OnReceived<Boolean> onReceived, OnRemoteError onError) {
                nativeFusionAlwaysOnGet(onReceived, onError);
            }

            public Boolean getSync() {
                // Boxed from the primitive boolean of the native getter, so it is never null.
                return nativeFusionAlwaysOnGetSync();
            }
        };
    }

    /**
     * Writable display mode; the value crosses to native code as a DisplayMode enum object.
     */
    public final Property<DisplayMode> displayMode() {
        return new PropertyNonsubscribable<DisplayMode>() {
            @Override
            public boolean isAvailable() {
                return nativeDisplayModeIsAvailable();
            }

            public void get(OnReceived<DisplayMode> onReceived, OnRemoteError onError) {
                nativeDisplayModeGet(onReceived, onError);
            }

            public DisplayMode getSync() {
                return nativeDisplayModeGetSync();
            }

            public void set(DisplayMode value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeDisplayModeSet(value, onCompletion, onError);
            }

            public ErrorCode setSync(DisplayMode value) {
                return nativeDisplayModeSetSync(value);
            }
        };
    }

    /**
     * Writable span level, passed to and from native code as a FusionSpanLevel enum object.
     */
    public final Property<FusionSpanLevel> fusionSpanLevel() {
        return new PropertyNonsubscribable<FusionSpanLevel>() {
            @Override
            public boolean isAvailable() {
                return nativeFusionSpanLevelIsAvailable();
            }

            public void get(OnReceived<FusionSpanLevel> onReceived, OnRemoteError onError) {
                nativeFusionSpanLevelGet(onReceived, onError);
            }

            public FusionSpanLevel getSync() {
                return nativeFusionSpanLevelGetSync();
            }

            public void set(FusionSpanLevel value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeFusionSpanLevelSet(value, onCompletion, onError);
            }

            public ErrorCode setSync(FusionSpanLevel value) {
                return nativeFusionSpanLevelSetSync(value);
            }
        };
    }

    /**
     * Both ThermalValue ends travel together as one Pair, so get returns them together and set
     * updates them in one call.
     */
    public final Property<Pair<ThermalValue,ThermalValue>> fusionTemperatureRange() {
        return new PropertyNonsubscribable<Pair<ThermalValue,ThermalValue>> () {
            @Override
            public boolean isAvailable() {
                return nativeFusionTemperatureRangeIsAvailable();
            }

            public void get(OnReceived<Pair<ThermalValue,ThermalValue>> onReceived, OnRemoteError onError) {
                nativeFusionTemperatureRangeGet(onReceived, onError);
            }

            public Pair<ThermalValue,ThermalValue> getSync() {
                return nativeFusionTemperatureRangeGetSync();
            }

            public void set(Pair<ThermalValue,ThermalValue> value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeFusionTemperatureRangeSet(value, onCompletion, onError);
            }

            public ErrorCode setSync(Pair<ThermalValue,ThermalValue> value) {
                return nativeFusionTemperatureRangeSetSync(value);
            }
        };
    }

    /**
     * Unlike the other writable properties, the native side works on a primitive double, so values
     * are boxed and unboxed in this wrapper.
     */
    public final Property<Double> distance() {
        return new PropertyNonsubscribable<Double>() {
            @Override
            public boolean isAvailable() {
                return nativeDistanceIsAvailable();
            }

            public void get(OnReceived<Double> onReceived, OnRemoteError onError) {
                nativeDistanceGet(onReceived, onError);
            }

            public Double getSync() {
                // The native result is a primitive double boxed here; for example, 2.5 comes back
                // as a Double of 2.5 and never as null.
                return nativeDistanceGetSync();
            }

            public void set(Double value, OnCompletion onCompletion, OnRemoteError onError) {
                // The value is unboxed to double for the native call, so a null value throws
                // NullPointerException before native code runs, and neither onCompletion nor
                // onError is called.
                nativeDistanceSet(value, onCompletion, onError);
            }

            public ErrorCode setSync(Double value) {
                // A null value throws NullPointerException at the unboxing instead of returning an
                // ErrorCode.
                return nativeDistanceSetSync(value);
            }
        };
    }

    /**
     * Channel choices, returned by getSync or the callbacks and accepted by set for activeChannel.
     */
    public enum ChannelType {
        IR,
        VISUAL,
        FUSION
    }

    /**
     * Display mode values, used by displayMode and returned as a list by validModes.
     */
    public enum DisplayMode {
        NONE,
        FUSION,
        PIP,
        MSX,
        DIGITAL,
        DIFF,
        BLENDING
    }

    /**
     * Span level values for fusionSpanLevel; its IR constant is unrelated to ChannelType.IR
     * because they belong to different enums.
     */
    public enum FusionSpanLevel {
        DC,
        IR,
        THERMAL_FUSION
    }

    /**
     * Native bindings behind the properties above, grouped by property; each property has
     * IsAvailable, Get and GetSync methods, writable ones add Set and SetSync, and only the active
     * channel adds Subscribe and Unsubscribe.
     */
    private native boolean nativeActiveChannelIsAvailable();

    private native void nativeActiveChannelGet(OnReceived<ChannelType> onReceived, OnRemoteError onError);

    private native ChannelType nativeActiveChannelGetSync();

    private native void nativeActiveChannelSet(ChannelType value, OnCompletion onCompletion, OnRemoteError  onError);

    private native ErrorCode nativeActiveChannelSetSync(ChannelType value);

    private native ErrorCode nativeActiveChannelSubscribe(OnReceived<ChannelType> onReceived);

    private native void nativeActiveChannelUnsubscribe();

    private native boolean nativeValidModesIsAvailable();

    private native void nativeValidModesGet(OnReceived<ArrayList<DisplayMode>> onReceived, OnRemoteError onError);

    private native ArrayList<DisplayMode> nativeValidModesGetSync();

    private native boolean nativeMsxSupportedIsAvailable();

    private native void nativeMsxSupportedGet(OnReceived<Boolean> onReceived, OnRemoteError onError);

    /**
     * Returns a primitive, which the msxSupported getter boxes.
     */
    private native boolean nativeMsxSupportedGetSync();

    private native boolean nativePipWindowIsAvailable();

    private native void nativePipWindowGet(OnReceived<Rectangle> onReceived, OnRemoteError onError);

    private native Rectangle nativePipWindowGetSync();

    private native void nativePipWindowSet(Rectangle value, OnCompletion onCompletion, OnRemoteError  onError);

    private native ErrorCode nativePipWindowSetSync(Rectangle value);

    private native boolean nativeFusionAlwaysOnIsAvailable();

    private native void nativeFusionAlwaysOnGet(OnReceived<Boolean> onReceived, OnRemoteError onError);

    /**
     * Returns a primitive, which the fusionAlwaysOn getter boxes.
     */
    private native boolean nativeFusionAlwaysOnGetSync();

    private native boolean nativeDisplayModeIsAvailable();

    private native void nativeDisplayModeGet(OnReceived<DisplayMode> onReceived, OnRemoteError onError);

    private native DisplayMode nativeDisplayModeGetSync();

    private native void nativeDisplayModeSet(DisplayMode value, OnCompletion onCompletion, OnRemoteError  onError);

    private native ErrorCode nativeDisplayModeSetSync(DisplayMode value);

    private native boolean nativeFusionSpanLevelIsAvailable();

    private native void nativeFusionSpanLevelGet(OnReceived<FusionSpanLevel> onReceived, OnRemoteError onError);

    private native FusionSpanLevel nativeFusionSpanLevelGetSync();

    private native void nativeFusionSpanLevelSet(FusionSpanLevel value, OnCompletion onCompletion, OnRemoteError  onError);

    private native ErrorCode nativeFusionSpanLevelSetSync(FusionSpanLevel value);

    private native boolean nativeFusionTemperatureRangeIsAvailable();

    private native void nativeFusionTemperatureRangeGet(OnReceived<Pair<ThermalValue,ThermalValue>> onReceived, OnRemoteError onError);

    private native Pair<ThermalValue,ThermalValue> nativeFusionTemperatureRangeGetSync();

    private native void nativeFusionTemperatureRangeSet(Pair<ThermalValue,ThermalValue> value, OnCompletion onCompletion, OnRemoteError  onError);

    private native ErrorCode nativeFusionTemperatureRangeSetSync(Pair<ThermalValue,ThermalValue> value);

    private native boolean nativeDistanceIsAvailable();

    private native void nativeDistanceGet(OnReceived<Double> onReceived, OnRemoteError onError);

    /**
     * Primitive double forms; the distance property wrapper converts between these and Double.
     */
    private native double nativeDistanceGetSync();

    private native void nativeDistanceSet(double value, OnCompletion onCompletion, OnRemoteError  onError);

    private native ErrorCode nativeDistanceSetSync(double value);
}
