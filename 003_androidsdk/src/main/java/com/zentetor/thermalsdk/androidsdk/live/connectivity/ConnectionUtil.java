package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.zentetor.thermalsdk.androidsdk.live.discovery.UsbScanner;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.log.ThermalLog;

import org.jetbrains.annotations.Nullable;

/**
 * Helpers of the USB connection: which identity is a FLIR ONE on USB, its UsbDevice and its
 * permission, and hex conversion of the bytes sent.
 */
final class ConnectionUtil {
    private ConnectionUtil() {
    }

    static boolean isFlirOne(Identity identity) {
        return identity != null && identity.communicationInterface == CommunicationInterface.USB
                && identity.cameraType == CameraType.FLIR_ONE;
    }

    /**
     * @return the attached camera that UsbScanner reported under this identity, or null
     */
    @Nullable
    static UsbDevice findDevice(Identity identity, Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null || !isFlirOne(identity)) {
            return null;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            // UsbScanner names the identity after the product name.
            if (UsbScanner.isFlirDevice(device.getVendorId(), device.getProductId())
                    && identity.deviceId.equals(String.valueOf(device.getProductName()))) {
                return device;
            }
        }
        return null;
    }

    static boolean hasFlirOnePermission(Identity identity, Context context) {
        UsbDevice device = findDevice(identity, context);
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return device != null && usbManager.hasPermission(device);
    }

    static String bytesToHex(byte[] bytes) {
        return ThermalLog.bytesToHex(bytes);
    }

    static byte[] hex2Byte(String hex) {
        return ThermalLog.hexToByte(hex);
    }
}
