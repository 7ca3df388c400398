package com.zentetor.thermalsdk.image;

public enum RotationAngle {
    /**
     * Zero degrees of rotation.
     */
    ROTATION_ANGLE_0_DEGREES(0),
    /**
     * 90 degrees of rotation.
     */
    ROTATION_ANGLE_90_DEGREES(90),
    /**
     * 180 degrees of rotation.
     */
    ROTATION_ANGLE_180_DEGREES(180),
    /**
     * 270 degrees of rotation.
     */
    ROTATION_ANGLE_270_DEGREES(270),
    /**
     * This is used when the rotation angle is not at 0, 90, 180 or 270 degree angles.
     */
    ROTATION_ANGLE_UNSUPPORTED(-361);

    /**
     * Private integer representing the value of the rotation angles.
     */
    private final int rotationValue;

    /**
     * Private RotationAngle constructor.
     *
     * @param value Integer value representing the type of rotation angle.
     */
    RotationAngle(int value) {
        rotationValue = value;
    }

    /**
     * Gets the RotationAngle type.
     *
     * @param value Integer representing the value of the rotation angle
     *
     * @return the RotationAngle type.
     */
    static RotationAngle getValue(int value) {
        // Only these exact values match, and angles are not normalised. So 360, -90 or 450 all map
        // to ROTATION_ANGLE_UNSUPPORTED.
        switch (value) {
            case 0:
                return ROTATION_ANGLE_0_DEGREES;
            case 90:
                return ROTATION_ANGLE_90_DEGREES;
            case 180:
                return ROTATION_ANGLE_180_DEGREES;
            case 270:
                return ROTATION_ANGLE_270_DEGREES;
            default:
                // Also reached for -361, the unsupported constant's own value, so it maps back to
                // itself.
                return ROTATION_ANGLE_UNSUPPORTED;
        }
    }
}
