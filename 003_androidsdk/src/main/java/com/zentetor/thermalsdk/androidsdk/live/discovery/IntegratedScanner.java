/*
 * Reports one built-in camera on phones whose model is exactly S60 or S61. The model check runs
 * once, in the constructor. scan only stores the listener, and poll does the reporting, so scan
 * must come before poll. On a matching phone the first poll announces the camera and later polls
 * stay silent. On any other phone every poll reports the INTEGRATED interface as not supported.
 * stop and close do nothing.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.os.Build;

import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.discovery.CameraScanner;
import com.zentetor.thermalsdk.live.discovery.DiscoveryErrorCode;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.log.ThermalLog;

import org.jetbrains.annotations.NotNull;

/*
 * This class is used to create an hard coded fixed vision identity, aka thermal camera, on specific phones, currently only S60 & S61 are supported.
 *
 */

final class IntegratedScanner  implements CameraScanner {

    /**
     * Fixed for the scanner's lifetime, because it is computed once from Build fields in the
     * constructor.
     */
    private final boolean isCatPhone;

    private DiscoveryEventListener discoveryListener;
    /**
     * Null until the first poll on a matching phone. Nothing here resets it, so onCameraFound is
     * sent at most once per scanner and onCameraLost is never sent.
     */
    private Identity catIdentity;
    private static final String TAG = IntegratedScanner.class.getSimpleName();

    public IntegratedScanner() {
        isCatPhone = checkIfCatPhone();
    }

    @Override
    public void scan(@NotNull DiscoveryEventListener listener) {
        discoveryListener = listener;
    }

    @Override
    public void stop() {

    }

    @Override
    public void poll() {
        if (isCatPhone) {
            if (catIdentity == null) {
                // Example: model "s61" gives the device id "S61_CAMERA".
                String deviceId = Build.MODEL.toUpperCase() + "_CAMERA";
                catIdentity = new Identity(CommunicationInterface.INTEGRATED, CameraType.GENERIC, deviceId, null);
                discoveryListener.onCameraFound(catIdentity);
            }
        } else {
            // This is sent on every poll, not only the first.
            discoveryListener.onDiscoveryError(CommunicationInterface.INTEGRATED, DiscoveryErrorCode.INTERFACE_NOT_SUPPORTED.toErrorCode());
        }
    }

    @Override
    public void close() {
        stop();
    }

    private boolean checkIfCatPhone() {
        String manu = Build.MANUFACTURER.toUpperCase();
        String model = Build.MODEL.toUpperCase();
        ThermalLog.d(TAG, "Running IntegratedScanner on device: " + manu + " " + model);

        // Only the model decides; the manufacturer is just logged. The comparison is exact after
        // upper-casing, so "s60" matches but "S60 PRO" does not.
        return model.equals("S60") || model.equals("S61");
    }
}
