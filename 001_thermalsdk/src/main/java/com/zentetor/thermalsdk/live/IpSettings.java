package com.zentetor.thermalsdk.live;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>
 * On an Ethernet connected camera this class will keep track of IP information about the connected camera and local network settings used.
 * <p>
 * See {@link Camera#getIpSettings()} and {@link Camera#setIpSettings(IpSettings)} to get or set values for an existing/connected camera.
 * <p>
 * To properly configure a camera outside of a {@link Discovery} session you must also know the adapter settings used to communicate with the camera on the network.
 * <p>Use for this purpose {@link AdapterInfo} describing the desired local network adapter.
 * <p>
 * Using the IpSettings.Builder will allow for empty values; null strings are stored as empty strings.
 * <p>
 *
 * @see AdapterInfo for more information about the local network adapter settings used to communicate with a camera
 */
public final class IpSettings implements Cloneable {

    /**
     * Host target. Abbreviation of TLV information module target (ASCII string)
     */
    public final String hostTarget;

    /**
     * The IP address of the current connected camera.
     */
    public final String ipAddress;

    /**
     * The MAC address of the current connected camera.
     */
    public final String macAddress;

    /**
     * The Gateway address to be wrote to the camera.
     */
    public final String defaultGateway;

    /**
     * The subnet mask to be wrote to the camera.
     */
    public final String subnetMask;

    /**
     * Set the DHCP mode, when the gateway, subnetMask and ip-address are set, these
     * values will be used.
     */
    public final boolean isDhcpEnabled;

    /**
     * Holds information about the local network adapter settings. See {@link AdapterInfo}.
     */
    public final AdapterInfo adapterInfo;

    /**
     * Flag if the connected camera can hold mac address and camera host target information.
     */
    public final boolean isValid;

    /**
     * For external uses only. Builder to instantiate this class.
     */
    public static final class Builder {
        /**
         * Unset fields stay null in the Builder. build() replaces null strings with "" but leaves
         * adapterInfo null unless adapterInfo() was called. isDhcpEnabled and isValid default to
         * false.
         */
        private String hostTarget;
        private String ipAddress;
        private String macAddress;
        private String defaultGateway;
        private String subnetMask;
        private boolean isDhcpEnabled;
        private boolean isValid;
        private AdapterInfo adapterInfo;

        /**
         * Sets the Host target.
         *
         * @param hostTarget is an ASCII string - should contain only pritable values between 0 and 127 ( not null terminated )
         *
         * @return this builder object
         */

        public Builder hostTarget(@NotNull String hostTarget) {
            this.hostTarget = hostTarget;
            return this;
        }

        /**
         * Sets IP address that will be set for the camera device.
         *
         * @param ipAddress is a a 32bit value, formatted in 4 octet separated by dots (e.g: "192.168.0.1").
         *
         * @return this builder object
         */
        public Builder ipAddress(@NotNull String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        /**
         * Sets MAC address that will be set for the camera device.
         *
         * @param macAddress is sequence of 6 bytes, separated by dashes - ("00-AA-B7-12-EE-63"). Zero DHCP could be used.
         *
         * @return this builder object
         */
        public Builder macAddress(@NotNull String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        /**
         * Sets default gateway address that will be set for the camera device.
         *
         * @param defaultGateway in the same format as the IP address.
         *
         * @return this builder object
         */
        public Builder defaultGateway(@NotNull String defaultGateway) {
            this.defaultGateway = defaultGateway;
            return this;
        }

        /**
         * Sets the subnet mask used for the device.
         *
         * @param subnetMask in the same format as the IP address.
         *
         * @return this builder object
         */
        public Builder subnetMask(@NotNull String subnetMask) {
            this.subnetMask = subnetMask;
            return this;
        }

        /**
         * Set the DHCP mode, when the gateway, subnetMask and ip-address are set, these
         * values will be used.
         *
         * @param isDhcpEnabled defining if DHCP should be used ( when true ) or the camera should use the provided values for network settings for its IP Settings.
         *
         * @return this builder object
         */
        public Builder isDhcpEnabled(boolean isDhcpEnabled) {
            this.isDhcpEnabled = isDhcpEnabled;
            return this;
        }

        /**
         * Flag if the connected camera can hold mac address and camera host target information.
         *
         * @param isValid when presented to the setIpSettings method of the camera interface, a true value attempts to set those settings in the camera.
         *                - only when valid is true are hostname, MAC address and gateway written to the camera > otherwise other settings are ignored when writing conf
         *
         * @return this builder object
         */
        public Builder isValid(boolean isValid) {
            // The Builder default is false, so settings built without calling this carry isValid
            // false.
            this.isValid = isValid;
            return this;
        }

        /**
         * Sets the AdapterInfo value used to communicate with the camera.
         *
         * @param adapterInfo the local network adapter information. Can be null when it is not needed (yet).
         *
         * @return this builder object
         */
        public Builder adapterInfo(@Nullable AdapterInfo adapterInfo) {
            // Stored as given. Null is allowed and survives build(), unlike the string properties.
            this.adapterInfo = adapterInfo;
            return this;
        }

        /**
         * @return a {@link IpSettings} object based on the current state of {@link Builder}. String values will be set to ""(As in empty strings) on null.
         */
        public IpSettings build() {
            // Argument order follows the constructor, where adapterInfo comes before isValid. With
            // nothing set, this yields five empty strings, two false flags and a null adapterInfo.
            return new IpSettings(setNullToEmpty(hostTarget), setNullToEmpty(ipAddress), setNullToEmpty(macAddress), setNullToEmpty(defaultGateway), setNullToEmpty(subnetMask), isDhcpEnabled, adapterInfo, isValid);
        }

    }

    /**
     * Same rule as the AdapterInfo helper: only null becomes "", and everything else is kept as
     * given.
     */
    private static String setNullToEmpty(String value) {
        return value != null ? value : "";
    }

    /**
     * Unlike an empty Builder.build(), adapterInfo here is a new empty AdapterInfo rather than
     * null, so new IpSettings() does not equal new Builder().build().
     */
    IpSettings() {
        hostTarget = "";
        ipAddress = "";
        macAddress = "";
        defaultGateway = "";
        subnetMask = "";
        isDhcpEnabled = false;
        isValid = false;
        adapterInfo = new AdapterInfo();
    }


    //Constructor
    IpSettings(String hostTarget, String ipAddress, String macAddress, String defaultGateway, String subnetMask, boolean isDhcpEnabled, AdapterInfo adapterInfo, boolean isValid) {
        // No normalisation happens here. Strings are non-null only when they come through build()
        // or the no-arg constructor, and adapterInfo may be null either way.
        this.hostTarget = hostTarget;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
        this.defaultGateway = defaultGateway;
        this.subnetMask = subnetMask;
        this.isDhcpEnabled = isDhcpEnabled;
        this.adapterInfo = adapterInfo;
        this.isValid = isValid;
    }


    //Overrides
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IpSettings that = (IpSettings) o;
        // Booleans are compared first. Objects.equals keeps a null adapterInfo from throwing and
        // otherwise compares adapters by value through AdapterInfo.equals.
        return isDhcpEnabled == that.isDhcpEnabled
                && isValid == that.isValid
                && Objects.equals(hostTarget, that.hostTarget)
                && Objects.equals(ipAddress, that.ipAddress)
                && Objects.equals(macAddress, that.macAddress)
                && Objects.equals(defaultGateway, that.defaultGateway)
                && Objects.equals(subnetMask, that.subnetMask)
                && Objects.equals(adapterInfo, that.adapterInfo);
    }

    @Override
    public int hashCode() {
        // Objects.hash tolerates a null adapterInfo and otherwise uses AdapterInfo.hashCode,
        // matching the value comparison in equals.
        return Objects.hash(hostTarget, ipAddress, macAddress, defaultGateway, subnetMask, isDhcpEnabled, adapterInfo, isValid);
    }

    @Override
    public String toString() {
        // adapterInfo is rendered through AdapterInfo.toString, or as null when absent.
        return "IpSettings{"
                + "hostTarget='" + hostTarget + '\''
                + ", ipAddress='" + ipAddress + '\''
                + ", macAddress='" + macAddress + '\''
                + ", defaultGateway='" + defaultGateway + '\''
                + ", subnetMask='" + subnetMask + '\''
                + ", isDhcpEnabled=" + isDhcpEnabled
                + ", adapterInfo="
                + adapterInfo
                + ", isValid="
                + isValid
                + '}';
    }
}
