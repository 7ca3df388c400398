/*
 * Immutable network settings for a camera: host target, IP, MAC, gateway and subnet strings, a
 * DHCP flag, a validity flag and an AdapterInfo reference. The nested Builder gathers the values,
 * and build() replaces every unset or null string with an empty string, so an instance made by
 * build() never holds a null string. The adapter information is passed through as given and may be
 * null. equals, hashCode and toString all cover the same eight fields.
 */
package com.zentetor.thermalsdk.live;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * IP Settings for a camera.
 */
public final class IpSettings implements Cloneable {
    public final String hostTarget;
    public final String ipAddress;
    public final String macAddress;
    public final String defaultGateway;
    public final String subnetMask;
    public final boolean isDhcpEnabled;
    /**
     * This is the only field that an instance made by build() may hold as null; the no-argument
     * constructor supplies a new AdapterInfo instead.
     */
    public final AdapterInfo adapterInfo;
    public final boolean isValid;

    /**
     * Setters overwrite the stored value and return the same builder; booleans left unset default
     * to false, and strings stay null until build() maps them.
     */
    public static final class Builder {
        private String hostTarget;
        private String ipAddress;
        private String macAddress;
        private String defaultGateway;
        private String subnetMask;
        private boolean isDhcpEnabled;
        private boolean isValid;
        private AdapterInfo adapterInfo;

        /**
         * Set the desired Host target address.
         */
        public Builder hostTarget(@NotNull String hostTarget) {
            // This setter does not check its argument; a null stored here is turned into an empty
            // string by build().
            this.hostTarget = hostTarget;
            return this;
        }

        /**
         * Set the desired IP address.
         */
        public Builder ipAddress(@NotNull String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        /**
         * Set the camera MAC address.
         */
        public Builder macAddress(@NotNull String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        /**
         * Set a desired network gateway.
         */
        public Builder defaultGateway(@NotNull String defaultGateway) {
            this.defaultGateway = defaultGateway;
            return this;
        }

        /**
         * Set a desired subnet mask.
         */
        public Builder subnetMask(@NotNull String subnetMask) {
            this.subnetMask = subnetMask;
            return this;
        }

        /**
         * Set this to true to enable DHCP, false for a static IP address.
         * Defaults to false if not set.
         */
        public Builder isDhcpEnabled(boolean isDhcpEnabled) {
            this.isDhcpEnabled = isDhcpEnabled;
            return this;
        }

        /**
         * Set the validity flag of these settings.
         * @param isValid true to enable, false to disable
         * @return the builder itself
         */
        public Builder isValid(boolean isValid) {
            // The flag is stored as given and defaults to false; build() does not derive it from
            // the other fields.
            this.isValid = isValid;
            return this;
        }

        /**
         * Adapter information for the related network card.
         * @param adapterInfo set the related adapter information, can be null
         * @return the builder itself
         */
        public Builder adapterInfo(@Nullable AdapterInfo adapterInfo) {
            this.adapterInfo = adapterInfo;
            return this;
        }

        public IpSettings build()
        {
            // Each string passes through setNullToEmpty, so a builder with no ipAddress set yields
            // an ipAddress of "", not null.
            return new IpSettings(setNullToEmpty(hostTarget),
                                  setNullToEmpty(ipAddress),
                                  setNullToEmpty(macAddress),
                                  setNullToEmpty(defaultGateway),
                                  setNullToEmpty(subnetMask),
                                  isDhcpEnabled,
                                  adapterInfo,
                                  isValid);
        }
    }

    /**
     * Returns the value unchanged unless it is null, in which case it returns the empty string; an
     * empty string stays empty.
     */
    private static String setNullToEmpty(String value) {
        return value != null?value:"";
    }

    /**
     * Package-private defaults: every string is empty, both flags are false, and adapterInfo is a
     * new AdapterInfo rather than the null that build() passes when no adapter was set.
     */
    IpSettings() {
        this.hostTarget = "";
        this.ipAddress = "";
        this.macAddress = "";
        this.defaultGateway = "";
        this.subnetMask = "";
        this.isDhcpEnabled = false;
        this.isValid = false;
        this.adapterInfo = new AdapterInfo();
    }

    /**
     * Arguments are stored as given with no null mapping; only build() applies setNullToEmpty.
     */
    IpSettings(String hostTarget,
                      String ipAddress,
                      String macAddress,
                      String defaultGateway,
                      String subnetMask,
                      boolean isDhcpEnabled,
                      AdapterInfo adapterInfo,
                      boolean isValid) {

        this.hostTarget = hostTarget;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
        this.defaultGateway = defaultGateway;
        this.subnetMask = subnetMask;
        this.isDhcpEnabled = isDhcpEnabled;
        this.adapterInfo = adapterInfo; //we use reference, not deep copy!
        this.isValid = isValid;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The same-class check keeps equality symmetric and rejects null.
        if (o == null || getClass() != o.getClass()) return false;

        IpSettings that = (IpSettings) o;

        // Because build() maps null to empty, a builder with ipAddress unset and one given
        // ipAddress("") produce equal settings. adapterInfo is compared through its own equals via
        // Objects.equals, and two nulls count as equal.
        return isDhcpEnabled == that.isDhcpEnabled &&
                isValid == that.isValid &&
                Objects.equals(hostTarget, that.hostTarget) &&
                Objects.equals(ipAddress, that.ipAddress) &&
                Objects.equals(macAddress, that.macAddress) &&
                Objects.equals(defaultGateway, that.defaultGateway) &&
                Objects.equals(subnetMask, that.subnetMask) &&
                Objects.equals(adapterInfo, that.adapterInfo);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal settings hash equally.
        return Objects.hash(hostTarget, ipAddress, macAddress, defaultGateway, subnetMask, isDhcpEnabled, adapterInfo, isValid);
    }

    @Override
    public String toString() {
        // adapterInfo prints through its own toString, or as null when absent.
        return "IpSettings{" +
                "hostTarget='" + hostTarget + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", defaultGateway='" + defaultGateway + '\'' +
                ", subnetMask='" + subnetMask + '\'' +
                ", isDhcpEnabled=" + isDhcpEnabled +
                ", adapterInfo=" + adapterInfo +
                ", isValid=" + isValid +
                '}';
    }
}
