/*
 * Holds a camera reference and offers a property for the active channel mode.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.live.Camera;

final class Channel {
    public enum ChannelMode
    {
        IR,
        VISUAL,
        FUSION
    }

    private Camera mCamera;
    /**
     * Private, so only code inside this class can create instances.
     */
    private Channel()
    {}

    public final Property<ChannelMode> activeChannel() { return null; }
}
