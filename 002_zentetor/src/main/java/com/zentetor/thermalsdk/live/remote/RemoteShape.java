/*
 * Base for remote measurement shapes: shared id and camera, plus a required measurement type.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.live.Camera;

/**
 * A remote shape.
 */
public abstract class RemoteShape {

    protected int id;
    protected Camera mCamera;

    protected RemoteShape() {

    }

    protected abstract RemoteMeasurementType getType();

}
