/*
 * Plain value object describing one MeterLink device: protocol version, meter type, channel count,
 * button and battery flags, model name and serial number. Fields are public and the constructor is
 * private, so instances are made only where that constructor can be reached and are then filled
 * field by field. equals, hashCode and toString all cover the same nine fields.
 */
package com.zentetor.thermalsdk.meterlink.model;

/**
 * This class contains information about particular MeterLink device.
 */
public class DeviceInfo {

    public int protocolVersion;
    public MeterType meterType;
    public int channelCount;
    public boolean isBatteryLow;
    public boolean isTriggerPressed;

    public boolean isSecondTriggerPressed;

    public boolean isAutoPowerOff;

    public String modelName;
    public String serialNumber;

    /**
     * Being private, this can be reached only from this class, by reflection or from native code.
     */
    private DeviceInfo() {

    }

    /**
     * Two instances are equal only if all nine fields match; meterType is compared by reference
     * and the two strings by their content.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final DeviceInfo that = (DeviceInfo) o;

        if (protocolVersion != that.protocolVersion) {
            return false;
        }
        if (channelCount != that.channelCount) {
            return false;
        }
        if (isBatteryLow != that.isBatteryLow) {
            return false;
        }
        if (isTriggerPressed != that.isTriggerPressed) {
            return false;
        }
        if (isSecondTriggerPressed != that.isSecondTriggerPressed) {
            return false;
        }
        if (isAutoPowerOff != that.isAutoPowerOff) {
            return false;
        }
        if (meterType != that.meterType) {
            return false;
        }
        if (!modelName.equals(that.modelName)) {
            return false;
        }
        return serialNumber.equals(that.serialNumber);
    }

    /**
     * Folds the fields in declaration order with multiplier 31, matching the fields that equals
     * compares; for example, protocolVersion 2 and a meterType hash h give 62 + h before
     * channelCount is mixed in.
     */
    @Override
    public int hashCode() {
        int result;
        result = protocolVersion;
        result = 31 * result + meterType.hashCode();
        result = 31 * result + channelCount;
        result = 31 * result + (isBatteryLow ? 1 : 0);
        result = 31 * result + (isTriggerPressed ? 1 : 0);
        result = 31 * result + (isSecondTriggerPressed ? 1 : 0);
        result = 31 * result + (isAutoPowerOff ? 1 : 0);
        result = 31 * result + modelName.hashCode();
        result = 31 * result + serialNumber.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "protocolVersion=" + protocolVersion +
                ", meterType=" + meterType +
                ", channelCount=" + channelCount +
                ", isBatteryLow=" + isBatteryLow +
                ", isTriggerPressed=" + isTriggerPressed +
                ", isSecondTriggerPressed=" + isSecondTriggerPressed +
                ", isAutoPowerOff=" + isAutoPowerOff +
                ", modelName='" + modelName + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
