/*
 * Immutable snapshot of a wireless camera's reported state: network name and address, firmware and
 * serial strings, signal readings, battery state, several flags and the camera type. The nested
 * Builder keeps its values in boxed fields so that an unset value stays null. isComplete() reports
 * whether build() would succeed, and build() throws IllegalStateException at the first missing or
 * empty required value. The password is required only when passwordChangedFlag is false. equals,
 * hashCode and toString rely on those build-time checks, and toString also works out an
 * approximate distance from rssi and txPowerLevel through SignalStrengthHelper each time it runs.
 */
package com.zentetor.thermalsdk.live;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wi-Fi Camera Details.
 *
 * <p>Can be used with #calculateApproximateDistance to extract the current approximate distance from the camera
 *
 * <p> Can also be used to get Battery level and Charging status of the camera.
 */
public final class WirelessCameraDetails {
    @NotNull
    public final String ssid;
    /**
     * Nullable because build() requires a password only when passwordChangedFlag is false.
     */
    @Nullable
    public final String password;
    @NotNull
    public final String ipAddress;
    @NotNull
    public final String firmwareVersion;
    @NotNull
    public final String serialNumber;
    @NotNull
    public final Boolean firstTimeSetupFlag;
    @NotNull
    public final Integer txPowerLevel;
    @NotNull
    public final Integer rssi;
    @NotNull
    public final Boolean passwordChangedFlag;
    @NotNull
    public final Integer batteryLevel;
    @NotNull
    public final Boolean batteryCharging;
    @NotNull
    public final Boolean skylabConnectedFlag;
    /**
     * Taken from the builder as given; this class does not derive it from rssi or txPowerLevel.
     */
    @NotNull
    public final SignalStrength signalStrength;
    @NotNull
    public final CameraType cameraType;

    /**
     * Fields are boxed so that null means never set. The setters for flags and numbers take
     * primitives, so once one of them has been called its field cannot return to null.
     */
    public static class Builder {
        private String ssid;
        private String password;
        private String ipAddress;
        private String firmwareVersion;
        private String serialNumber;
        private Boolean firstTimeSetupFlag;
        private Integer txPowerLevel;
        private Integer rssi;
        private Boolean passwordChangedFlag;
        private Integer batteryLevel;
        private Boolean batteryCharging;
        private Boolean skylabConnectedFlag;
        private SignalStrength signalStrength;
        private CameraType cameraType;

        public Builder ssid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder ipAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder firmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
            return this;
        }

        public Builder serialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        public Builder firstTimeSetupFlag(boolean firstTimeSetupFlag) {
            this.firstTimeSetupFlag = firstTimeSetupFlag;
            return this;
        }

        public Builder txPowerLevel(int txPowerLevel) {
            this.txPowerLevel = txPowerLevel;
            return this;
        }

        public Builder rssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public Builder passwordChangedFlag(boolean passwordChangedFlag) {
            this.passwordChangedFlag = passwordChangedFlag;
            return this;
        }

        public Builder batteryLevel(int batteryLevel) {
            this.batteryLevel = batteryLevel;
            return this;
        }

        public Builder batteryCharging(boolean batteryCharging) {
            this.batteryCharging = batteryCharging;
            return this;
        }

        public Builder skylabConnectedFlag(boolean skylabConnectedFlag) {
            this.skylabConnectedFlag = skylabConnectedFlag;
            return this;
        }

        public Builder signalStrength(SignalStrength signalStrength) {
            this.signalStrength = signalStrength;
            return this;
        }

        public Builder cameraType(CameraType cameraType) {
            this.cameraType = cameraType;
            return this;
        }

        /**
         * Exposes the raw rssi before building; returns null until rssi() has been called.
         */
        public Integer getRssi() {
            return rssi;
        }

