/*
 * Decodes Bluetooth LE advertisement payloads from a wireless camera into a
 * WirelessCameraDetails.Builder, using native methods to pull each field out of the raw bytes.
 * parsePacket reads the packet type first and uses it to choose which group of fields to extract.
 * Type 1 carries flags, serial number, SSID and password. Type 2 carries camera type, firmware, tx
 * power and battery state, plus a signal-strength estimate. Type 3, or any unknown type, is parsed
 * for both groups. The caller owns the builder and keeps it between calls, so separate type 1 and
 * type 2 packets can together complete it.
 */
package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.SignalStrength;
import com.zentetor.thermalsdk.live.SignalStrengthHelper;
import com.zentetor.thermalsdk.live.WirelessCameraDetails;
import com.zentetor.thermalsdk.log.ThermalLog;

final class BlePacketParser {

    private static final String TAG = BlePacketParser.class.getSimpleName();

    /**
     * Holds the flag bits that nativeReadFlags returns for a packet. The fields are
     * package-visible and mutable.
     */
    static class BlePacketFlags {
        boolean firstTimeSetup;
        boolean passwordChanged;
        boolean skylabConnected;
        boolean batteryCharging;

        BlePacketFlags(boolean firstTimeSetup, boolean passwordChanged, boolean skylabConnected, boolean batteryCharging) {
            this.firstTimeSetup = firstTimeSetup;
            this.passwordChanged = passwordChanged;
            this.skylabConnected = skylabConnected;
            this.batteryCharging = batteryCharging;
        }

        @Override
        public String toString() {
            return "BlePacketFlags{" +
                    "firstTimeSetup=" + firstTimeSetup +
                    ", passwordChanged=" + passwordChanged +
                    ", skylabConnected=" + skylabConnected +
                    ", batteryCharging=" + batteryCharging +
                    '}';
        }
    }

    /**
     * Returns false without touching the builder when packetData is null or empty. For example, a
     * packet typed 0x02 updates only camera type, firmware, tx power, battery and signal strength,
     * and leaves any SSID or serial already in the builder as it was.
     */
    public static boolean parsePacket(WirelessCameraDetails.Builder detailsBuilder, byte[] packetData) {
        if (packetData != null && packetData.length > 0) {
            int packetType = nativeReadPacketType(packetData);
            switch (packetType) {
                case 0x01:
                    readPacketType1(detailsBuilder, packetData);
                    break;
                case 0x02:
                    readPacketType2(detailsBuilder, packetData);
                    break;
                case 0x03:
                    readPacketTypeCompacted(detailsBuilder, packetData);
                    break;
                // An unrecognised type is logged and then parsed with the compacted layout, so the
                // builder is still updated rather than the packet being dropped.
                default:
                    ThermalLog.e(TAG, "Unexpected packet type in BlePacketParser.parsePacket(): " + packetType);
                    readPacketTypeCompacted(detailsBuilder, packetData);
                    break;
            }

            // The builder judges completeness over everything set on it so far, not only over this
            // packet.
            return detailsBuilder.isComplete();
        }
        return false;
    }

