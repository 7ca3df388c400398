/*
 * STAND-IN of libaums' UsbMassStorageDevice, which no package registry serves. It holds only the
 * members that the SDK's USB importer calls. Instead of talking SCSI over USB, a "device" is a
 * folder on disk: the folder named by the system property "libaums.storage" stands for the mass
 * storage of the USB device attached first (UsbManager's device list).
 */
package com.github.mjdev.libaums;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.github.mjdev.libaums.partition.Partition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsbMassStorageDevice {
    private final File storage;
    private List<Partition> partitions = Collections.emptyList();

    private UsbMassStorageDevice(File storage) {
        this.storage = storage;
    }

    /**
     * @return one device when a USB device is attached and the storage folder is set, else none
     */
    public static UsbMassStorageDevice[] getMassStorageDevices(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        String folder = System.getProperty("libaums.storage");
        if (usbManager == null || usbManager.getDeviceList().isEmpty() || folder == null) {
            return new UsbMassStorageDevice[0];
        }
        return new UsbMassStorageDevice[]{new UsbMassStorageDevice(new File(folder))};
    }

    /**
     * Reads the partition table: the storage folder holds one partition.
     *
     * @throws IOException when the storage folder is not there
     */
    public void init() throws IOException {
        if (!storage.isDirectory()) {
            throw new IOException("Mass storage not readable: " + storage);
        }
        partitions = new ArrayList<>();
        partitions.add(new Partition(storage));
    }

    public List<Partition> getPartitions() {
        return partitions;
    }

    /**
     * Releases the device: its partitions are gone until the next init.
     */
    public void close() {
        partitions = Collections.emptyList();
    }
}
