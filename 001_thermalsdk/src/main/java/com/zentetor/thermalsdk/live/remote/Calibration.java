/*
 * Triggers nuc() on the camera through native code and reports calibration activity, either by
 * polling isActive or through a subscribed NucStateListener.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.live.Camera;

public final class Calibration {

  private Camera mCamera;

  private Calibration() {
  }

  public native void nuc();

  public native boolean isActive();

  public native void subscribeCalibrationState(NucStateListener nucStateListener) throws Exception;

  public native void unsubscribeCalibrationState();

  public interface NucStateListener {
    void onNucState(boolean nucState);
  }
}
