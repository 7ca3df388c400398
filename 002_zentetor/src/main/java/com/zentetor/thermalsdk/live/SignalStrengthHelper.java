package com.zentetor.thermalsdk.live;

/**
 * Helper class for converting RSSI values to signal strength.
 */
public class SignalStrengthHelper {

    /**
     * Calculate SignalStrength using RSSI and TxPower
     * @param rssi RSSI
     * @param txPower txPower
     * @return SignalStrength
     */
    public static SignalStrength calculateBleSignalStrength(int rssi, int txPower) {
      // Passes rssi and txPower straight to native code with no range check.
      return calculateSignalStrength(rssi, txPower);
    }

    /**
     * Use RSSI and TxPower to approximate how far we are away from a device
     * @param rssi RSSI
     * @param txPower txPower
     * @return approximate distance
     */
    public static double calculateApproximateDistance(int rssi, int txPower) {
        // Native. WirelessCameraDetails.toString calls this every time it runs.
        return nativeCalculateApproximateDistance(rssi, txPower);
    }

    private static native SignalStrength calculateSignalStrength(int rssi, int txPower);

    private static native double nativeCalculateApproximateDistance(int rssi, int txPower);

}
