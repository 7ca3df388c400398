/*
 * Pairs a camera's fixed identity with details that can be swapped for newer ones after
 * construction.
 */
package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.WirelessCameraDetails;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Discovered camera identity together with its details, which can be replaced when more details are known.
 */
public class DiscoveredCamera {
    @NotNull
    private final Identity identity;

    /**
     * Null until details are supplied, either through the two-argument constructor or through
     * applyCameraDetailsFrom.
     */
    @Nullable
    private WirelessCameraDetails cameraDetails;

    public DiscoveredCamera(@NotNull Identity identity) {
        this(identity, null);
    }

    public DiscoveredCamera(@NotNull Identity identity, @Nullable WirelessCameraDetails details) {
        this.identity = identity;
        cameraDetails = details;
    }

    public Identity getIdentity() {
        return identity;
    }

    public WirelessCameraDetails getCameraDetails() {
        return cameraDetails;
    }

    /**
     * Replaces the stored reference outright, and null is accepted. No fields of the old details
     * are merged into the new ones.
     */
    public void applyCameraDetailsFrom(WirelessCameraDetails details) {
        cameraDetails = details;
    }

}
