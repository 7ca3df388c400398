package com.zentetor.thermalsdk.live.remote;

/**
 * A marker of a remote measurement area.
 */
enum MarkerType {
    HOT_SPOT,
    COLD_SPOT
}
