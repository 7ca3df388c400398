package com.zentetor.thermalsdk.live.remote;

/**
 * What the camera is doing.
 */
public enum CameraState {
    NOT_READY,
    READY,
    BUSY
}
