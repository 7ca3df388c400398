/*
 * Drives the remote control of a connected emulator whose storage holds one 3x2 frame with a 1x1
 * photo and camera metadata. It checks that properties answer from that frame and that set,
 * execute and subscribe take effect. Properties are read with getSync and written with setSync or
 * set, and commands run with execute or executeSync. The plain event list is checked right after
 * each call, so callbacks must have run by the time the call returns.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.TestSdk;
import com.zentetor.thermalsdk.image.FlirOneType;
import com.zentetor.thermalsdk.image.Palette;
import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.ThermalFiles;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.ConnectParameters;
import com.zentetor.thermalsdk.live.Identity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RemoteControlTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File storage;
    private final Camera camera = new Camera();
    /**
     * Taken from the camera once it is connected; every test reaches the feature groups through
     * it.
     */
    private RemoteControl remote;
    private final List<String> events = new ArrayList<>();

    @Before
    public void connect() throws IOException {
        storage = TestSdk.emptyEmulatorStorage();
        // 3x2 pixels, degrees C: 10 11 12 / 13 40 5; a 1x1 photo
        double[] kelvin = {283.15, 284.15, 285.15, 286.15, 313.15, 278.15};
        // The metadata lines give the serial number and article number that camera information
        // reports.
        Files.write(new File(storage, "IR_0.pgm").toPath(), ThermalFiles.withPhoto(ThermalFiles.bytes(3, 2, kelvin,
                "camera.serialNumber=E-77", "camera.articleNumber=edgepro-001"), 1, 1, new byte[]{1, 2, 3}));
        // The status listener ignores disconnects, since these tests only use the live connection.
        camera.connect(new Identity(CommunicationInterface.EMULATOR, CameraType.GENERIC, "emulator", null), error -> { },
                new ConnectParameters());
        remote = camera.getRemoteControl();
    }

    @After
    public void disconnect() {
        camera.disconnect();
    }

    /**
     * Error callback for calls expected to succeed; it fails the test with the remote error's
     * message.
     */
    private OnRemoteError failOnError() {
        return error -> fail("remote error: " + error.getMessage());
    }

    @Test
    public void cameraInformationStateBatteryAndSystem() {
        assertTrue(remote.cameraInformation().isAvailable());
        assertEquals("E-77", remote.cameraInformation().getSync().serialNumber);
        // With article number edgepro-001 stored in the frame, determineF1Type answers EDGEPRO.
        assertEquals(FlirOneType.EDGEPRO, remote.cameraInformation().getSync().determineF1Type());
        // The width comes from the stored 3x2 frame.
        assertEquals(3, remote.cameraInformation().getSync().width);
        assertEquals(CameraState.READY, remote.cameraState().getSync());
        assertEquals(Boolean.FALSE, remote.laserOn().getSync());
        // The success callback has run and the value is stored, so the next read already gives
        // true.
        remote.laserOn().set(true, () -> events.add("laser set"), failOnError());
        assertEquals(Boolean.TRUE, remote.laserOn().getSync());
        assertEquals(Integer.valueOf(100), remote.getBattery().percentage().getSync());
        remote.getBattery().chargingState().get(state -> events.add("charging " + state), failOnError());

        // System here is this package's own type, which shadows java.lang.System throughout the
        // file, so the standard class would need its full name.
        System system = remote.getSystem();
        assertEquals(Boolean.TRUE, system.isSystemUp().getSync());
        LocalDateTime time = new LocalDateTime(2024, 5, 1, 12, 0, 0);
        // setSync returns an error code; a non-error result means the time was accepted, and the
        // same value reads back.
        assertTrue(system.time().setSync(time).isError() == false);
        assertEquals(time, system.time().getSync());
        system.timeZoneName().setSync("CET");
        system.wifiSsid().execute(v -> events.add("ssid"), failOnError(), "site-wifi");
        // The time zone set before the reboot is still there after it.
        system.reboot().executeSync();
        assertEquals("CET", system.timeZoneName().getSync());
        // The order of the list shows that each callback ran during its own call.
        assertEquals(java.util.Arrays.asList("laser set", "charging NO_CHARGING", "ssid"), events);
    }

    @Test
    public void calibrationAndFocus() {
        Calibration calibration = remote.getCalibration();
        Property<Calibration.NucState> nucState = calibration.nucState();
        assertEquals(Calibration.NucState.VALID_RAD, nucState.getSync());
        List<Calibration.NucState> states = new ArrayList<>();
        // subscribe returns an error code instead of throwing, and states collects pushed values
        // until unsubscribe.
        assertFalse(nucState.subscribe(states::add).isError());
        calibration.nuc().execute(v -> events.add("nuc done"), failOnError());
        nucState.unsubscribe();
        // The interval is stored as given and reads back unchanged.
        calibration.nucInterval().setSync(40);
        assertEquals(Integer.valueOf(40), calibration.nucInterval().getSync());
        assertEquals(Calibration.ShutterState.OFF, calibration.shutterState().getSync());

        Focus focus = remote.getFocus();
        focus.autofocus().execute(v -> events.add("focused"), failOnError());
        focus.mode().setSync(Focus.AutoFocusMode.CONTINUOUS);
        assertEquals(Focus.AutoFocusMode.CONTINUOUS, focus.mode().getSync());
        focus.distance().set(Focus.Distance.NEAR, () -> events.add("distance set"), failOnError());
        assertEquals(Focus.Distance.NEAR, focus.distance().getSync());
        assertEquals(Focus.CalculationMethod.AUTO, focus.calculationMethod().getSync());
        assertEquals(java.util.Arrays.asList("nuc done", "focused", "distance set"), events);
    }

    @Test
    public void paletteScaleRangeFusionAndOverlay() {
        PaletteController palettes = remote.getPaletteController();
        List<Palette> available = palettes.availablePalettes().getSync();
        // At least three palettes must exist; the second is chosen, and the check compares it by
        // name.
        assertTrue(available.size() >= 3);
        palettes.currentPalette().setSync(available.get(1));
        assertEquals(available.get(1).name, palettes.currentPalette().getSync().name);

        ScaleController scale = remote.getScaleController();
        assertEquals(Boolean.TRUE, scale.autoAdjust().getSync());
        // With auto adjust on, min and max are the coldest and hottest pixels: 278.15 K (5 °C) and
        // 313.15 K (40 °C).
        assertEquals(278.15, scale.min().getSync().value, 1e-9);
        assertEquals(313.15, scale.max().getSync().value, 1e-9);
        List<Boolean> autoAdjust = new ArrayList<>();
        scale.autoAdjust().subscribe(autoAdjust::add);
        // Setting min by hand turns auto adjust off, which the subscriber sees as a single FALSE,
        // and leaves max where it was.
        scale.min().setSync(new com.zentetor.thermalsdk.image.ThermalValue(290, com.zentetor.thermalsdk.image.TemperatureUnit.KELVIN));
        assertEquals(Collections.singletonList(Boolean.FALSE), autoAdjust);
        assertEquals(290.0, scale.min().getSync().value, 1e-9);
        assertEquals(313.15, scale.max().getSync().value, 1e-9);
        assertEquals(Boolean.TRUE, scale.active().getSync());

        TemperatureRange range = remote.getTemperatureRange();
        assertFalse(range.selectedIndex().setSync(1).isError());
        assertEquals(Integer.valueOf(1), range.selectedIndex().getSync());

        FusionController fusion = remote.getFusionController();
        fusion.displayMode().setSync(FusionController.DisplayMode.MSX);
        assertEquals(FusionController.DisplayMode.MSX, fusion.displayMode().getSync());
        // pipWindow spans the frame width of 3.
        assertEquals(3, fusion.pipWindow().getSync().width);
        remote.getOverlay().hide().setSync(true);
        assertEquals(Boolean.TRUE, remote.getOverlay().hide().getSync());
    }

    @Test
    public void remoteMeasurementsComeFromTheCurrentFrame() {
        MeasurementsController measurements = remote.getMeasurementsController();
        // Pixel (1,1) is index 1 * 3 + 1 = 4 of the row-major kelvin array, which is 313.15 K, the
        // 40 °C hot spot.
        RemoteSpot spot = measurements.addSpot().executeSync(new Point(1, 1));
        assertEquals(313.15, spot.value().getSync().value, 1e-9);
        // After the move to (2,1), index 5, the spot reads 278.15 K, so its value follows its
        // position.
        spot.position().setSync(new Point(2, 1));
        assertEquals(278.15, spot.value().getSync().value, 1e-9);

        // A rectangle over the whole 3x2 frame finds its hot spot at (1,1) and its cold spot at
        // (2,1), the same pixels the spot read.
        RemoteRectangle rectangle = measurements.addRectangle().executeSync(new Rectangle(0, 0, 3, 2));
        assertEquals(313.15, rectangle.hotSpotValue().getSync().value, 1e-9);
        assertEquals(new Point(1, 1), rectangle.hotSpotPosition().getSync());
        assertEquals(new Point(2, 1), rectangle.coldSpotPosition().getSync());
        assertEquals(278.15, rectangle.coldSpotValue().getSync().value, 1e-9);
        // calcMask is set to MAX alone and reads back as that one item.
        rectangle.calcMask().setSync(Collections.singletonList(MeasurementCalcMask.MAX));
        assertEquals(Collections.singletonList(MeasurementCalcMask.MAX), rectangle.calcMask().getSync());
        List<ErrorCode> errors = new ArrayList<>();
        // Rectangle(2, 1, 3, 3) does not fit the 3x2 frame, so the add fails through the error
        // callback exactly once and the success callback must not run.
        measurements.addRectangle().execute(r -> fail("added a rectangle outside the frame"), errors::add, new Rectangle(2, 1, 3, 3));
        assertEquals(1, errors.size());

        // Only the spot counts as a spot; rectangles are listed separately.
        assertEquals(1, measurements.spots().getSync().size());
        measurements.remove().executeSync(spot);
        assertTrue(measurements.spots().getSync().isEmpty());
        // removeAll also clears the rectangles, not only the spots.
        measurements.removeAll().executeSync();
        assertTrue(measurements.rectangles().getSync().isEmpty());
    }

    @Test
    public void snapshotsStoreTheCurrentFrame() throws IOException {
        Storage store = remote.getStorage();
        List<StoredImage> stored = new ArrayList<>();
        // The subscriber receives each newly stored image, so the first snapshot becomes its first
        // value.
        store.lastStoredImage().subscribe(stored::add);
        // A snapshot writes a thermal file and a visual file into the emulator storage, and their
        // urls are relative to that folder.
        StoredImage image = store.snapshot().executeSync();
        assertTrue(new File(storage, image.thermalImage.url).isFile());
        assertTrue(new File(storage, image.visualImage.url).isFile());
        assertEquals(image.thermalImage.url, stored.get(0).thermalImage.url);
        assertEquals(image.thermalImage.url, store.lastStoredImage().getSync().thermalImage.url);

        File local = new File(temp.getRoot(), "IR_1.jpg");
        // Saving to a local path copies the stored thermal file byte for byte and writes the
        // visual file beside it, with _vis before the extension.
        store.snapshotToLocalFile().executeSync(local.getAbsolutePath());
        assertArrayEquals(Files.readAllBytes(new File(storage, image.thermalImage.url).toPath()), Files.readAllBytes(local.toPath()));
        assertTrue(new File(temp.getRoot(), "IR_1_vis.jpg").isFile());
    }
}
