package com.zentetor.thermalsdk.image;

/**
 * This is a FlirOne specific enum used to determine {@link CameraInformation#determineF1Type()} for a connected FlirOne device.
 */
public enum FlirOneType {
    /**
     * CameraInformation.toString prints the name() of the constant returned for a device.
     */
    GEN3PRO,
    GEN3PROLT,
    GEN3CONSUMER,
    GEN2,

    UNKNOWN,

    RESERVED1,
    EDGEPRO
}
