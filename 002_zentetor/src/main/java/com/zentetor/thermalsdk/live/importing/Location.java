package com.zentetor.thermalsdk.live.importing;

/**
 * Where a file or folder reference points: the camera's own storage or its SD card.
 */
public enum Location {
    CAMERA,
    SD_CARD
}
