package com.zentetor.thermalsdk.meterlink;

/**
 * Cross platform compatible bluetooth device instance, compatible with package android.bluetooth.
 * @param <T> the type for the device wrapped by this instance.
 */
public interface FlirBluetoothDevice<T> {

    /**
     * Fetch the public name of this device.
     * @return the name.
     */
    public String getName();

    /**
     * Extracts the genuine device.
     * @return the static type stored in this instance.
     */
    public T getDevice();

    /**
     * Returns the MAC-address of this device.
     * @return the address.
     */
    public String getAddress();

    /**
     * Current grouping of device.
     * @return a number indicating major type of connected device.
     */
    public int getMajorDeviceClass();

    /**
     * Advanced device client information.
     * @return the device class.
     */
    public int getDeviceClass();
}
