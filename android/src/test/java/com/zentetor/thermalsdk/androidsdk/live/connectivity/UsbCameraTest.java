/*
 * Drives a USB thermal camera end to end against Robolectric's USB shadows and the endpoint
 * shadows from UsbCameraEndpoints. Frames fed to the frame endpoint reach the thermal stream as
 * temperatures, and configuration and file-IO bytes reach their listeners while sends land on the
 * OUT endpoint. A device without permission makes connect throw, and files on the camera's mass
 * storage are listed and imported. Each test starts from a new Camera and disconnects it
 * afterwards.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.ErrorCodeException;
import com.zentetor.thermalsdk.androidsdk.TestSdkAndroid;
import com.zentetor.thermalsdk.androidsdk.live.UsbCameraEndpoints;
import com.zentetor.thermalsdk.androidsdk.live.UsbCameras;
import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.ConnectParameters;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.connectivity.Connector;
import com.zentetor.thermalsdk.live.connectivity.ConnectorFactory;
import com.zentetor.thermalsdk.live.importing.CollisionOption;
import com.zentetor.thermalsdk.live.importing.FileObject;
import com.zentetor.thermalsdk.live.importing.FolderObject;
import com.zentetor.thermalsdk.live.importing.Importer;
import com.zentetor.thermalsdk.live.importing.ImporterFactory;
import com.zentetor.thermalsdk.live.importing.ListFlag;
import com.zentetor.thermalsdk.live.streaming.Stream;
import com.zentetor.thermalsdk.live.streaming.ThermalStreamer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbCameraEndpoints.Request.class, UsbCameraEndpoints.Connection.class})
public class UsbCameraTest {
    private static final Identity CAMERA = new Identity(CommunicationInterface.USB, CameraType.FLIR_ONE, "FLIR ONE", null);
    // UsbCameras builds these IN addresses from endpoint numbers 1, 3 and 5 with the direction bit
    // set. feed() matches them against each queued request's endpoint address.
    private static final int CONFIG_IN = 0x81;
    private static final int FILEIO_IN = 0x83;
    private static final int FRAME_IN = 0x85;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private Application app;
    private UsbManager usb;
    private UsbDevice device;
    private Camera camera;

    // The USB host feature must be on and the device added with permission granted. The permission
    // test re-adds the same device with permission refused.
    @Before
    public void attachCamera() {
        app = TestSdkAndroid.init();
        camera = new Camera();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        device = UsbCameras.device("/dev/bus/usb/001/002", UsbCameras.FLIR_VENDOR, UsbCameras.FLIR_ONE, "FLIR ONE");
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
    }

    @After
    public void disconnect() {
        camera.disconnect();
    }

    /** A 1x1 thermal frame in the stand-in's image format. */
    private static byte[] frame(double kelvin) {
        byte[] header = "P5\n1 1\n65535\n".getBytes(StandardCharsets.US_ASCII);
        byte[] bytes = new byte[header.length + 2];
        System.arraycopy(header, 0, bytes, 0, header.length);
        // Values are hundredths of a kelvin, high byte first. 300.15 K becomes 30015, written as
        // the bytes 117 and 63, and the (byte) casts keep only the low eight bits of each value.
        int ck = (int) Math.round(kelvin * 100);
        bytes[header.length] = (byte) (ck >> 8);
        bytes[header.length + 1] = (byte) ck;
        return bytes;
    }

    @Test
    public void framesFromTheCameraReachItsThermalStream() throws Exception {
        camera.connect(CAMERA, error -> { }, new ConnectParameters());
        assertTrue(camera.isConnected());
        // Index 0 is taken as the thermal stream. Its callback converts each frame and completes
        // the future with the value at the only pixel.
        Stream thermal = camera.getStreams().get(0);
        ThermalStreamer streamer = new ThermalStreamer(thermal);
        CompletableFuture<Double> centre = new CompletableFuture<>();
        thermal.start(v -> {
            streamer.update();
            streamer.withThermalImage(image -> centre.complete(image.getValueAt(new Point(0, 0)).value));
        }, error -> centre.completeExceptionally(new IOException(error.getMessage())));
        UsbCameraEndpoints.feed(FRAME_IN, frame(300.15));
        // 300.15 K minus 273.15 gives the expected 27.0 degrees Celsius.
        assertEquals(27.0, centre.get(10, TimeUnit.SECONDS), 1e-9);
        thermal.stop();
    }

    @Test
    public void channelsGoByProtocolAndSendsReachTheOutEndpoints() throws Exception {
        // This connector comes straight from the factory rather than through Camera, so each
        // channel's listener and the raw sends can be watched.
        Connector connector = ConnectorFactory.getInstance().create(CommunicationInterface.USB);
        List<String> received = new CopyOnWriteArrayList<>();
        connector.setConfigurationReadListener(data -> received.add("config " + new String(data, StandardCharsets.US_ASCII)));
        connector.setFileIOReadListener(data -> received.add("fileio " + new String(data, StandardCharsets.US_ASCII)));
        connector.setFrameDataReadListener(data -> received.add("frame " + data.length));
        assertTrue(!connector.connect(CAMERA).isError());
        UsbCameraEndpoints.feed(CONFIG_IN, "hello".getBytes(StandardCharsets.US_ASCII));
        UsbCameraEndpoints.feed(FILEIO_IN, "file".getBytes(StandardCharsets.US_ASCII));
        // Polls every 50 ms for at most 100 rounds, five seconds in all, until both listeners have
        // fired. The order of the two messages is not checked.
        for (int i = 0; i < 100 && received.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertTrue(received.contains("config hello"));
        assertTrue(received.contains("fileio file"));

        // The bytes sent on the configuration channel are read back from the connection the shadow
        // captured when the interfaces were claimed.
        connector.sendConfigData(new byte[]{1, 2, 3});
        byte[] out = new byte[3];
        UsbCameraEndpoints.connection.readOutgoingData(out);
        assertArrayEquals(new byte[]{1, 2, 3}, out);
        connector.disconnect();
    }

    @Test
    public void withoutPermissionTheConnectFails() {
        // Re-adding the device with false refuses permission. Connect then throws instead of
        // returning, and the error code names the missing USB permission.
        shadowOf(usb).addOrUpdateUsbDevice(device, false);
        try {
            camera.connect(CAMERA, error -> { }, new ConnectParameters());
            fail("expected ErrorCodeException");
        } catch (ErrorCodeException e) {
            assertEquals(UsbConnectorErrorCategory.createErrorCode(UsbConnectorErrorCategory.Errc.USB_PERMISSIONS_NOT_GRANTED_FOR_DEVICE), e.errorCode);
        }
    }

    @Test
    public void importsFromTheCameraMassStorage() throws Exception {
        File storage = temp.newFolder("storage");
        // The system property points the camera's mass storage at the temporary folder. That
        // folder starts without a DCIM folder, so the first listing fails with an IOException that
        // names DCIM.
        System.setProperty("libaums.storage", storage.getAbsolutePath());
        camera.connect(CAMERA, error -> { }, new ConnectParameters());
        Importer importer = ImporterFactory.getInstance().create(camera);
        try {
            importer.listImages(null);
            fail("expected IOException");
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("DCIM"));
        }

        File folder = new File(storage, "DCIM/100_FLIR");
        folder.mkdirs();
        Files.write(new File(folder, "IR_1.jpg").toPath(), new byte[]{1, 2, 3, 4});
        Files.write(new File(folder, "notes.txt").toPath(), new byte[]{5});
        Files.write(new File(folder, ".thumb.jpg").toPath(), new byte[]{6});
        new File(storage, "DCIM/.hidden").mkdirs();
        new File(storage, "DCIM/101_FLIR/sub").mkdirs();
        Files.write(new File(storage, "DCIM/101_FLIR/sub/IR_2.jpg").toPath(), new byte[]{7});
        // The same importer finds the DCIM folder that came after its failed try.
        assertEquals(2, importer.listImages(null).size());
        assertEquals(3, importer.listImages(null, ListFlag.RECURSIVE, ListFlag.SHOW_HIDDEN).size());
        List<FolderObject> folders = importer.listWorkfolders();
        // Sorting by url keeps the assertion independent of listing order. The urls are relative
        // to DCIM, the dot-named .hidden folder is absent, and the nested sub folder is listed as
        // a workfolder of its own.
        folders.sort(Comparator.comparing(f -> f.url));
        assertEquals(Arrays.asList("100_FLIR", "101_FLIR", "101_FLIR/sub"), folders.stream().map(f -> f.url).collect(Collectors.toList()));
        List<FileObject> images = importer.listImages(folders.get(0));
        // Only IR_1.jpg comes back from 100_FLIR, so the plain listing skips both notes.txt and
        // the dot-named .thumb.jpg.
        assertEquals(1, images.size());
        assertEquals("100_FLIR/IR_1.jpg", images.get(0).url);
        // The image under 101_FLIR/sub keeps its full path, relative to DCIM, in its url.
        assertEquals("101_FLIR/sub/IR_2.jpg", importer.listImages(folders.get(2)).get(0).url);

        File dest = temp.newFolder("dest");
        List<String> events = new ArrayList<>();
        // The import into a folder writes the file under its own name, as the read of
        // dest/IR_1.jpg shows, and reports done through the first callback.
        importer.importFile(images.get(0), dest.getAbsolutePath(), CollisionOption.OVERWRITE, () -> events.add("done"),
                error -> events.add("error"), (f, d, t) -> { });
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(dest, "IR_1.jpg").toPath()));
        List<byte[]> memory = new ArrayList<>();
        // The in-memory overload hands the whole file to the consumer as one array, and this call
        // passes no done callback.
        importer.importFile(images.get(0), memory::add, error -> events.add("error"), (f, d, t) -> { });
        assertArrayEquals(new byte[]{1, 2, 3, 4}, memory.get(0));
        File second = temp.newFolder("second");
        importer.importFiles(images, second.getAbsolutePath(), CollisionOption.OVERWRITE, f -> events.add("file " + f.name),
                (f, e) -> events.add("error"), (f, d, t) -> { });
        // The list holds exactly the first import's done and one per-file success from
        // importFiles, so none of the three imports reported an error.
        assertEquals(Arrays.asList("done", "file IR_1.jpg"), events);
    }
}
