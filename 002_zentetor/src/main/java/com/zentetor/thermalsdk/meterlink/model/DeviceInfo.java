/*
 * A plain holder for a meter's identity and status: protocol version, meter type, channel count,
 * battery, trigger and auto-power-off flags, model name and serial number. The constructor is
 * private and the fields are public, so instances are made by code with private access and filled
 * field by field. equals and hashCode use all nine fields, so two snapshots of the same device
 * differ as soon as any status flag differs.
 */
package com.zentetor.thermalsdk.meterlink.model;

/**
 * Device information retrieved from MeterLink capable device.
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

    private DeviceInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceInfo that = (DeviceInfo) o;

        if (protocolVersion != that.protocolVersion) return false;
        if (channelCount != that.channelCount) return false;
        if (isBatteryLow != that.isBatteryLow) return false;
        if (isTriggerPressed != that.isTriggerPressed) return false;
        if (isSecondTriggerPressed != that.isSecondTriggerPressed) return false;
        if (isAutoPowerOff != that.isAutoPowerOff) return false;
        if (meterType != that.meterType) return false;
        // modelName and serialNumber are compared by calling equals on this instance's values, so
        // both must be non-null here.
        if (!modelName.equals(that.modelName)) return false;
        return serialNumber.equals(that.serialNumber);
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the 31-multiplier scheme, and booleans add 1 or 0, so equal
        // objects give equal hashes. For example, protocolVersion 2 starts at 2, then becomes 62
        // plus meterType's hash.
        int result = protocolVersion;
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
