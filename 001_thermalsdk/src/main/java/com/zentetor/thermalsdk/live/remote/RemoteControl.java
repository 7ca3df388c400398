/*
 * Gives native-backed access to a connected camera's remote features: readiness, a timeout in
 * milliseconds, authentication, and camera information. It also hands out the Battery, Storage and
 * Calibration controllers, each annotated as possibly null.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.live.CameraInformation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteControl {

  private Camera mCamera;

  private RemoteControl() {
  }

  public native CameraState isCameraReady();

  public native void setTimeout(long timeMs);

  public native ErrorCode authenticate(@NotNull String username, @NotNull String password);

  @NotNull
  public native CameraInformation getCameraInformation();

  @Nullable
  public native Battery getBattery();

  @Nullable
  public native Storage getStorage();

  @Nullable
  public native Calibration getCalibration();
}
