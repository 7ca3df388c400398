package com.zentetor.thermalsdk.live;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Class which contains values for an adapter (name, ip address, MAC address and subnet
 * mask).
 * <p>
 * Using the AdapterInfo.Builder will allow for empty values; null values are stored as empty strings.
 * <p>
 *
 * @see IpSettings used in conjunction with an existing IpInformation to keep track of camera IP info
 */
public final class AdapterInfo implements Cloneable {

    /**
     * network adapter name.
     */
    public final String name;

    /**
     * flag which tells if the network adapter is a wireless.
     */
    public final boolean isWireless;

    /**
     * MAC address of the network adapter.
     */
    public final String macAddress;

    /**
     * IP address of the network adapter.
     */
    public final String ipAddress;

    /**
     * subnet mask of the network adapter.
     */
    public final String mask;

    /**
     * For external uses only. Builder to instantiate this class.
     */
    public static final class Builder {
        /**
         * Builder fields start null and stay null until a setter is called; build() turns any
         * still-null string into "", so an unset property never reaches the instance as null.
         * isWireless defaults to false.
         */
        private String name;
        private boolean isWireless;
        private String macAddress;
        private String ipAddress;
        private String mask;

        /**
         * sets adapters information name.
         *
         * @param name in UTF-8 format.
         *
         * @return this builder object to allow for chaining of calls to set methods
         */
        public Builder name(@NotNull String name) {
            this.name = name;
            return this;
        }

        /**
         * sets adapter is wireless flag.
         *
         * @param isWireless flag to tell if the network adapter is wireless or not ( true/false ).
         *
         * @return this builder object to allow for chaining of calls to set methods
         */
        public Builder isWireless(boolean isWireless) {
            this.isWireless = isWireless;
            return this;
        }

        /**
         * sets the MAC address of the network adapter.
         *
         * @param macAddress is sequence of 6 bytes, separated by dashes.
         *
         * @return this builder object to allow for chaining of calls to set methods
         */
        public Builder macAddress(@NotNull String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        /**
         * sets IP address of the network adapter.
         *
         * @param ipAddress is a 32bit value, formatted in 4 octet separated by dots
         *                  (e.g: "192.168.0.1").
         *
         * @return this builder object to allow for chaining of calls to set methods
         */
        public Builder ipAddress(@NotNull String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        /**
         * sets the subnet mask used by the network adapter.
         *
         * @param subnetMask in the same format as IP address.
         *
         * @return this builder object to allow for chaining of calls to set methods
         */
        public Builder mask(@NotNull String subnetMask) {
            this.mask = subnetMask;
            return this;
        }

        /**
         * @return an {@link AdapterInfo} based on the current state of {@link AdapterInfo.Builder}
         */
        public AdapterInfo build() {
            // Argument order must match the constructor: name, isWireless, macAddress, ipAddress,
            // mask. Calling build() with no setters gives an instance equal to new AdapterInfo().
            return new AdapterInfo(setNullToEmpty(name), isWireless, setNullToEmpty(macAddress), setNullToEmpty(ipAddress), setNullToEmpty(mask));
        }
    }

    /**
     * All strings are empty and isWireless is false, the same state as an empty Builder.build().
     * IpSettings uses this as its default adapter.
     */
    AdapterInfo() {
        name = "";
        isWireless = false;
        macAddress = "";
        ipAddress = "";
        mask = "";
    }

//Constructor
    AdapterInfo(String name, boolean isWireless, String macAddress, String ipAddress, String mask) {
        // Normalising again here keeps the strings non-null for package callers that bypass the
        // Builder and pass null directly.
        this.name = setNullToEmpty(name);
        this.isWireless = isWireless;
        this.macAddress = setNullToEmpty(macAddress);
        this.ipAddress = setNullToEmpty(ipAddress);
        this.mask = setNullToEmpty(mask);
    }

    /**
     * Used for every string field, not only the name. Only null is replaced, so "" and whitespace
     * are kept as given.
     */
    private static String setNullToEmpty(String value) {
        return value != null ? value : "";
    }

    //Overrides
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class is final, so the getClass() check gives the same result as instanceof would.
        if (o == null || getClass() != o.getClass()) return false;

        AdapterInfo that = (AdapterInfo) o;

        return isWireless == that.isWireless
                && Objects.equals(name, that.name)
                && Objects.equals(macAddress, that.macAddress)
                && Objects.equals(ipAddress, that.ipAddress)
                && Objects.equals(mask, that.mask);
    }

    @Override
    public int hashCode() {
        // Must hash exactly the fields compared in equals so that equal instances share a hash
        // code.
        return Objects.hash(name, isWireless, macAddress, ipAddress, mask);
    }

    @Override
    public String toString() {
        return "AdapterInfo{" +
                "name='" + name + '\'' +
                ", isWireless=" + isWireless +
                ", macAddress='" + macAddress + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", mask='" + mask + '\'' +
                '}';
    }
}
