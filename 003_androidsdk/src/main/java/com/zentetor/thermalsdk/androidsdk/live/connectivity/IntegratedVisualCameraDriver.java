/*
 * Streams preview frames from the phone's back-facing built-in camera through the camera2 API.
 * Each frame's YUV planes go, with a wall-clock timestamp, to an
 * InternalIntegratedTransportLayerCallback. startStreaming opens the camera if needed, then
 * onOpened builds a capture session whose only output is an ImageReader, and onConfigured starts a
 * repeating preview request at the frame-rate range picked when the camera was opened. The
 * isStreaming flag is shared by the public calls, the main-thread camera callbacks and the retry
 * threads. onOpened, onConfigured, the retry threads and the image listener each check it before
 * going on. Device disconnects and errors close the device and may reopen it after a delay,
 * bounded by a shared retry count.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.util.Range;
import android.view.Surface;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Implements AutoCloseable so that close() releases the device and the reader, while stopStreaming
 * alone keeps the device open.
 */
@TargetApi(Build.VERSION_CODES.M)
class IntegratedVisualCameraDriver implements AutoCloseable {

    private static final String TAG = IntegratedVisualCameraDriver.class.getSimpleName();

    /**
     * Output size of the ImageReader: 640x480 on a device whose model name is S60 in any letter
     * case, and 1440x1080 on any other device.
     */
    private static final int VISUAL_IMAGE_WIDTH_S60 = 640;
    private static final int VISUAL_IMAGE_HEIGHT_S60 = 480;
    private static final int VISUAL_IMAGE_WIDTH_S61 = 1440;
    private static final int VISUAL_IMAGE_HEIGHT_S61 = 1080;

    /**
     * Frame rate the FPS range search aims at; the chosen range is the one whose two ends lie
     * closest to it in sum.
     */
    private static final int PREVIEW_TARGET_FPS = 30;

    /**
     * Delay in milliseconds before reopening after a disconnect or an in-use error.
     * CAMERA_MAX_RETRIES bounds the reopen attempts counted in cameraRetryCount, which both device
     * callbacks share.
     */
    private static final int CAMERA_RETRY_DELAY  = 600;
    private static final int CAMERA_MAX_RETRIES  = 9;
    /**
     * Reset to zero only when onError gives up; onDisconnected raises it once per disconnect while
     * streaming and never resets it.
     */
    private int              cameraRetryCount     = 0;

    /**
     * minFPS and maxFPS are set by the range search in initCameraInstance and read when the
     * capture request is built.
     */
    private int targetFPS, minFPS, maxFPS;

    private int visualImageWidth, visualImageHeight;

    private           Handler handler;
    private           Context context;

    /**
     * Volatile because it is read on the main thread in callbacks and on retry threads, while
     * start and stop change it under the instance lock.
     */
    private volatile boolean               isStreaming;
    /**
     * Written by the capture callback and read by the image listener, both on the main thread.
     */
    private          long                  systemTimeOffsetMillis;
    private          CaptureRequest.Builder requestBuilder;
    private final InternalIntegratedTransportLayerCallback callback;

    private           CameraDevice         openedCamera;
    private           ImageReader          cameraImageReader;
    private           CameraCaptureSession cameraCaptureSession;
    /**
     * Holds up to three images the listener has acquired but not yet closed. The reader allows at
     * most three acquired images, so every image taken out of the queue must be closed for the
     * reader to keep delivering.
     */
    private final Queue<Image> imageQueue = new ArrayDeque<>(3);

    public IntegratedVisualCameraDriver(Context context, InternalIntegratedTransportLayerCallback callback) {
        this.context = context;
        this.callback = callback;

        // Use the known visual resolution for the phone model.
        if(checkIfS60Phone()) {
            visualImageWidth = VISUAL_IMAGE_WIDTH_S60;
            visualImageHeight = VISUAL_IMAGE_HEIGHT_S60;
        } else
        {
            visualImageWidth = VISUAL_IMAGE_WIDTH_S61;
            visualImageHeight = VISUAL_IMAGE_HEIGHT_S61;
        }

        this.targetFPS = PREVIEW_TARGET_FPS;
        ThermalLog.d(TAG, "IntegratedVisualCameraDriver created for " + visualImageWidth + "x" + visualImageHeight + " at " + targetFPS + " FPS");
    }

    /**
     * Compares the whole upper-cased model name, so S60 and s60 match but a longer name such as
     * S60X does not.
     */
    private static boolean checkIfS60Phone() {
        String uppercaseModel = Build.MODEL.toUpperCase();
        return uppercaseModel.equals("S60");
    }