    /**
     * Sets the same builder fields as readPacketType1 followed by readPacketType2, taking both
     * field groups from a single packet.
     */
    private static void readPacketTypeCompacted(WirelessCameraDetails.Builder detailsBuilder, byte[] packetData) {
        ThermalLog.v(TAG, "BLE_readPacketCompacted:" + ThermalLog.bytesToHex(packetData));
        // packet 1 parsing
        BlePacketFlags flags = readFlags(packetData);
        String serial = readSerial(packetData);
        String ssid = readSsid(packetData);
        // The flags must be read before the password, because the passwordChanged bit is passed to
        // the native reader.
        String password = readPassword(packetData, flags);

        ThermalLog.v(TAG, "BLE_readPacketCompacted flags:" + flags);
        ThermalLog.v(TAG, "BLE_readPacketCompacted serial:" + serial);
        ThermalLog.v(TAG, "BLE_readPacketCompacted ssid:" + ssid);
        // The password itself is never logged. The log shows only "***" when one was found, or
        // null when it was not.
        ThermalLog.v(TAG, "BLE_readPacketCompacted password:" + (password == null ? null : "***"));

        detailsBuilder.ssid(ssid);
        detailsBuilder.password(password);
        detailsBuilder.serialNumber(serial);
        detailsBuilder.firstTimeSetupFlag(flags.firstTimeSetup);
        detailsBuilder.passwordChangedFlag(flags.passwordChanged);
        detailsBuilder.skylabConnectedFlag(flags.skylabConnected);

        // packet 2 parsing
        CameraType cameraType = readCameraType(packetData);
        String firmwareVersion = readFirmwareVersion(packetData);
        // txPower is boxed from a native int, so it is never null here.
        Integer txPower = readTxPower(packetData);
        Integer batteryLevel = readBatteryLevel(packetData);
        Boolean batteryCharging = readBatteryChargingState(packetData);

        ThermalLog.v(TAG, "BLE_readPacketCompacted cameraType:" + cameraType.name());
        ThermalLog.v(TAG, "BLE_readPacketCompacted firmwareVersion:" + firmwareVersion);
        ThermalLog.v(TAG, "BLE_readPacketCompacted txPower:" + txPower);
        ThermalLog.v(TAG, "BLE_readPacketCompacted batteryLevel:" + batteryLevel);
        ThermalLog.v(TAG, "BLE_readPacketCompacted batteryCharging:" + batteryCharging);

        detailsBuilder.cameraType(cameraType);
        detailsBuilder.firmwareVersion(firmwareVersion);
        detailsBuilder.txPowerLevel(txPower);
        detailsBuilder.batteryLevel(batteryLevel);
        detailsBuilder.batteryCharging(batteryCharging);

        // signal strength calculation from precise rssi value
        int rssiVal = detailsBuilder.getRssi();
        // The estimate combines the RSSI already stored in the builder with the tx power just
        // read. The RSSI therefore has to be on the builder before this packet is parsed for the
        // estimate to reflect it. The distance feeds only the log line below and is not stored.
        double distance = SignalStrengthHelper.calculateApproximateDistance(rssiVal, txPower);
        SignalStrength signalStrengthEnum = SignalStrengthHelper.calculateBleSignalStrength(rssiVal, txPower);

        ThermalLog.v(TAG, "BLE_readPacketCompacted " +
                "SignalStrength calculation: rssi=" + rssiVal + ", tx=" + txPower +
                ", distance=" + distance + ", signal=" + signalStrengthEnum.name());

        detailsBuilder.signalStrength(signalStrengthEnum);
    }

    /**
     * Handles type 1 packets, which carry network credentials and identity but no tx power, so no
     * signal strength is computed on this path.
     */
    private static void readPacketType1(WirelessCameraDetails.Builder detailsBuilder, byte[] packetData) {
        ThermalLog.v(TAG, "BLE_readPacketType1: " + ThermalLog.bytesToHex(packetData));
        BlePacketFlags flags = readFlags(packetData);
        String serial = readSerial(packetData);
        String ssid = readSsid(packetData);
        String password = readPassword(packetData, flags);

        ThermalLog.v(TAG, "BLE_readPacketType1 flags:" + flags);
        ThermalLog.v(TAG, "BLE_readPacketType1 serial:" + serial);
        ThermalLog.v(TAG, "BLE_readPacketType1 ssid:" + ssid);
        ThermalLog.v(TAG, "BLE_readPacketType1 password:" + (password == null ? null : "***"));

        detailsBuilder.ssid(ssid);
        detailsBuilder.password(password);
        detailsBuilder.serialNumber(serial);
        detailsBuilder.firstTimeSetupFlag(flags.firstTimeSetup);
        detailsBuilder.passwordChangedFlag(flags.passwordChanged);
        detailsBuilder.skylabConnectedFlag(flags.skylabConnected);
    }

