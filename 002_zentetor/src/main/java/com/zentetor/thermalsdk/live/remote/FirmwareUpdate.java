/*
 * Drives a camera firmware update from Java through a subscribable status property, a command that
 * hands the package's file paths to native code, a cancel command, and two commands that reboot
 * the device into upgrade or operational mode. Every accessor returns a fresh anonymous wrapper
 * whose methods forward to private native methods. The only work done in Java is turning the file
 * list into an array. The two reboot commands share one native availability check and one pair of
 * native execute methods, and differ only in the boolean they pass.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The class is package-private, so only code in com.zentetor.thermalsdk.live.remote can name it.
 */
final class FirmwareUpdate {
    /**
     * These constants cross the native boundary as enum values, as the native status methods below
     * return and deliver Status directly.
     */
    public enum Status {
        INFO,
        FAILURE,
        SUCCESS,
        REBOOTING,
        START_WRITING_PACKAGE,
        DONE_WRITING_PACKAGE,
        FAILURE_WRITING_PACKAGE,
        START_EXECUTING_UPDATE,
        DONE_EXECUTING_UPDATE,
        FAILURE_INVALID_MODE,
        RETRY_WRITING_PACKAGE}

    @SuppressWarnings("unused") private Camera mCamera;

    /**
     * Private, so only this class can call new FirmwareUpdate().
     */
    private FirmwareUpdate() {}

    /**
     * Returns the update status.
     * <p>
     * @unit None
     * @access Read only
     */
    public Property<Status> updateStatus() {
        // The status is read-only: the wrapper offers get, getSync, subscribe and unsubscribe but
        // no setter.
        return new PropertyReadOnly<Status>() {
            @Override
            public boolean isAvailable() {
                return nativeUpdateStatusIsAvailable();
            }

            @Override
            public void get(OnReceived<Status> onReceived, OnRemoteError onError) {
                nativeUpdateStatusGet(onReceived, onError);
            }

            @Override
            public Status getSync() {
                return nativeUpdateStatusGetSync();
            }

            @Override
            public ErrorCode subscribe(OnReceived<Status> onUpdate) {

                return nativeUpdateStatusSubscribe(onUpdate);
            }

            @Override
            public void unsubscribe() {
                nativeUpdateStatusUnsubscribe();
            }
        };
    }

    /**
     * Starts the firmware update process.
     * <p>
     * @unit None
     * @access C0 - Writeable
     * @setparam firmwareUpdateFiles firmware_update_files Holds the files of the firmware package.
     */
    public Command1Arg<Void, List<String>> updateFirmware() {
        // Command1Arg carries the file list as its single argument, but the native methods take
        // String[], so both execute paths convert it first.
        return new Command1Arg<Void, List<String>>() {
            @Override
            public boolean isAvailable() {
                return nativeUpdateFirmwareIsAvailable();
            }

            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError, @NotNull List<String> firmwareUpdateFiles) {
                // toArray(new String[0]) lets the list allocate an array of its own size, so a
                // list of three paths gives a three-element String[] in list order. A null list
                // throws NullPointerException here, before any native call, and an empty list
                // passes an empty array through.
                String[] array = firmwareUpdateFiles.toArray(new String[0]);
                nativeUpdateFirmwareExecute(onReceived, onError, array);
            }

            @Override
            public Void executeSync(@NotNull List<String> firmwareUpdateFiles) {
                // Same conversion as the asynchronous path, so both paths hand native code
                // identical arrays for the same list.
                String[] array = firmwareUpdateFiles.toArray(new String[0]);
                return nativeUpdateFirmwareExecuteSync(array);
            }
        };
    }

    /**
     * Cancels the update process.
     * <p>
     * @unit None
     * @access C0 - Writeable
     */
    public final Command<Void> cancelUpdate() {
        // cancelUpdate takes no arguments and has its own native availability check, separate from
        // the one for updateFirmware.
        return new Command<Void>() {
            @Override
            public boolean isAvailable() {
                return nativeCancelUpdateIsAvailable();
            }

            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                nativeCancelUpdateExecute(onReceived, onError);
            }

            @Override
            public Void executeSync() {
                return nativeCancelUpdateExecuteSync();
            }
        };
    }

    /**
     * Reboots the camera into full firmware update mode.
     * <p>
     * @unit None
     * @access C0 - Writeable
     */
    public final Command<Void> rebootIntoUpgradeMode() {
        return new Command<Void>() {
            @Override
            public boolean isAvailable() {
                // The upgrade and operational reboots share this check, so they always report the
                // same availability.
                return nativeRebootDeviceIntoModeIsAvailable();
            }

            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                // true selects the upgrade-mode target in the shared native reboot method.
                nativeRebootDeviceIntoModeExecute(onReceived, onError, true);
            }

            @Override
            public Void executeSync() {
                return nativeRebootDeviceIntoModeExecuteSync(true);
            }
        };
    }

    /**
     * Reboots the camera into normal operational mode.
     * <p>
     * @unit None
     * @access C0 - Writeable
     */
    public final Command<Void> rebootIntoOperationalMode() {
        return new Command<Void>() {
            @Override
            public boolean isAvailable() {
                return nativeRebootDeviceIntoModeIsAvailable();
            }

            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                // false selects operational mode; this value is the only difference from
                // rebootIntoUpgradeMode.
                nativeRebootDeviceIntoModeExecute(onReceived, onError, false);
            }

            @Override
            public Void executeSync() {
                return nativeRebootDeviceIntoModeExecuteSync(false);
            }
        };
    }

    
    private native boolean nativeUpdateStatusIsAvailable();
    private native void nativeUpdateStatusGet(OnReceived<Status> onReceived, OnRemoteError onError);
    private native Status nativeUpdateStatusGetSync();
    private native ErrorCode nativeUpdateStatusSubscribe(OnReceived<Status> onUpdate);
    private native void nativeUpdateStatusUnsubscribe();
    private native boolean nativeUpdateFirmwareIsAvailable();
    private native void nativeUpdateFirmwareExecute(OnReceived<Void> onReceived, OnRemoteError onError, String[] firmwareUpdateFiles);
    private native Void nativeUpdateFirmwareExecuteSync(String[] firmwareUpdateFiles);
    private native boolean nativeCancelUpdateIsAvailable();
    private native void nativeCancelUpdateExecute(OnReceived<Void> onReceived, OnRemoteError onError);
    private native Void nativeCancelUpdateExecuteSync();
    /**
     * The upgrade parameter carries the reboot target: true from rebootIntoUpgradeMode and false
     * from rebootIntoOperationalMode.
     */
    private native boolean nativeRebootDeviceIntoModeIsAvailable();
    private native void nativeRebootDeviceIntoModeExecute(OnReceived<Void> onReceived, OnRemoteError onError, boolean upgrade);
    private native Void nativeRebootDeviceIntoModeExecuteSync(boolean upgrade);
}