    public synchronized void startStreaming() {
        if (!isStreaming) {
            ThermalLog.d(TAG, ">> startStreaming()");
            // Set before the camera is opened so that onOpened, which checks the flag, goes on to
            // create the session.
            isStreaming = true;
            // After stopStreaming the device stays open and a restart only rebuilds the session;
            // after close or a device failure the camera is opened again.
            if (openedCamera == null) {
                initCameraInstance(context);
            } else {
                setupCapture();
            }
        } else {
            ThermalLog.w(TAG, "Camera module already started");
        }
    }

    /**
     * Only the session is closed and the camera device stays open, so a later start just rebuilds
     * the session. Frames that still arrive are dropped by the isStreaming check, and queued ones
     * are released.
     */
    public synchronized void stopStreaming() {
        if (isStreaming) {
            ThermalLog.d(TAG, ">> stopStreaming()");
            isStreaming = false;
            // Null when no session has been configured yet, for example when stop follows start
            // before onConfigured; such a late session is closed in onConfigured.
            if (cameraCaptureSession != null) {
                cameraCaptureSession.close();
            }
            closeQueuedImages();
        } else {
            ThermalLog.w(TAG, "Camera module already stopped");
        }
    }

    @Override
    public void close() {
        // Stopping first closes the session and releases queued images before the device and the
        // reader they belong to are closed.
        stopStreaming();
        // Uses the class lock, as the device callbacks do when they change openedCamera.
        synchronized (IntegratedVisualCameraDriver.class) {
            if (openedCamera != null) {
                ThermalLog.d(TAG, "Closing camera object");
                openedCamera.close();
                openedCamera = null;
            }
            if (cameraImageReader != null) {
                cameraImageReader.close();
                cameraImageReader = null;
            }
        }
    }

    /**
     * Closes the images still queued, so that their buffers go back to the reader.
     */
    private void closeQueuedImages() {
        for (Image queued = imageQueue.poll(); queued != null; queued = imageQueue.poll()) {
            queued.close();
        }
    }