        @SuppressWarnings("PMD.NPathComplexity")
        public WirelessCameraDetails build() {
            // Checks run in this order and the first failure throws, so the message names only the
            // first bad field; for example, an empty ssid gives "ssid field is not allowed to be
            // empty".
            throwIfNull("ssid", ssid);
            throwIfNull("ipAddress", ipAddress);
            throwIfNull("firmwareVersion", firmwareVersion);
            throwIfNull("serialNumber", serialNumber);
            throwIfNull("firstTimeSetupFlag", firstTimeSetupFlag);
            throwIfNull("txPowerLevel", txPowerLevel);
            throwIfNull("rssi", rssi);
            // passwordChangedFlag must be checked before the next step unboxes it; otherwise a
            // missing flag would surface as a NullPointerException instead of this message.
            throwIfNull("passwordChangedFlag", passwordChangedFlag);
            throwIfNull("batteryLevel", batteryLevel);
            throwIfNull("batteryCharging", batteryCharging);
            // If the password was not changed, a non-empty password is required; if it was,
            // password may stay null and is passed on as it is.
            if (!passwordChangedFlag) {
                throwIfNull("password", password);
            }
            throwIfNull("skylabConnectedFlag", skylabConnectedFlag);
            throwIfNull("signalStrength", signalStrength);
            throwIfNull("cameraType", cameraType);
            // The arguments must follow the private constructor's parameter order; several share
            // the types String, Integer or Boolean, so a swap would still compile.
            return new WirelessCameraDetails(
                ssid,
                password,
                ipAddress,
                firmwareVersion,
                serialNumber,
                firstTimeSetupFlag,
                txPowerLevel,
                rssi,
                passwordChangedFlag,
                batteryLevel,
                batteryCharging,
                skylabConnectedFlag,
                signalStrength,
                cameraType
            );
        }

        /**
         * Null fails for any type, but the empty test applies only to Strings, so an Integer 0 or
         * a Boolean false passes.
         */
        private static void throwIfNull(String name, Object object) {
            if (object == null) {
                throw new IllegalStateException(name + " field is not allowed to be null");
            }

            if (object instanceof String && ((String) object).isEmpty()) {
                throw new IllegalStateException(name + " field is not allowed to be empty");
            }
        }

