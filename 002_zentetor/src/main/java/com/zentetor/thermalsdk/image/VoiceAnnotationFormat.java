package com.zentetor.thermalsdk.image;

/**
 * Sound format of a voice annotation.
 */
public enum VoiceAnnotationFormat {
    WAV,
    AMR
}
