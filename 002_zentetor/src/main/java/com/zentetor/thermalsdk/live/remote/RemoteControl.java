package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.live.CameraInformation;

import org.jetbrains.annotations.Nullable;

/**
 * Class to remotely control the camera.
 */
@SuppressWarnings("JniMissingFunction")
public final class RemoteControl {

    /**
     * Do NOT call or allocate the constructor from the outside.
     * Instead, access an pre-allocated object through other facilities and objects.
     */
    private RemoteControl() {
        // do not instantiate
    }

    /**
     * Get this camera's battery.
     */
    @Nullable public native Battery getBattery();

    /**
     * Get this camera's storage.
     */
    @Nullable public native Storage getStorage();

    /**
     * Get this camera's calibration.
     */
    @Nullable public native Calibration getCalibration();

    /**
     * Get this camera's system.
     */
    @Nullable public native System getSystem();

    /**
     * Get this camera's Temperature Range.
     */
    @Nullable public native TemperatureRange getTemperatureRange();

    /**
     * Get this camera's Focus.
     */
    @Nullable public native Focus getFocus();

    /**
     * Get this camera's Scale controller.
     */
    @Nullable public native ScaleController getScaleController();

    /**
     * Get this camera's Overlay controller.
     */
    @Nullable public native Overlay getOverlay();

    /**
     * Get this camera's Palette controller.
     */
    @Nullable public native PaletteController getPaletteController();

    /**
     * Get this camera's Fusion controller.
     */
    @Nullable public native FusionController getFusionController();

    /**
     * Get this camera's Measurements controller.
     */
    @Nullable public native MeasurementsController getMeasurementsController();

    /**
     * Internal:
     * Get this camera's Isotherms controller.
     */
    @Nullable native IsothermsController getIsothermsController();

    /**
     * Get this camera's Firmware updater.
     */
    @Nullable  private native FirmwareUpdate getFirmwareUpdate();

    /**
     * Get a read-only Property for the Camera Information.
     */
    public final Property<CameraInformation> cameraInformation() {
        // Read-only and not subscribable. set, setSync, subscribe and unsubscribe throw
        // UnsupportedOperationException.
        return new PropertyNonsubscribableAndReadOnly<CameraInformation>() {
            @Override public boolean isAvailable() {
                return nativeCameraInformationIsAvailable();
            }

            @Override public void get(OnReceived<CameraInformation> onReceived, OnRemoteError onError) {
                nativeCameraInformationGet(onReceived, onError);
            }

            @Override public CameraInformation getSync() {
                return nativeCameraInformationGetSync();
            }
        };
    }

    /**
     * Get a subscribable Property to monitor the state of the camera.
     */
    public final Property<CameraState> cameraState() {
        // This is the only property in this class that supports subscription. It is read-only, so
        // set and setSync still throw.
        return new PropertyReadOnly<CameraState>() {
            @Override public boolean isAvailable() {
                return nativeCameraStateIsAvailable();
            }

            @Override public void get(OnReceived<CameraState> onReceived, OnRemoteError onError) {
                nativeCameraStateGet(onReceived, onError);
            }

            @Override public CameraState getSync() {
                return nativeCameraStateGetSync();
            }

            // The outcome of subscribing is reported through the returned ErrorCode, not through
            // an exception.
            @Override public ErrorCode subscribe(OnReceived<CameraState> onReceived) {
                return nativeCameraStateSubscribe(onReceived);
            }

            @Override public void unsubscribe() {
                nativeCameraStateUnsubscribe();
            }
        };
    }

    /**
     * Control or monitor the on/off state of the laser (if applicable).
     */
    public final Property<Boolean> laserOn() {
        // Not subscribable. Reads and writes both go straight to native code.
        return new PropertyNonsubscribable<Boolean>() {
            @Override public boolean isAvailable() {
                return nativeLaserOnIsAvailable();
            }

            @Override public void get(OnReceived<Boolean> onReceived, OnRemoteError onError) {
                nativeLaserOnGet(onReceived, onError);
            }

            @Override public Boolean getSync() {
                // The native method returns a Boolean object here, unlike the primitive used in
                // RemoteCircle.markersActive, so nothing is unboxed on this path.
                return nativeLaserOnGetSync();
            }

            @Override public void set(Boolean value, OnCompletion onCompletion, OnRemoteError onError) {
                // The Boolean is unboxed for the native boolean parameter, so passing null throws
                // NullPointerException.
                nativeLaserOnSet(value, onCompletion, onError);
            }

            @Override public ErrorCode setSync(Boolean value) {
                return nativeLaserOnSetSync(value);
            }
        };
    }

    //==============================================
    // Native Method Wrappers
    //==============================================

    private native boolean nativeCameraInformationIsAvailable();
    private native void nativeCameraInformationGet(OnReceived<CameraInformation> onReceived, OnRemoteError onError);
    private native CameraInformation nativeCameraInformationGetSync();

    private native boolean nativeCameraStateIsAvailable();
    private native void nativeCameraStateGet(OnReceived<CameraState> onReceived, OnRemoteError onError);
    private native CameraState nativeCameraStateGetSync();
    private native ErrorCode nativeCameraStateSubscribe(OnReceived<CameraState> onReceived);
    private native void nativeCameraStateUnsubscribe();

    private native boolean nativeLaserOnIsAvailable();
    private native void nativeLaserOnGet(OnReceived<Boolean> onReceived, OnRemoteError onError);
    private native Boolean nativeLaserOnGetSync();
    private native void nativeLaserOnSet(final boolean value, OnCompletion onCompletion, final OnRemoteError onError);
    private native ErrorCode nativeLaserOnSetSync(final boolean value);

    //==============================================
    // Fields
    //==============================================
    private Camera mCamera;
}
