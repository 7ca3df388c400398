/*
 * Enumerates camera kinds, such as the type that WirelessCameraDetails.cameraType holds.
 */
package com.zentetor.thermalsdk.live;

/**
 * Type of camera.
 */
public enum CameraType {
    GENERIC,
    FLIR_ONE,
    RESERVED1,
    FLIR_ONE_EDGE_PRO,
    EARHART,
    UNKNOWN;
}
