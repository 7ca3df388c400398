/*
 * Receives visual frames as Y, U and V plane buffers with a row stride and a millisecond
 * timestamp, plus errors, from IntegratedVisualCameraDriver.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import com.zentetor.thermalsdk.ErrorCode;

import java.nio.ByteBuffer;

interface InternalIntegratedTransportLayerCallback {
    void onVisualDataReceived(int width, int height, int stride, ByteBuffer yPlane, ByteBuffer uPlane, ByteBuffer vPlane, long timestamp);
    void onError(ErrorCode error);
}
