/*
 * Exposes the camera's palette settings as Property objects whose operations all go straight to
 * native methods of this controller. currentPalette() gives a property that can be read and
 * written, and availablePalettes() gives a read-only one. Neither property can be subscribed to,
 * and each call to either method builds a new anonymous object. These anonymous properties
 * override every Property method that checks the native handle, so they work even though their own
 * handle stays zero.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.Palette;
import com.zentetor.thermalsdk.live.Camera;

import java.util.ArrayList;

public final class PaletteController {

    /**
     * Do NOT call or allocate the constructor from the outside.
     * Instead, access an pre-allocated object through {@link RemoteControl}
     */
    private PaletteController() {
    }

    /**
     * Get property object for the current active palette.
     */
    public final Property<Palette> currentPalette() {
        // isAvailable forwards to the native check instead of Property's own version. The base
        // version tests the handle and would throw IllegalStateException here, because the
        // no-argument constructor leaves the handle at zero.
        return new PropertyNonsubscribable<Palette>() {
            @Override public boolean isAvailable() {
                return nativeCurrentPaletteIsActive();
            }

            @Override public void get(OnReceived<Palette> onReceived, OnRemoteError onError) {
                nativeCurrentPaletteGet(onReceived, onError);
            }

            @Override public Palette getSync() {
                return nativeCurrentPaletteGetSync();
            }

            // Both set paths pass the Palette to native code unchanged. The asynchronous path is
            // given onCompletion and onError, and the synchronous path returns an ErrorCode
            // instead.
            @Override public void set(Palette value, OnCompletion onCompletion, OnRemoteError onError) {
                nativeCurrentPaletteSet(value, onCompletion, onError);
            }

            @Override public ErrorCode setSync(Palette value) {
                return nativeCurrentPaletteSetSync(value);
            }
        };
    }

    /**
     * Get property object for all available palettes on the camera.
     */
    public final Property<ArrayList<Palette>> availablePalettes() {
        // set, setSync, subscribe and unsubscribe are inherited as throwing
        // UnsupportedOperationException, so only these three overrides ever reach native code.
        return new PropertyNonsubscribableAndReadOnly<ArrayList<Palette>>() {
            @Override public boolean isAvailable() {
                return nativeAvailablePalettesIsActive();
            }

            @Override public void get(OnReceived<ArrayList<Palette>> onReceived, OnRemoteError onError) {
                nativeAvailablePalettesGet(onReceived, onError);
            }

            @Override public ArrayList<Palette> getSync() {
                return nativeAvailablePalettesGetSync();
            }
        };
    }

    //==============================================
    // Native Method Wrappers
    //==============================================

    private native boolean nativeCurrentPaletteIsActive();

    private native void nativeCurrentPaletteGet(OnReceived<Palette> onReceived, OnRemoteError onError);

    private native Palette nativeCurrentPaletteGetSync();

    private native void nativeCurrentPaletteSet(Palette value, OnCompletion onCompletion, OnRemoteError onError);

    private native ErrorCode nativeCurrentPaletteSetSync(Palette value);

    private native boolean nativeAvailablePalettesIsActive();

    private native void nativeAvailablePalettesGet(OnReceived<ArrayList<Palette>> onReceived, OnRemoteError onError);

    private native ArrayList<Palette> nativeAvailablePalettesGetSync();

    //==============================================
    // Fields
    //==============================================
    private Camera mCamera;
}
