/*
 * Reports a camera battery's charge percentage and charging state, both read through native
 * methods, and lets callers register listener callbacks for changes to either value and later
 * remove them.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.live.Camera;

public final class Battery {

  // Don't change the order of these values
  public enum ChargingState {
    DEVELOPER,
    NO_CHARGING,
    MANAGED_CHARGING,
    CHARGING_SMART_PHONE,
    FAULT,
    FAULT_HEAT,
    FAULT_BAD_CHARGER,
    CHARGING_SMART_PHONE_FAULT_HEAT,
    MANAGED_CHARGING_ONLY,
    CHARGING_SMART_PHONE_ONLY,
    BAD
  }

  public interface BatteryStateListener {
    void onStateChange(ChargingState chargingState);
  }

  public interface BatteryPercentageListener {
    void onPercentageChange(int percentage);
  }

  private Camera mCamera;

  private Battery() {
    // use RemoteControl.getBattery()
  }

  public native int getPercentage();

  public native ChargingState getChargingState();

  /**
   * Both subscribe calls declare a checked Exception, so callers must catch or rethrow it; the
   * matching unsubscribe calls take no listener argument.
   */
  public native void subscribePercentage(BatteryPercentageListener batteryPercentageListener) throws Exception;

  public native void subscribeChargingState(BatteryStateListener batteryStateListener) throws Exception;

  public native void unsubscribePercentage();

  public native void unsubscribeChargingState();
}
