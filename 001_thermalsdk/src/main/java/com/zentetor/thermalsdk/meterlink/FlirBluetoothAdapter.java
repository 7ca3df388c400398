package com.zentetor.thermalsdk.meterlink;

/**
 * Cross platform compatible bluetooth adapter instance, compatible with package android.bluetooth.
 * @param <T> the type for the adapter wrapped by this instance.
 */
public interface FlirBluetoothAdapter<T> {

    /**
     * Extracts the genuine adapter.
     * @return the static type stored in this instance.
     */
    public T getAdapter();

    /**
     * Sets the wrapped adapter.
     * @param device set a bluetooth adapter.
     */
    public void setAdapter(T device);

    /**
     * Asks if device is enabled at present in host device.
     * @return true if host device has radio enabled and available for use.
     */
    public boolean isEnabled();
}
