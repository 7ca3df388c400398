package com.zentetor.thermalsdk.image;

/**
 * Flags of a trigger event in a sequence frame.
 */
enum TriggerFlags {
    EXTERNAL,
    INTERNAL
}
