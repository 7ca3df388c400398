package com.zentetor.thermalsdk.meterlink;

/**
 * Keeps the custom names that users give to meterlink devices.
 */
public interface StoreManager {
    /**
     * @return the stored name for the key, or null when none is stored
     */
    String getCustomDeviceName(String key);

    void storeCustomDeviceName(String key, String name);
}
