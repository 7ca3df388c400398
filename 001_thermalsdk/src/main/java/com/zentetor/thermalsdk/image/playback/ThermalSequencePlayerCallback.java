package com.zentetor.thermalsdk.image.playback;

/**
 * Listener of the frames that {@link ThermalSequencePlayer#play(ThermalSequencePlayerCallback)} plays.
 */
interface ThermalSequencePlayerCallback {
}
