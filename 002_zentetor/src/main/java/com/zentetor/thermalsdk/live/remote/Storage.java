/*
 * Gives access to images stored on a remote camera. It offers a read-only, subscribable view of
 * the last stored image and two snapshot commands: one returns a StoredImage and the other writes
 * to local paths. Each adapter is created anew on every accessor call and forwards each operation
 * to a native method of this instance. The local-file snapshot derives a second path for the
 * visual image before it calls native code, and it shares its availability check with the plain
 * snapshot.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.utils.FileUtils;

/**
 * Control storage of images on the device.
 */
@SuppressWarnings("unused")
public final class Storage {
    private Camera mCamera;

    /**
     * Control storage of images on the device.
     */
    private Storage() {}

    /**
     * Read-only: the adapter offers get, getSync, subscribe and unsubscribe, but no setters.
     */
    public final Property<StoredImage> lastStoredImage() {
        return new PropertyReadOnly<StoredImage>() {
            @Override
            public boolean isAvailable() {
                return nativeLastStoredImageIsAvailable();
            }

            @Override
            public void get(OnReceived<StoredImage> onReceived, OnRemoteError onError) {
                nativeLastStoredImageGet(onReceived, onError);
            }

            @Override
            public StoredImage getSync() {
                return nativeLastStoredImageGetSync();
            }

            @Override
            public ErrorCode subscribe(OnReceived<StoredImage> onReceived) {
                return nativeLastStoredImageSubscribe(onReceived);
            }

            @Override
            public void unsubscribe() {
                nativeLastStoredImageUnsubscribe();
            }
        };
    }

    native private boolean nativeLastStoredImageIsAvailable();
    native private void nativeLastStoredImageGet(OnReceived<StoredImage> onReceived, OnRemoteError onError);
    native private StoredImage nativeLastStoredImageGetSync();
    native private ErrorCode nativeLastStoredImageSubscribe(OnReceived<StoredImage> onReceived);
    native private void nativeLastStoredImageUnsubscribe();

    public final Command<StoredImage> snapshot() {
        return new Command<StoredImage>() {
            @Override
            public boolean isAvailable() {
                return nativeSnapshotIsAvailable();
            }

            @Override
            public void execute(OnReceived<StoredImage> onReceived, OnRemoteError onError) {
                nativeSnapshotExecute(onReceived, onError);
            }

            @Override
            public StoredImage executeSync() {
                return nativeSnapshotExecuteSync();
            }
        };
    }

    native private boolean nativeSnapshotIsAvailable();
    native private void nativeSnapshotExecute(OnReceived<StoredImage> onReceived, OnRemoteError onError);
    native private StoredImage nativeSnapshotExecuteSync();


    public final Command1Arg<Void, String> snapshotToLocalFile() {
        return new Command1Arg<Void, String>() {
            @Override
            public boolean isAvailable() {
                // Reuses the plain snapshot's availability check, so both commands always report
                // the same availability.
                return nativeSnapshotIsAvailable();
            }

            @Override
            public void execute(OnReceived<Void> onReceived, OnRemoteError onError, String localAbsolutePath) {
                // Builds the second path by adding the suffix "_vis" to the name with
                // FileUtils.addNameSuffix. The native call receives both paths, the caller's path
                // first.
                String visualFilePath = FileUtils.addNameSuffix(localAbsolutePath, "_vis");
                nativeSnapshotToLocalFileExecute(onReceived, onError, localAbsolutePath, visualFilePath);
            }

            @Override
            public Void executeSync(String localAbsolutePath) {
                // Derives the suffixed path exactly as execute does, so sync and async calls pass
                // the same pair of paths to native code.
                String visualFilePath = FileUtils.addNameSuffix(localAbsolutePath, "_vis");
                return nativeSnapshotToLocalFileExecuteSync(localAbsolutePath, visualFilePath);
            }
        };
    }

    /**
     * The Void return type means a successful call can only yield null.
     */
    native private Void nativeSnapshotToLocalFileExecuteSync(String localAbsolutePath, String visualFilePath);
    native private void nativeSnapshotToLocalFileExecute(OnReceived<Void> onReceived,
                                                         OnRemoteError onError,
                                                         String localAbsolutePath, String visualFilePath);
}
