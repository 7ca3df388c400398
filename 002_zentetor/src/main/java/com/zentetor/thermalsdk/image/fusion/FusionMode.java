package com.zentetor.thermalsdk.image.fusion;

/**
 * How the thermal image and the visual photo are combined.
 */
public enum FusionMode {
    THERMAL_ONLY,
    VISUAL_ONLY,
    BLENDING,
    MSX,
    THERMAL_FUSION,
    PICTURE_IN_PICTURE
}
