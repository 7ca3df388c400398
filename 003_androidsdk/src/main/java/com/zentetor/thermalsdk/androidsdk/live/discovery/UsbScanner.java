/*
 * Finds one supported USB camera by polling. scan clears the last identity, stores the listener
 * and arms discovery if the device supports USB host mode. Each poll that does work lists the
 * attached USB devices and reports the first one whose vendor and product ids match. When that
 * device is no longer listed, poll reports it lost. Polls are throttled to one per second, stop
 * and close only disarm polling, and exceptions inside poll are logged and swallowed.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.discovery.CameraScanner;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.log.ThermalLog;
import com.zentetor.thermalsdk.utils.Pair;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UsbScanner implements CameraScanner  {

    // Debug TAG for this class
    private final static String TAG = "UsbScanner";

    static final int UNINITIALIZED_FILE_DESCRIPTOR = -1;

    /**
     * Minimum gap between polls that do work; calls that arrive sooner are dropped.
     */
    private final int EXPECTED_POLL_TIME_MS = 1000; // Expecting poll to be triggered with this normal period

    private final Context uiContext;

    private UsbManager mUsbManager;
    /**
     * Set by scan and used by poll, createDevice and callbackError to deliver events.
     */
    private DiscoveryEventListener mDiscoveryListener;

    /**
     * The camera currently reported: non-null means onCameraFound was sent and onCameraLost has
     * not been sent since.
     */
    private Identity mIdentity;

    /**
     * Wall-clock time in ms before which poll does nothing; 0 lets the first poll through.
     */
    private long nextPollTime = 0L;
    /**
     * volatile, so a write from stop on one thread is seen by poll on another.
     */
    private volatile boolean discoveryActive = false;

    /**
     * Creates a USB scanner that looks for FLIR USB devices whenever it is polled.
     */

    public UsbScanner(Context uiContext) {
        this.uiContext = uiContext;
    }

    @Override
    public void scan(@NotNull DiscoveryEventListener discoveryListener) {

        ThermalLog.d(TAG, ">> scan");

        // Clearing the identity means a camera that is still attached is reported again on the
        // next active poll.
        mIdentity = null;
        mDiscoveryListener = discoveryListener;
        // Without USB host support the error is reported and this call does not arm discovery.
        if(!supportsUsbHost(uiContext)) {
            callbackError(UsbScannerErrorCategory.Errc.USB_HOST_UNSUPPORTED, "scan(): USB host feature not supported on this device!");
            return;
        }

        discoveryActive = true;

        ThermalLog.d(TAG, "<< scan");
    }

    @Override
    public void stop() {
        ThermalLog.d(TAG, ">> stop");

        // Only disarms polling: the current camera is not reported lost and mIdentity is kept.
        discoveryActive = false;

        ThermalLog.d(TAG, "<< stop");
    }

    @Override
    public void close() {
        stop();
    }

    @Override
    public void poll() {
        long now = System.currentTimeMillis();
        // Compares by subtraction. Example: a poll at 10000 sets the next time to 11000, a poll at
        // 10500 gives -500 and is dropped, and a poll at 11000 gives 0 and runs.
        if (now - nextPollTime < 0) {
            // Discard unnecessary or heavy poll calls
            return;
        } else {
            // The window advances even when discovery is inactive, because this happens before
            // that check.
            nextPollTime = now + EXPECTED_POLL_TIME_MS;
        }

        ThermalLog.d(TAG, ">> poll(): discoveryActive=" + discoveryActive);

        if (!discoveryActive)
            return;

        try {
            // A missing USB service disarms discovery until scan is called again.
            if(getUsbManager() == null) {
                callbackError(UsbScannerErrorCategory.Errc.CANT_INIT_SYSTEM_USB_SERVICE, "Can't get Android USB service");
                stop();
                return;
            }

            final Pair<String, UsbDevice> flirCamera = findFlirDevice();
            if (flirCamera != null) {
                ThermalLog.d(TAG, "poll(): found camera: " + flirCamera.first);

                // Only the first matching device is reported; while one is known, another match is
                // just logged.
                if(mIdentity == null) {
                    createDevice(flirCamera.second);
                } else {
                    ThermalLog.d(TAG, "poll(): ignore, because we already have found an Identity: " + mIdentity);
                }

            } else if(mIdentity != null) {
                // Loss is reported only if something was found before, and clearing the identity
                // lets a later replug be reported as found again.
                ThermalLog.d(TAG, "poll(): camera lost: " + mIdentity);

                mDiscoveryListener.onCameraLost(mIdentity);
                mIdentity = null;

            }

            ThermalLog.d(TAG, "<< poll");

        } catch (Exception e) {
            // Any exception, including one thrown by a listener callback, ends this poll only, and
            // later polls run normally.
            ThermalLog.e(TAG, "Exception when calling poll(): " + e);
        }
    }

    /**
     * Fetched lazily and cached; a null result is not cached, so the next call tries again.
     */
    private UsbManager getUsbManager() {
        if (mUsbManager == null)
            mUsbManager = (UsbManager) uiContext.getSystemService(Context.USB_SERVICE);
        return mUsbManager;
    }

    /**
     * isFlirDevice compares against these two ids; a device matches only when both are equal.
     */
    public static final int FLIR_USB_VENDOR_ID = 2507;
    public static final int FLIR_USB_PRODUCT_ID = 6550; // 0x1996 in hex format
    /**
     * Find a FLIR USB device
     * @return pair with device id (pairs key) and UsbDevice instance
     */
    @Nullable
    private Pair<String, UsbDevice> findFlirDevice() {
        ThermalLog.d(TAG, "findFlirDevice()");

        // Devices are keyed by name; with several matching devices, the map's iteration order
        // decides which one is returned.
        final Map<String, UsbDevice> usbDevices = getUsbManager().getDeviceList();
        ThermalLog.d(TAG, "Found " + usbDevices.size() + " USB devices.");

        if(usbDevices.isEmpty()) {
            return null;
        }

        for (Map.Entry<String, UsbDevice> entry : usbDevices.entrySet()) {
            final UsbDevice usbDevice = entry.getValue();
            // Null entries are logged and skipped.
            if (usbDevice != null) {
                if (isFlirDevice(usbDevice.getVendorId(), usbDevice.getProductId())) {
                    ThermalLog.d(TAG, "Found FLIR device: " + entry.getKey());
                    logUsbDeviceInfo(usbDevice);
                    return new Pair<>(entry.getKey(), usbDevice);
                } else {
                    ThermalLog.d(TAG, "Found UNSUPPORTED device: " + entry.getKey());
                    logUsbDeviceInfo(usbDevice);
                }
            } else {
                ThermalLog.d(TAG, "Found NULL device: " + entry.getKey());
            }

        }
        return null;
    }

    /**
     * Example: vendor 2507 with product 6550 matches, but product 6551 does not.
     */
    public static boolean isFlirDevice(int usbVendorId, int usbProductId) {
        return (usbVendorId == FLIR_USB_VENDOR_ID) && (usbProductId == FLIR_USB_PRODUCT_ID);
    }

    /**
     * Create new FLIR USB device
     */
    synchronized void createDevice(@NotNull final UsbDevice device)
    {
        ThermalLog.d(TAG, "createDevice(): VendorID=" + device.getVendorId() + ", ProductID=" + device.getProductId());

        // The device id comes from the product name; String.valueOf turns a null name into "null".
        Identity newDevice = new Identity(CommunicationInterface.USB, CameraType.FLIR_ONE, String.valueOf(device.getProductName()), null);

        // When called from poll, mIdentity is always null here, so this first branch runs.
        if(mIdentity == null) {
            mIdentity = newDevice;
            ThermalLog.d(TAG, "New device! onCameraFound(): " + mIdentity.toString());
            mDiscoveryListener.onCameraFound(mIdentity);
        } else {
            // A different identity replaces the old one with a new onCameraFound and no
            // onCameraLost for the old one; an equal identity sends nothing.
            if(!newDevice.equals(mIdentity)) {
                mIdentity = newDevice;
                ThermalLog.d(TAG, "Replacing previously found device! onCameraFound(): " + mIdentity.toString());
                mDiscoveryListener.onCameraFound(mIdentity);
            } else {
                ThermalLog.d(TAG, "Ignore device! The same device was already found: " + mIdentity.toString());
            }
        }
    }

    /**
     * Called to see whether this Android API hardware provides USB host functionality
     * @param uiContext context used to query the package manager
     * @return true if the USB host feature is available
     */
    public static boolean supportsUsbHost(Context uiContext) {
        // To see that API provides appropriate interface to USB host.
        return uiContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    @SuppressLint("DefaultLocale")
    private void logUsbDeviceInfo(UsbDevice usbDevice) {
        // Builds a one-line description used only for debug logging.
        String strUsbDevice = usbDevice.getDeviceName();

        // VID and PID
        strUsbDevice += String.format(
                " ManufacturerName=%1$s, VendorId=%2$d, DeviceId=%3$d, ProductId=%4$d" +
                        " UsbConfiguration=%5$s",
                usbDevice.getManufacturerName(),
                usbDevice.getVendorId(),
                usbDevice.getDeviceId(),
                usbDevice.getProductId(),
                usbDevice.getConfigurationCount() > 0 ? usbDevice.getConfiguration(0).getName() : "");

        String strAndroidVersion = "";
        // UsbDevice.getVersion exists from API 23 (M) on; older systems log an empty version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            strAndroidVersion = usbDevice.getVersion();
        }
        ThermalLog.d(TAG, "logUsbDeviceInfo(): " + strUsbDevice + " " + strAndroidVersion);
    }

    /**
     * Logs the message at error level if one is given. The listener is notified only when one is
     * set, so before any scan only the log remains.
     */
    private void callbackError(@NotNull UsbScannerErrorCategory.Errc error, @Nullable String debugLogMessage) {

        // Log message with appropriate log level
        if (debugLogMessage != null) {
            ThermalLog.e(TAG, debugLogMessage);
        }

        // Call error callback, if listener is available
        if (mDiscoveryListener != null) {
            // The code comes from the USB category and is keyed by the Errc ordinal.
            mDiscoveryListener.onDiscoveryError(CommunicationInterface.USB, UsbScannerErrorCategory.createErrorCode(error));
        }
    }

}