    /**
     * Opens the first back-facing camera listed by the camera manager after picking its FPS range,
     * and the result arrives later in cameraStateCallback. If no camera faces back, nothing is
     * opened and no callback fires.
     */
    @SuppressLint("MissingPermission")
    private void initCameraInstance(Context context) {
        try {
            // A new handler and reader are created on every call, including retries, and the old
            // reader and its queued images are released. All reader and device callbacks run on
            // the main thread.
            handler = new Handler(context.getMainLooper());
            closeQueuedImages();
            if (cameraImageReader != null) {
                cameraImageReader.close();
            }
            cameraImageReader = ImageReader.newInstance(
                    visualImageWidth,
                    visualImageHeight,
                    ImageFormat.YUV_420_888,
                    3); // Acquire a maximum of three frames (not equal to three frames!)
            cameraImageReader.setOnImageAvailableListener(onImageAvailableListener, handler);

            CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (String cameraId : cm.getCameraIdList()) {
                ThermalLog.d(TAG, "Found visual camera: " + cameraId);

                CameraCharacteristics characteristics = cm.getCameraCharacteristics(cameraId);
                if (characteristics.get(CameraCharacteristics.LENS_FACING)
                        == CameraCharacteristics.LENS_FACING_BACK) {

                    // Zero in both bounds marks that no range has been seen yet; bestErrorSoFar
                    // starts at zero and no delta can be below it, so the first range is taken
                    // through that check.
                    int bestMinFPSSoFar=0, bestMaxFPSSoFar=0, bestErrorSoFar=0;

                    Range<Integer>[] fpsRanges = characteristics.get(
                            CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                    for (Range<Integer> possibleRange : fpsRanges) {
                        ThermalLog.d(TAG, "Found FPS range: " + possibleRange.getLower() + "," + possibleRange.getUpper());
                        int actualMin = possibleRange.getLower();
                        int actualMax = possibleRange.getUpper();
                        // Error is the distance of both ends from the target: with a target of 30,
                        // range [15,30] scores 15, [30,30] scores 0 and [24,24] scores 12.
                        int deltaSum = Math.abs(actualMin - targetFPS) + Math.abs(actualMax - targetFPS);

                        // If found for the first 1) or best so far 2)
                        if((bestMinFPSSoFar==0 && bestMaxFPSSoFar==0) || deltaSum<bestErrorSoFar){
                            bestMinFPSSoFar = actualMin;
                            bestMaxFPSSoFar = actualMax;
                            bestErrorSoFar = deltaSum;
                            ThermalLog.d(TAG, "" + possibleRange.getLower() + "," + possibleRange.getUpper() + " is best so far");
                        }
                        // Perfect Match,stop search
                        if (deltaSum == 0) {
                            ThermalLog.d(TAG, "" + possibleRange.getLower() + "," + possibleRange.getUpper() + " is perfect");
                            break;
                        }
                    }
                    // For ranges [15,30] then [30,30], the first is taken with error 15, then
                    // [30,30] replaces it with error 0 and ends the search, giving 30 to 30.
                    minFPS=bestMinFPSSoFar;
                    maxFPS=bestMaxFPSSoFar;
                    // The handler delivers onOpened, onDisconnected and onError on the main
                    // thread; the break after this call stops the search at the first back-facing
                    // camera.
                    cm.openCamera(cameraId, cameraStateCallback, handler);
                    break;
                }
            }
        } catch (CameraAccessException e) {
            // Raised by getCameraIdList, getCameraCharacteristics or openCamera; the failure goes
            // to the transport callback as a visual-camera access error.
            ThermalLog.e(TAG, "Unable to initialize camera: " + e.getMessage());
            callback.onError(
                    IntegratedCameraErrorCategory.createErrorCode(IntegratedCameraErrorCategory.Errc.CANT_ACCESS_VISUAL_CAMERA));
        }
    }

    /**
     * Builds a session whose only output is the reader surface, and needs openedCamera and
     * cameraImageReader to be set. The outcome arrives on the main thread in onConfigured or
     * onConfigureFailed.
     */
    private void setupCapture() {
        List<Surface> outputSurfaces = new LinkedList<>();
        outputSurfaces.add(cameraImageReader.getSurface());

        try {
            openedCamera.createCaptureSession(outputSurfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // Streaming stopped while the session was being configured.
                    if (!isStreaming) {
                        session.close();
                        return;
                    }
                    // Kept so that stopStreaming can close it and createCaptureRequest can start
                    // the repeating request on it.
                    cameraCaptureSession = session;
                    ThermalLog.d(TAG, "Creating capture request");
                    createCaptureRequest();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    ThermalLog.e(TAG, "onConfigureFailed(): failed to create capture session");
                    // Cleared so the next start opens the camera again.
                    isStreaming = false;
                    synchronized (IntegratedVisualCameraDriver.class) {
                        if (openedCamera != null) {
                            openedCamera.close();
                            openedCamera = null;
                        }
                    }
                    callback.onError(
                            IntegratedCameraErrorCategory.createErrorCode(IntegratedCameraErrorCategory.Errc.CANT_ACCESS_VISUAL_CAMERA));
                }
            }, handler);
        } catch (Exception e) {
            // Any exception thrown while the session is requested, not only a camera access one,
            // is reported as a visual-camera access error.
            ThermalLog.e(TAG, "Unable to create capture session camera: " + e.getMessage());
            callback.onError(
                    IntegratedCameraErrorCategory.createErrorCode(IntegratedCameraErrorCategory.Errc.CANT_ACCESS_VISUAL_CAMERA));
        }
    }

    /**
     * Called only from onConfigured, after cameraCaptureSession has been set. Continuous-picture
     * autofocus and the chosen FPS range are applied to a preview template aimed at the reader.
     */
    private synchronized void createCaptureRequest() {
        try {
            requestBuilder = openedCamera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(cameraImageReader.getSurface());
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(minFPS, maxFPS));
            requestBuilder.set(CaptureRequest.JPEG_ORIENTATION, 0);

            ThermalLog.d(TAG, "Starting repeated frame capture");
            // A null handler makes capture callbacks run on the calling thread's looper, which is
            // the main thread here because onConfigured runs on the main-thread handler.
            cameraCaptureSession.setRepeatingRequest(requestBuilder.build(), cameraCaptureCallback, null);
        } catch (CameraAccessException e) {
            ThermalLog.e(TAG, "Unable to setup capture request camera: " + e.getMessage());
            callback.onError(
                    IntegratedCameraErrorCategory.createErrorCode(IntegratedCameraErrorCategory.Errc.CANT_ACCESS_VISUAL_CAMERA));
        }
    }

    /**
     * Receives device state changes on the main thread; each of its methods changes openedCamera
     * under the class lock.
     */
    private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            ThermalLog.d(TAG, "Found camera, opened it for streaming");
            synchronized (IntegratedVisualCameraDriver.class) {
                // If streaming was stopped while the camera was opening, the device is only kept
                // for a later start.
                openedCamera = camera;
                if (isStreaming) {
                    setupCapture();
                }
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            ThermalLog.w(TAG, "Camera device disconnected");
            synchronized (IntegratedVisualCameraDriver.class) {
                // The device is released before it is dropped, so a retry can open it again.
                camera.close();
                openedCamera = null;
                // Allows a reopen while the count is below nine before the increment. The retry
                // thread waits 600 ms off the main thread and checks the flag again, so a stop
                // during the wait cancels it.
                if (isStreaming && (cameraRetryCount++ < CAMERA_MAX_RETRIES)) {
                    // Retry opening the camera after a short delay
                    (new Thread(() -> {
                            try {
                                Thread.sleep(CAMERA_RETRY_DELAY);
                                if (isStreaming) {
                                    initCameraInstance(context);
                                }
                            } catch (InterruptedException ignored) { }
                        })).start();
                }
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            ThermalLog.e(TAG, "Camera error: " + error );
            synchronized (IntegratedVisualCameraDriver.class) {
                // A disabled camera, or a count above nine after this increment, ends streaming
                // and resets the count. Example: with the count at 0, an in-use error raises it to
                // 1, then the check below raises it to 2 and starts a retry, so each retried error
                // uses two counts.
                if (error == CameraDevice.StateCallback.ERROR_CAMERA_DISABLED || ++cameraRetryCount > CAMERA_MAX_RETRIES) {
                    isStreaming = false;
                    cameraRetryCount = 0;
                }
                camera.close();
                openedCamera = null;
                // Errors other than camera-in-use retry at once on a new thread; the in-use case
                // first waits 600 ms.
                if (isStreaming && (cameraRetryCount++ < CAMERA_MAX_RETRIES)) {
                    (new Thread(() -> {
                        try {
                            if(error == CameraDevice.StateCallback.ERROR_CAMERA_IN_USE) {
                                Thread.sleep(CAMERA_RETRY_DELAY);
                            }
                            if(isStreaming) {
                                initCameraInstance(context);
                            }
                        } catch (InterruptedException ignored) { }
                    })).start();
                }
            }
        }
    };

    /**
     * Methods for sending IO data and Config data over the Integrated FLIR ONE's connection.
     * These methods are not supported at the moment and do nothing.
     */
    public void sendFileIoData(byte[] data){}
    public void sendConfigData(byte[] data){}

    /**
     * Runs once per capture on the main thread, so the offset follows the latest capture.
     */
    private final CameraCaptureSession.CaptureCallback cameraCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
            super.onCaptureStarted(session, request, timestamp, frameNumber);

            // Save the offset between the wall clock and the capture timestamp, so the frame
            // timestamp can be corrected when the frame is delivered.
            systemTimeOffsetMillis = (System.currentTimeMillis() - (timestamp / 1000000));
        }
    };

    /**
     * Runs on the main-thread handler each time the reader has an image available.
     */
    private final ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            if (isStreaming) {
                // acquireLatestImage drops older pending images in the reader and returns null
                // when none is pending.
                Image image = cameraImageReader.acquireLatestImage();
                if (image == null) return; // No new image available
                imageQueue.add(image);
                // Trace: frame A gives [A] and delivers A, which stays queued; B gives [A,B] and
                // delivers A again; C fills [A,B,C], so A is polled, delivered and closed. From
                // then on each new frame delivers and closes the oldest image, two frames behind.
                if (imageQueue.size() == 3) {
                    // Take the oldest image out of the queue
                    image = imageQueue.poll();
                } else {
                    // At the start we keep piling up images. Use non-destructive peek instead.
                    image = imageQueue.peek();
                }

                Image.Plane[] planes = image.getPlanes();
                // Converts the sensor timestamp from nanoseconds to milliseconds and adds the
                // offset to get wall-clock time; with the offset above, a frame at 200,033 ms maps
                // to 1,000,533 ms.
                long actualTimestamp = (image.getTimestamp() / 1000000) + systemTimeOffsetMillis;
                // Passes the Y row stride and the three plane buffers as they are; the buffers
                // stay valid only until the image is closed, so the callback must use them before
                // it returns.
                callback.onVisualDataReceived(
                        image.getWidth(),
                        image.getHeight(),
                        planes[0].getRowStride(),
                        planes[0].getBuffer(),
                        planes[1].getBuffer(),
                        planes[2].getBuffer(),
                        actualTimestamp);
                if (imageQueue.peek() != image) {
                    image.close(); // Release the image unless it is still queued
                }

            } else {
                ThermalLog.d(TAG, "Frame captured but streaming is inactive");
            }
        }
    };

}
