/*
 * Builds Android UsbDevice objects for tests, each with one configuration holding interfaces 0 to
 * 2. The first two interfaces each pair a bulk IN endpoint with a bulk OUT endpoint, and the third
 * has a single bulk IN endpoint. Every device reports the serial SN1.
 */
package com.zentetor.thermalsdk.androidsdk.live;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * USB devices for the UsbManager shadow: the thermal camera with its three interfaces and five
 * bulk endpoints (configuration, file IO, frames), or any other device.
 */
public final class UsbCameras {
    /**
     * Vendor and product ids that tests pass to device() for the camera. Any other pair gives a
     * device with the same layout.
     */
    public static final int FLIR_VENDOR = 2507;
    public static final int FLIR_ONE = 6550;

    private UsbCameras() {
    }

    public static UsbDevice device(String name, int vendorId, int productId, String product) {
        // Interface class 255 is the USB vendor-specific class.
        UsbInterface config = new UsbInterface(0, 0, "config", 255, 0, 0);
        config.setEndpoints(new UsbEndpoint[]{in(1), new UsbEndpoint(2, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbInterface fileIo = new UsbInterface(1, 0, "fileio", 255, 0, 0);
        fileIo.setEndpoints(new UsbEndpoint[]{in(3), new UsbEndpoint(4, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbInterface frames = new UsbInterface(2, 0, "frames", 255, 0, 0);
        frames.setEndpoints(new UsbEndpoint[]{in(5)});
        UsbConfiguration configuration = new UsbConfiguration(1, "c", 0, 0);
        configuration.setInterfaces(new UsbInterface[]{config, fileIo, frames});
        return new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "FLIR", product, "1.0",
                new UsbConfiguration[]{configuration}, "SN1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1";
                    }
                });
    }

    private static UsbEndpoint in(int number) {
        // OR-ing in USB_DIR_IN sets the direction bit, so endpoint numbers 1, 3 and 5 become
        // addresses 0x81, 0x83 and 0x85.
        return new UsbEndpoint(number | UsbConstants.USB_DIR_IN, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0);
    }
}
