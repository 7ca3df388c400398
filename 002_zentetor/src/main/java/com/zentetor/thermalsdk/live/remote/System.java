/*
 * Groups the general controls of a remote camera: whether the system is up, its clock and
 * time-zone name, a Wi-Fi SSID change, reboot and factory reset. Readable settings are returned as
 * properties and one-shot actions as commands. Each of these is a fresh anonymous adapter whose
 * methods forward directly to a native method on this instance. None of the adapters here
 * overrides subscribe. Because the class is named System, code in this package that writes System
 * refers to this class rather than java.lang.System.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;

/**
 * General controls of the remote camera.
 */
@SuppressWarnings("unused")
public final class System {
    private Camera mCamera;

    /**
     * General controls of the remote camera.
     */
    private System() {}

    /**
     * Read-only and nonsubscribable, so the adapter provides only the availability check, get and
     * getSync.
     */
    public final Property<Boolean> isSystemUp() {
        return new PropertyNonsubscribableAndReadOnly<Boolean>() {
            @Override
            public boolean isAvailable() {
                return nativeIsSystemUpIsAvailable();
            }

            @Override
            public void get(OnReceived<Boolean> onReceived, OnRemoteError onError) {
                nativeIsSystemUpGet(onReceived, onError);
            }

            @Override
            public Boolean getSync() {
                return nativeIsSystemUpGetSync();
            }
        };
    }

    native private boolean nativeIsSystemUpIsAvailable();
    native private void nativeIsSystemUpGet(OnReceived<Boolean> onReceived, OnRemoteError onError);
    native private boolean nativeIsSystemUpGetSync();

    /**
     * LocalDateTime has no import, so it resolves to the type of that name in this package, not
     * java.time.LocalDateTime. Values pass to and from native code as that object, without
     * conversion in Java.
     */
    public final Property<LocalDateTime> time() {
        return new PropertyNonsubscribable<LocalDateTime>() {
            @Override
            public boolean isAvailable() {
                return nativeTimeIsAvailable();
            }

            @Override
            public void get(OnReceived<LocalDateTime> onReceived, OnRemoteError onError) {
                nativeTimeGet(onReceived, onError);
            }

            @Override
            public LocalDateTime getSync() {
                return nativeTimeGetSync();
            }

            @Override
            public void set(LocalDateTime value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeTimeSet(value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(LocalDateTime value) {
                return nativeTimeSetSync(value);
            }
        };
    }

    native private boolean nativeTimeIsAvailable();
    native private void nativeTimeGet(OnReceived<LocalDateTime> onReceived, OnRemoteError onError);
    native private LocalDateTime nativeTimeGetSync();
    native private void nativeTimeSet(LocalDateTime value, OnCompletion onCompletion, OnRemoteError onError);
    native private ErrorCode nativeTimeSetSync(LocalDateTime value);

    /**
     * Time-zone name as a plain string, passed unchanged in both directions.
     */
    public final Property<String> timeZoneName() {
        return new PropertyNonsubscribable<String>() {
            @Override
            public boolean isAvailable() {
                return nativeTimeZoneNameIsAvailable();
            }

            @Override
            public void get(OnReceived<String> onReceived, OnRemoteError onError) {
                nativeTimeZoneNameGet(onReceived, onError);
            }

            @Override
            public String getSync() {
                return nativeTimeZoneNameGetSync();
            }

            @Override
            public void set(String value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeTimeZoneNameSet(value, onCompletion, onError);
            }

            @Override
            public ErrorCode setSync(String value) {
                return nativeTimeZoneNameSetSync(value);
            }
        };
    }

    native private boolean nativeTimeZoneNameIsAvailable();
    native private void nativeTimeZoneNameGet(OnReceived<String> onReceived, OnRemoteError onError);
    native private String nativeTimeZoneNameGetSync();
    native private void nativeTimeZoneNameSet(String value, OnCompletion onCompletion, OnRemoteError onError);
    native private ErrorCode nativeTimeZoneNameSetSync(String value);

    /**
     * Modelled as a one-argument command rather than a property, so the SSID can be changed but
     * not read through this object.
     */
    public final Command1Arg<Void, String> wifiSsid() {
        return new Command1Arg<Void, String>() {
            @Override
            public boolean isAvailable() {
                return nativeWifiSsidIsAvailable();
            }

            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError, String newSsid) {
                // The new SSID is the last parameter, after the callbacks, which is the order the
                // Command1Arg override signature fixes for execute.
                nativeWifiSsidExecute(onReceived, onError, newSsid);
            }

            @Override
            public Void executeSync(String newSsid) {
                return nativeWifiSsidExecuteSync(newSsid);
            }
        };
    }

    native private boolean nativeWifiSsidIsAvailable();
    native private void nativeWifiSsidExecute(OnReceived<Void> onReceived, OnRemoteError onError, String newSsid);
    native private Void nativeWifiSsidExecuteSync(String newSsid);

    /**
     * Takes no argument and yields Void, so success reaches onReceived, or returns from
     * executeSync, with no value other than null.
     */
    public final Command<Void> reboot() {
        return new Command<Void>() {
            @Override
            public boolean isAvailable() {
                return nativeRebootIsAvailable();
            }

            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                nativeRebootExecute(onReceived, onError);
            }

            @Override
            public Void executeSync() {
                return nativeRebootExecuteSync();
            }
        };
    }

    native private boolean nativeRebootIsAvailable();
    native private void nativeRebootExecute(OnReceived<Void> onReceived, OnRemoteError onError);
    /**
     * Returns the boxed Void type, not void, because executeSync must produce a value of the
     * command's result type.
     */
    native private Void nativeRebootExecuteSync();

    /**
     * Shaped like reboot, with its own availability check and native calls but the same Void
     * result.
     */
    public final Command<Void> factoryReset() {
        return new Command<Void>() {
            @Override
            public boolean isAvailable() {
                return nativeFactoryResetIsAvailable();
            }

            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                nativeFactoryResetExecute(onReceived, onError);
            }

            @Override
            public Void executeSync() {
                return nativeFactoryResetExecuteSync();
            }
        };
    }

    native private boolean nativeFactoryResetIsAvailable();
    native private void nativeFactoryResetExecute(OnReceived<Void> onReceived, OnRemoteError onError);
    native private Void nativeFactoryResetExecuteSync();


}