        @SuppressWarnings("PMD.NPathComplexity")
        public boolean isComplete() {
            if (ssid == null || ssid.isEmpty()) {
                return false;
            }
            if (ipAddress == null || ipAddress.isEmpty()) {
                return false;
            }
            if (firmwareVersion == null || firmwareVersion.isEmpty()) {
                return false;
            }
            if (serialNumber == null || serialNumber.isEmpty()) {
                return false;
            }
            if (firstTimeSetupFlag == null) {
                return false;
            }
            if (txPowerLevel == null) {
                return false;
            }
            if (rssi == null) {
                return false;
            }
            if (passwordChangedFlag == null) {
                return false;
            }
            if (batteryLevel == null) {
                return false;
            }
            if (batteryCharging == null) {
                return false;
            }
            if (skylabConnectedFlag == null) {
                return false;
            }
            if (signalStrength == null) {
                return false;
            }
            if (cameraType == null) {
                return false;
            }
            // Unboxing is safe here because a null passwordChangedFlag already returned false
            // above; when the flag is true, password is not examined.
            if (!passwordChangedFlag && (password == null || password.isEmpty())) {
                return false;
            }
            return true;
        }


    }

    private WirelessCameraDetails() {
        this.ssid = null;
        this.password = null;
        this.ipAddress = null;
        this.firmwareVersion = null;
        this.serialNumber = null;
        this.firstTimeSetupFlag = null;
        this.txPowerLevel = null;
        this.rssi = null;
        this.passwordChangedFlag = null;
        this.batteryLevel = null;
        this.batteryCharging = null;
        this.skylabConnectedFlag = null;
        this.signalStrength = null;
        this.cameraType = null;
    }

    /**
     * Reached from build() in the shown code, so every argument except password has already been
     * checked.
     */
    private WirelessCameraDetails(
        @NotNull String ssid,
        @Nullable String password,
        @NotNull String ipAddress,
        @NotNull String firmwareVersion,
        @NotNull String serialNumber,
        @NotNull Boolean firstTimeSetupFlag,
        @NotNull Integer txPowerLevel,
        @NotNull Integer rssi,
        @NotNull Boolean passwordChangedFlag,
        @NotNull Integer batteryLevel,
        @NotNull Boolean batteryCharging,
        @NotNull Boolean skylabConnectedFlag,
        @NotNull SignalStrength signalStrength,
        @NotNull CameraType cameraType) {
        this.ssid = ssid;
        this.password = password;
        this.ipAddress = ipAddress;
        this.firmwareVersion = firmwareVersion;
        this.serialNumber = serialNumber;
        this.firstTimeSetupFlag = firstTimeSetupFlag;
        this.txPowerLevel = txPowerLevel;
        this.rssi = rssi;
        this.passwordChangedFlag = passwordChangedFlag;
        this.batteryLevel = batteryLevel;
        this.batteryCharging = batteryCharging;
        this.skylabConnectedFlag = skylabConnectedFlag;
        this.signalStrength = signalStrength;
        this.cameraType = cameraType;
    }

    /**
     * Copy-constructor.
     * @param from construct from this object, make a true shallow copy. not a deep copy.
     */
    public WirelessCameraDetails(WirelessCameraDetails from) {
        // from must not be null, or this first field read throws a NullPointerException.
        this.ssid = from.ssid;
        this.password = from.password;
        this.ipAddress = from.ipAddress;
        this.firmwareVersion = from.firmwareVersion;
        this.serialNumber = from.serialNumber;
        this.firstTimeSetupFlag = from.firstTimeSetupFlag;
        this.txPowerLevel = from.txPowerLevel;
        this.rssi = from.rssi;
        this.passwordChangedFlag = from.passwordChangedFlag;
        this.batteryLevel = from.batteryLevel;
        this.batteryCharging = from.batteryCharging;
        this.skylabConnectedFlag = from.skylabConnectedFlag;
        this.signalStrength = from.signalStrength;
        this.cameraType = from.cameraType;
    }

    @SuppressWarnings("PMD.NPathComplexity")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The same-class check rejects only null and other types, because the class is final.
        if (o == null || getClass() != o.getClass()) return false;

        WirelessCameraDetails that = (WirelessCameraDetails) o;

        // Only password may be null, so it alone goes through Objects.equals; the other fields are
        // dereferenced directly, which relies on build() having rejected nulls.
        return ssid.equals(that.ssid) &&
            Objects.equals(password, that.password) &&
            ipAddress.equals(that.ipAddress) &&
            firmwareVersion.equals(that.firmwareVersion) &&
            serialNumber.equals(that.serialNumber) &&
            firstTimeSetupFlag.equals(that.firstTimeSetupFlag) &&
            txPowerLevel.equals(that.txPowerLevel) &&
            rssi.equals(that.rssi) &&
            passwordChangedFlag.equals(that.passwordChangedFlag) &&
            batteryLevel.equals(that.batteryLevel) &&
            batteryCharging.equals(that.batteryCharging) &&
            skylabConnectedFlag.equals(that.skylabConnectedFlag) &&
            signalStrength.equals(that.signalStrength) &&
            cameraType.equals(that.cameraType);
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen fields that equals compares; Objects.hash accepts the null
        // password.
        return Objects.hash(ssid, password, ipAddress, firmwareVersion, serialNumber, firstTimeSetupFlag, txPowerLevel, rssi, passwordChangedFlag, batteryLevel, batteryCharging, skylabConnectedFlag, signalStrength, cameraType);
    }

    @Override
    public String toString() {
        // The password never appears: a non-null value prints as password='****' and a null one as
        // password='null'. calculatedDistance is not a stored field: rssi and txPowerLevel are
        // unboxed and passed to a native calculation on every call, so each log of this object
        // repeats that work.
        return "WirelessCameraDetails{" +
            "ssid='" + ssid + '\'' +
            ", password='" + (password == null ? null : "****") + '\'' +
            ", ipAddress='" + ipAddress + '\'' +
            ", firmwareVersion='" + firmwareVersion + '\'' +
            ", serialNumber='" + serialNumber + '\'' +
            ", firstTimeSetupFlag=" + firstTimeSetupFlag +
            ", txPowerLevel=" + txPowerLevel +
            ", rssi=" + rssi +
            ", passwordChangedFlag=" + passwordChangedFlag +
            ", batteryLevel=" + batteryLevel +
            ", batteryCharging=" + batteryCharging +
            ", skylabConnectedFlag=" + skylabConnectedFlag +
            ", signalStrength=" + signalStrength +
            ", calculatedDistance=" + SignalStrengthHelper.calculateApproximateDistance(rssi, txPowerLevel) +
            ", cameraType=" + cameraType +
            '}';
    }

}
