/*
 * Connects a Camera over the integrated interface against Robolectric's camera manager shadow. It
 * then reaches into the driver by reflection to check that the back camera was opened with a
 * capture session. One frame is fed in at the driver's callback and read back as RGBA from the
 * visual stream. The test ends by disconnecting the device and the camera and checking that the
 * driver holds no opened camera.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Range;

import com.zentetor.thermalsdk.androidsdk.TestSdkAndroid;
import com.zentetor.thermalsdk.image.ImageBuffer;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.ConnectParameters;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.streaming.Stream;
import com.zentetor.thermalsdk.live.streaming.VisualStreamer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntegratedCameraTest {

    /**
     * getDeclaredField looks only at the owner's own runtime class. A field declared on a
     * superclass would therefore throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void connectOpensTheBackCameraAndItsFramesReachTheVisualStream() throws Exception {
        ShadowBuild.setModel("S61");
        Application app = TestSdkAndroid.init();
        // The only camera faces back and offers two frame-rate ranges: 15 to 30 and 30 to 30
        // frames per second.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30), new Range<>(30, 30)});
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", back);

        Camera camera = new Camera();
        camera.connect(new Identity(CommunicationInterface.INTEGRATED, CameraType.GENERIC, "S61_CAMERA", null), error -> { },
                new ConnectParameters());
        shadowOf(Looper.getMainLooper()).idle();
        // The connector that init registered opened the camera through its driver's state callback.
        Object driver = field(ReflectionHelpers.getStaticField(ShadowCameraManager.class, "lastCallback"), "this$0");
        // this$0 is the field through which a Java inner class refers to its enclosing instance.
        // That is how the last state callback handed to the camera manager leads back to the
        // driver.
        assertNotNull("camera opened", field(driver, "openedCamera"));
        assertNotNull("capture session configured", field(driver, "cameraCaptureSession"));

        // Index 1 is taken as the visual stream, and assertFalse confirms it is not the thermal
        // one.
        Stream visual = camera.getStreams().get(1);
        assertFalse(visual.isThermal());
        VisualStreamer streamer = new VisualStreamer(visual);
        // The future completes with the first converted frame or fails with the stream's error
        // message, so the get below waits at most five seconds either way.
        CompletableFuture<ImageBuffer> photo = new CompletableFuture<>();
        visual.start(v -> {
            streamer.update();
            photo.complete(streamer.getImage());
        }, error -> photo.completeExceptionally(new IllegalStateException(error.getMessage())));

        // The stock ImageReader shadow gives no planes, so the frame enters at the driver's
        // callback, where the image reader hands its planes on: a 2x2 gray frame.
        InternalIntegratedTransportLayerCallback frames = (InternalIntegratedTransportLayerCallback) field(driver, "callback");
        // A 2x2 frame in planar YUV 4:2:0 needs four luma bytes and one byte each of U and V. With
        // U and V at the neutral 128, every pixel keeps the luma value.
        ByteBuffer y = ByteBuffer.allocateDirect(4).put(new byte[]{(byte) 128, (byte) 128, (byte) 128, (byte) 128});
        ByteBuffer u = ByteBuffer.allocateDirect(1).put((byte) 128);
        ByteBuffer v = ByteBuffer.allocateDirect(1).put((byte) 128);
        frames.onVisualDataReceived(2, 2, 2, y, u, v, 1000L);

        ImageBuffer image = photo.get(5, TimeUnit.SECONDS);
        assertEquals(2, image.getWidth());
        byte[] firstPixel = new byte[4];
        System.arraycopy(image.getPixelBuffer(), 0, firstPixel, 0, 4);
        // The converted pixel is laid out as R, G, B, A, so the luma of 128 gives 128 in each
        // colour channel and full alpha of 255.
        assertArrayEquals(new byte[]{(byte) 128, (byte) 128, (byte) 128, (byte) 255}, firstPixel);

        // A device that disconnects is released, and a retry due after the stream ends opens none.
        Object device = field(driver, "openedCamera");
        shadowOf(cameras).triggerDisconnect();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow's closed flag shows that the driver closed the device once it was told of the
        // disconnect.
        assertTrue(ReflectionHelpers.<Boolean>getField(Shadow.extract(device), "closed"));
        visual.stop();
        camera.disconnect();
        assertFalse(camera.isConnected());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(field(driver, "openedCamera"));
    }
}
