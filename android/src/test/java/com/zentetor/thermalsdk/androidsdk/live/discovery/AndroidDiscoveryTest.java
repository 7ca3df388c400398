/*
 * Drives camera discovery through the public entry points on a Robolectric-emulated Android
 * device. Each test starts the SDK in setUp, sets up emulated USB devices, system features or the
 * build model, then calls DiscoveryFactory.scan with a recording listener and checks what that
 * listener heard. Results from asynchronous scanners are waited for with await. Errors read
 * straight after scan are ones delivered before scan returns. The shared factory instance is
 * stopped after every test.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.androidsdk.TestSdkAndroid;
import com.zentetor.thermalsdk.androidsdk.live.UsbCameras;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.discovery.DiscoveredCamera;
import com.zentetor.thermalsdk.live.discovery.DiscoveryErrorCode;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.live.discovery.DiscoveryFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Discovery on Android as an app runs it: ThermalSdkAndroid.init, then DiscoveryFactory.scan, which
 * reaches the scanners that init registered.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidDiscoveryTest {
    private Application app;
    private final Events events = new Events();

    /**
     * Records identities and error codes in arrival order. The copy-on-write lists let callbacks
     * on other threads add entries while the test thread polls them. WifiDiscoveryTest extends
     * this class to also record finished interfaces.
     */
    static class Events implements DiscoveryEventListener {
        final List<Identity> found = new CopyOnWriteArrayList<>();
        final List<Identity> lost = new CopyOnWriteArrayList<>();
        final List<ErrorCode> errors = new CopyOnWriteArrayList<>();

        @Override public void onCameraFound(DiscoveredCamera camera) { found.add(camera.getIdentity()); }
        @Override public void onDiscoveryError(CommunicationInterface iface, ErrorCode error) { errors.add(error); }
        @Override public void onCameraLost(Identity identity) { lost.add(identity); }
    }

    /**
     * Polls the condition every 50 ms, up to 100 times (about five seconds), then asserts it once
     * more. A condition that turns true during the last wait still passes, and a timeout fails
     * with a message naming what was awaited.
     */
    static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    @Before
    public void setUp() {
        app = TestSdkAndroid.init();
    }

    @After
    public void stop() {
        // Every test scans through the same getInstance object, so all scans are stopped after
        // each test, whatever that test started.
        DiscoveryFactory.getInstance().stop();
    }

    @Test
    public void usbCameraIsFoundAndLost() throws Exception {
        // USB scanning is only attempted with the host feature reported;
        // withoutUsbHostTheCallerHearsTheError shows the error when the feature is off.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        // A non-camera device with an unrelated vendor id sits beside the camera; the final size
        // check shows it is never reported as found.
        UsbDevice other = UsbCameras.device("/dev/bus/usb/001/001", 1234, 1, "Keyboard");
        UsbDevice camera = UsbCameras.device("/dev/bus/usb/001/002", UsbCameras.FLIR_VENDOR, UsbCameras.FLIR_ONE, "FLIR ONE");
        shadowOf(usb).addOrUpdateUsbDevice(other, true);
        shadowOf(usb).addOrUpdateUsbDevice(camera, true);

        DiscoveryFactory.getInstance().scan(events, CommunicationInterface.USB);
        await("the camera", () -> !events.found.isEmpty());
        Identity identity = new Identity(CommunicationInterface.USB, CameraType.FLIR_ONE, "FLIR ONE", null);
        assertEquals(identity, events.found.get(0));

        // Removing the device must produce one loss with the same identity and no second found
        // event.
        shadowOf(usb).removeUsbDevice(camera);
        await("the camera lost", () -> !events.lost.isEmpty());
        assertEquals(identity, events.lost.get(0));
        assertEquals(1, events.found.size());
    }

    @Test
    public void withoutUsbHostTheCallerHearsTheError() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, false);
        DiscoveryFactory.getInstance().scan(events, CommunicationInterface.USB);
        // Read without waiting: the missing host feature is reported through onDiscoveryError
        // before scan returns, not thrown to the caller.
        assertEquals(UsbScannerErrorCategory.createErrorCode(UsbScannerErrorCategory.Errc.USB_HOST_UNSUPPORTED), events.errors.get(0));
    }

    @Test
    public void bluetoothCameraScanningIsNotSupported() {
        // Bluetooth has no camera scanner here, so the listener gets INTERFACE_NOT_SUPPORTED at
        // once and nothing is found.
        DiscoveryFactory.getInstance().scan(events, CommunicationInterface.BLUETOOTH);
        assertEquals(DiscoveryErrorCode.INTERFACE_NOT_SUPPORTED.toErrorCode(), events.errors.get(0));
        assertTrue(events.found.isEmpty());
    }

    @Test
    public void integratedCameraIsFoundOnPhonesThatHaveOne() throws Exception {
        // Whether an integrated camera exists depends on the build model; for this model the
        // device id is the model name with _CAMERA appended, as the assertion shows.
        ShadowBuild.setModel("S61");
        DiscoveryFactory.getInstance().scan(events, CommunicationInterface.INTEGRATED);
        await("the integrated camera", () -> !events.found.isEmpty());
        assertEquals(new Identity(CommunicationInterface.INTEGRATED, CameraType.GENERIC, "S61_CAMERA", null), events.found.get(0));
        // Stopped before the second scan, which also gets its own listener so its error list
        // starts empty.
        DiscoveryFactory.getInstance().stop();

        // For another model there is no integrated camera, and that answer arrives asynchronously,
        // so it is awaited.
        ShadowBuild.setModel("Pixel");
        Events other = new Events();
        DiscoveryFactory.getInstance().scan(other, CommunicationInterface.INTEGRATED);
        await("the error", () -> !other.errors.isEmpty());
        assertEquals(DiscoveryErrorCode.INTERFACE_NOT_SUPPORTED.toErrorCode(), other.errors.get(0));
    }
}