    /**
     * Handles type 2 packets, which carry device and battery state. Signal strength is derived
     * here because tx power arrives in this packet.
     */
    private static void readPacketType2(WirelessCameraDetails.Builder detailsBuilder, byte[] packetData) {
        ThermalLog.v(TAG, "BLE_readPacketType2: " + ThermalLog.bytesToHex(packetData));
        CameraType cameraType = readCameraType(packetData);
        String firmwareVersion = readFirmwareVersion(packetData);
        Integer txPower = readTxPower(packetData);
        Integer batteryLevel = readBatteryLevel(packetData);
        Boolean batteryCharging = readBatteryChargingState(packetData);

        ThermalLog.v(TAG, "BLE_readPacketType2 cameraType:" + cameraType.name());
        ThermalLog.v(TAG, "BLE_readPacketType2 firmwareVersion:" + firmwareVersion);
        ThermalLog.v(TAG, "BLE_readPacketType2 txPower:" + txPower);
        ThermalLog.v(TAG, "BLE_readPacketType2 batteryLevel:" + batteryLevel);
        ThermalLog.v(TAG, "BLE_readPacketType2 batteryCharging:" + batteryCharging);

        detailsBuilder.cameraType(cameraType);
        detailsBuilder.firmwareVersion(firmwareVersion);
        detailsBuilder.txPowerLevel(txPower);
        detailsBuilder.batteryLevel(batteryLevel);
        detailsBuilder.batteryCharging(batteryCharging);

        // signal strength calculation from precise rssi value
        int rssiVal = detailsBuilder.getRssi();
        double distance = SignalStrengthHelper.calculateApproximateDistance(rssiVal, txPower);
        SignalStrength signalStrengthEnum = SignalStrengthHelper.calculateBleSignalStrength(rssiVal, txPower);

        ThermalLog.v(TAG, "BLE_readPacketType2 " +
                "SignalStrength calculation: rssi=" + rssiVal + ", tx=" + txPower +
                ", distance=" + distance + ", signal=" + signalStrengthEnum.name());

        detailsBuilder.signalStrength(signalStrengthEnum);
    }

    /**
     * Each reader below is a one-line wrapper over a native method that takes the whole packet, so
     * field positions are known only to native code.
     */
    private static String readSsid(byte[] packetData) {
        return nativeReadSsid(packetData);
    }

    /**
     * Only the passwordChanged bit is passed on, and no other flag affects how the password is
     * read.
     */
    private static String readPassword(byte[] packetData, BlePacketFlags flags) {
        return nativeReadPassword(packetData, flags.passwordChanged);
    }

    private static BlePacketFlags readFlags(byte[] packetData) {
        return nativeReadFlags(packetData);
    }

    private static String readSerial(byte[] packetData) {
        return nativeReadSerial(packetData);
    }

    private static String readFirmwareVersion(byte[] packetData) {
        return nativeReadFirmwareVersion(packetData);
    }

    private static CameraType readCameraType(byte[] packetData) {
        return nativeReadCameraType(packetData);
    }

    /**
     * Boxes the native int, so the result is never null despite the Integer return type.
     */
    private static Integer readTxPower(byte[] packetData) {
        return nativeReadTxPower(packetData);
    }

    private static Integer readBatteryLevel(byte[] packetData) {
        return nativeReadBatteryLevel(packetData);
    }

    private static Boolean readBatteryChargingState(byte[] packetData) {
        return nativeReadBatteryChargingState(packetData);
    }

    /**
     * Every native reader receives the whole packet array, and none is given an offset or length
     * from Java.
     */
    private static native int nativeReadPacketType(byte[] packetData);

    private static native String nativeReadSsid(byte[] packetData);

    private static native String nativeReadPassword(byte[] packetData, boolean passwordChanged);

    private static native BlePacketFlags nativeReadFlags(byte[] packetData);

    private static native String nativeReadSerial(byte[] packetData);

    private static native String nativeReadFirmwareVersion(byte[] packetData);

    private static native int nativeReadTxPower(byte[] packetData);

    private static native int nativeReadBatteryLevel(byte[] packetData);

    private static native boolean nativeReadBatteryChargingState(byte[] packetData);

    private static native CameraType nativeReadCameraType(byte[] packetData);
}
