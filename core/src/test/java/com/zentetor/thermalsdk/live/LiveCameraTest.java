/*
 * Exercises live camera work against the emulator, whose files come from a storage folder filled
 * before each test. It covers discovery over several interfaces, including a Java scanner
 * registered at run time, as well as connect and disconnect, streaming the stored files frame by
 * frame, importing them into local folders, and the BLE signal helpers. Each test connects the
 * shared camera itself, and the After step disconnects it. Listener callbacks can come from other
 * threads, hence the copy-on-write lists and the latches.
 */
package com.zentetor.thermalsdk.live;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.ErrorCodeException;
import com.zentetor.thermalsdk.TestSdk;
import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalFiles;
import com.zentetor.thermalsdk.live.connectivity.ConnectionStatusListener;
import com.zentetor.thermalsdk.live.discovery.CameraScanner;
import com.zentetor.thermalsdk.live.discovery.DiscoveredCamera;
import com.zentetor.thermalsdk.live.discovery.DiscoveryErrorCode;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.live.discovery.DiscoveryFactory;
import com.zentetor.thermalsdk.live.discovery.ScannerFactory;
import com.zentetor.thermalsdk.live.importing.CollisionOption;
import com.zentetor.thermalsdk.live.importing.FileObject;
import com.zentetor.thermalsdk.live.importing.FolderObject;
import com.zentetor.thermalsdk.live.importing.Importer;
import com.zentetor.thermalsdk.live.importing.ImporterFactory;
import com.zentetor.thermalsdk.live.importing.ListFlag;
import com.zentetor.thermalsdk.live.streaming.Stream;
import com.zentetor.thermalsdk.live.streaming.ThermalStreamer;
import com.zentetor.thermalsdk.live.streaming.VisualStreamer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LiveCameraTest {
    /**
     * Identity that discovery reports for the emulator and that connect accepts; found identities
     * are compared against it by equality.
     */
    private static final Identity EMULATOR = new Identity(CommunicationInterface.EMULATOR, CameraType.GENERIC, "emulator", null);

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File storage;
    private byte[] first;
    private final Camera camera = new Camera();
    /**
     * Receives the error code of each disconnect, because the status listener below adds every
     * notification here.
     */
    private final List<ErrorCode> disconnects = new CopyOnWriteArrayList<>();
    private final ConnectionStatusListener statusListener = disconnects::add;

    @Before
    public void fillEmulatorStorage() throws IOException {
        // Gives the emulator an empty storage folder, so the files written below are all it can
        // list, stream and import.
        storage = TestSdk.emptyEmulatorStorage();
        new File(storage, "DCIM/100").mkdirs();
        // A 2x2 frame at 293.15 K (20 °C) in every pixel; it is kept in a field because the import
        // test compares copied bytes against it.
        first = ThermalFiles.bytes(2, 2, new double[]{293.15, 293.15, 293.15, 293.15});
        Files.write(new File(storage, "IR_1.pgm").toPath(), first);
        // The nested file is 303.15 K (30 °C) everywhere and carries a 1x1 photo, so streaming can
        // tell the two files apart by value and by photo.
        Files.write(new File(storage, "DCIM/100/IR_2.pgm").toPath(), ThermalFiles.withPhoto(
                ThermalFiles.bytes(2, 2, new double[]{303.15, 303.15, 303.15, 303.15}), 1, 1, new byte[]{10, 20, 30}));
        // Not an image, so image listings must leave it out.
        Files.write(new File(storage, "notes.txt").toPath(), "not an image".getBytes());
    }

    @After
    public void disconnect() {
        // Runs after every test, whatever connection state the test left behind.
        camera.disconnect();
    }

    /**
     * Records every discovery callback by kind; lostLatch opens on the first lost camera, so a
     * test can wait for background polling without sleeping.
     */
    private static class Events implements DiscoveryEventListener {
        final List<Identity> found = new CopyOnWriteArrayList<>();
        final List<Identity> lost = new CopyOnWriteArrayList<>();
        final List<CommunicationInterface> finished = new CopyOnWriteArrayList<>();
        final List<ErrorCode> errors = new CopyOnWriteArrayList<>();
        final CountDownLatch lostLatch = new CountDownLatch(1);

        @Override public void onCameraFound(DiscoveredCamera camera) { found.add(camera.getIdentity()); }
        @Override public void onDiscoveryError(CommunicationInterface iface, ErrorCode error) { errors.add(error); }
        @Override public void onCameraLost(Identity identity) { lost.add(identity); lostLatch.countDown(); }
        @Override public void onDiscoveryFinished(CommunicationInterface iface) { finished.add(iface); }
    }

    /** A Java scanner, as Android registers them: reports a camera on scan, loses it when polled. */
    private static class PolledScanner implements CameraScanner {
        /**
         * The single camera this scanner ever reports; tests compare found identities against this
         * same object.
         */
        final Identity identity = new Identity(CommunicationInterface.CUSTOM, CameraType.GENERIC, "custom-1", null);
        DiscoveryEventListener listener;
        /**
         * Volatile because discovery calls poll and stop while the test thread reads these fields.
         */
        volatile int polls;
        volatile boolean stopped;

        /**
         * The listener kept here is how stop and poll report later, so scan has to run before
         * either of them.
         */
        @Override public void scan(DiscoveryEventListener l) { listener = l; l.onCameraFound(new DiscoveredCamera(identity)); }
        @Override public void stop() { stopped = true; listener.onDiscoveryFinished(CommunicationInterface.CUSTOM); }
        /**
         * Only the second poll reports the loss, so a lost event proves that discovery polled at
         * least twice; later polls report nothing.
         */
        @Override public void poll() { if (++polls == 2) listener.onCameraLost(identity); }
        @Override public void close() { }
    }

    @Test
    public void discoveryFindsTheEmulatorRunsJavaScannersAndRejectsOthers() throws Exception {
        DiscoveryFactory discovery = DiscoveryFactory.getInstance();
        Events events = new Events();
        // FIREWIRE comes back as INTERFACE_NOT_SUPPORTED and gets no finished event, while the
        // emulator is found and finishes before scan returns.
        discovery.scan(events, CommunicationInterface.EMULATOR, CommunicationInterface.FIREWIRE);
        assertEquals(Collections.singletonList(EMULATOR), events.found);
        assertEquals(Collections.singletonList(CommunicationInterface.EMULATOR), events.finished);
        assertEquals(DiscoveryErrorCode.INTERFACE_NOT_SUPPORTED.toErrorCode(), events.errors.get(0));

        PolledScanner scanner = new PolledScanner();
        // The supplier lets discovery build the Java scanner when a CUSTOM scan starts; it hands
        // back this same instance so the test can inspect it.
        ScannerFactory.getInstance().register(CommunicationInterface.CUSTOM, () -> scanner);
        Events custom = new Events();
        discovery.scan(custom, CommunicationInterface.CUSTOM);
        assertEquals(Collections.singletonList(scanner.identity), custom.found);
        // The camera is found during scan itself, yet CUSTOM stays in discovery afterwards, and
        // the loss has to arrive within 5 seconds through polling.
        assertTrue(discovery.isDiscovering(CommunicationInterface.CUSTOM));
        assertTrue(custom.lostLatch.await(5, TimeUnit.SECONDS));
        // Stopping reaches the scanner's stop, which reports finished; with CUSTOM stopped, no
        // interface is left discovering.
        discovery.stop(CommunicationInterface.CUSTOM);
        assertTrue(scanner.stopped);
        assertFalse(discovery.isDiscovering());
        assertEquals(Collections.singletonList(CommunicationInterface.CUSTOM), custom.finished);

        try {
            // A null listener is rejected with its own message even when a valid interface is
            // given.
            discovery.scan(null, CommunicationInterface.EMULATOR);
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
            assertEquals(DiscoveryFactory.START_SCAN_NULL_LISTENER_ERROR_MSG, e.getMessage());
        }
        try {
            // A scan with no interfaces at all is rejected with a different message.
            discovery.scan(events);
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException e) {
            assertEquals(DiscoveryFactory.START_SCAN_NULL_IF_ERROR_MSG, e.getMessage());
        }
    }

    @Test
    public void connectsToTheEmulatorAndNotToCamerasNobodyAnswers() {
        // Default parameters are enough for the emulator, which offers two streams, one thermal
        // and one visual.
        camera.connect(EMULATOR, statusListener, new ConnectParameters());
        assertTrue(camera.isConnected());
        assertEquals(EMULATOR, camera.getIdentity());
        assertEquals(2, camera.getStreams().size());
        camera.disconnect();
        assertFalse(camera.isConnected());
        // A disconnect the test asked for reaches the listener exactly once, with null as its
        // error code.
        assertEquals(Collections.singletonList(null), disconnects);
        // The streams belong to the connection and are gone once it ends.
        assertTrue(camera.getStreams().isEmpty());

        try {
            // No emulator answers to another name, so connect throws with the Not found message.
            camera.connect(new Identity(CommunicationInterface.EMULATOR, CameraType.GENERIC, "other", null), statusListener,
                    new ConnectParameters(1000));
            fail("expected ErrorCodeException");
        } catch (ErrorCodeException e) {
            assertEquals("Not found.", e.errorCode.getMessage());
        }
        try {
            // A network address with no camera behind it fails; the test checks only that the code
            // is an error, not which error.
            camera.connect(new Identity(CommunicationInterface.NETWORK, CameraType.GENERIC, "127.0.0.1", null), statusListener,
                    new ConnectParameters());
            fail("expected ErrorCodeException");
        } catch (ErrorCodeException e) {
            assertTrue(e.errorCode.isError());
        }
        // Failed connects leave the camera disconnected.
        assertFalse(camera.isConnected());
    }

    @Test
    public void streamsTheEmulatorFilesInTurn() throws Exception {
        camera.connect(EMULATOR, statusListener, new ConnectParameters());
        Stream thermal = null;
        Stream visual = null;
        // Whichever stream is not thermal is taken as the visual one.
        for (Stream s : camera.getStreams()) {
            if (s.isThermal()) thermal = s; else visual = s;
        }
        assertNotNull(thermal);
        // 30 lies inside the stream's frame rate range, while one above getMaxFrameRate is
        // rejected.
        thermal.setFrameRate(30);
        assertEquals(30.0, thermal.getFrameRate(), 0);
        assertEquals(1.0, thermal.getMinFrameRate(), 0);
        try {
            thermal.setFrameRate(thermal.getMaxFrameRate() + 1);
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
        }

        // Both streamers wrap streams of the same connection, but only the thermal stream is
        // started; the visual streamer is updated from inside that stream's frame callback.
        ThermalStreamer streamer = new ThermalStreamer(thermal);
        VisualStreamer photos = new VisualStreamer(visual);
        Set<Double> centres = new TreeSet<>();
        List<Integer> photoWidths = new CopyOnWriteArrayList<>();
        CountDownLatch frames = new CountDownLatch(4);
        // Each frame updates both streamers, records the centre pixel rounded to two decimals and
        // records the photo width, with 0 when the current file has no photo. Math.round(v * 100)
        // / 100.0 turns a reading such as 19.9999999 into 20.0, so the set holds exact values.
        thermal.start(ignored -> {
            streamer.update();
            streamer.withThermalImage(image -> centres.add(Math.round(image.getValueAt(new Point(1, 1)).value * 100) / 100.0));
            photos.update();
            photoWidths.add(photos.getImage() == null ? 0 : photos.getImage().getWidth());
            frames.countDown();
        }, error -> fail("stream error " + error));
        assertTrue(thermal.isStreaming());
        // Waiting for four frames gives the emulator time to stream both files in turn.
        assertTrue(frames.await(5, TimeUnit.SECONDS));
        thermal.stop();
        assertFalse(thermal.isStreaming());
        // IR_1 reads 20 °C and IR_2 reads 30 °C; the TreeSet drops repeats, so this shows that
        // both files were streamed and nothing else was.
        assertEquals(new TreeSet<>(Arrays.asList(20.0, 30.0)), centres);
        // Width 1 comes from the photo in IR_2, and 0 from IR_1, which has no photo.
        assertTrue(photoWidths.contains(1) && photoWidths.contains(0));
        assertEquals(2, streamer.getImage().getWidth());
        assertNotNull(streamer.getScaleImage());
        // Every pixel of a frame is equal, so the scale range minimum equals the centre value of
        // the last frame.
        streamer.withThermalImage(image -> assertEquals(image.getValueAt(new Point(1, 1)).value, streamer.getScaleRangeMin().value, 1e-9));
        // Once closed, the streamer throws IllegalStateException on update.
        streamer.close();
        try {
            streamer.update();
            fail("expected IllegalStateException");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void importsTheEmulatorFiles() throws Exception {
        camera.connect(EMULATOR, statusListener, new ConnectParameters());
        Importer importer = ImporterFactory.getInstance().create(camera);
        // With null flags only the top of storage is listed: IR_1.pgm is the single image there,
        // and notes.txt is left out.
        List<FileObject> flat = importer.listImages(null, (ListFlag[]) null);
        assertEquals(1, flat.size());
        assertEquals("IR_1.pgm", flat.get(0).name);
        // The root listing goes down into the storage folders.
        List<FileObject> all = importer.listImages(null);
        assertEquals(2, all.size());
        // url holds the path relative to storage, while name holds only the file name; the nested
        // image is listed first.
        assertEquals("DCIM/100/IR_2.pgm", all.get(0).url);
        List<FolderObject> folders = importer.listWorkfolders();
        // Two work folders are found, and the second of them holds exactly one image.
        assertEquals(2, folders.size());
        assertEquals(1, importer.listImages(folders.get(1)).size());

        File dest = temp.newFolder("imported");
        List<String> events = new ArrayList<>();
        FileObject ir1 = flat.get(0);
        // OVERWRITE writes the file and reports progress once as bytes done over total,
        // first.length/first.length, before calling done.
        importer.importFile(ir1, dest.getAbsolutePath(), CollisionOption.OVERWRITE, () -> events.add("done"),
                e -> events.add("error"), (f, done, total) -> events.add(done + "/" + total));
        // RENAME keeps the existing copy and writes IR_1_1.pgm beside it.
        importer.importFile(ir1, dest.getAbsolutePath(), CollisionOption.RENAME, () -> events.add("done"),
                e -> events.add("error"), (f, done, total) -> { });
        // SKIP leaves the folder untouched but still calls the completion callback, logged here as
        // skipped, so no IR_1_2.pgm appears.
        importer.importFile(ir1, dest.getAbsolutePath(), CollisionOption.SKIP, () -> events.add("skipped"),
                e -> events.add("error"), (f, done, total) -> { });
        // The test checks the list right away, so all callbacks must have run before each
        // importFile returned, in call order.
        assertEquals(Arrays.asList(first.length + "/" + first.length, "done", "done", "skipped"), events);
        assertArrayEquals(first, Files.readAllBytes(new File(dest, "IR_1.pgm").toPath()));
        assertTrue(new File(dest, "IR_1_1.pgm").isFile());
        assertFalse(new File(dest, "IR_1_2.pgm").exists());

        List<byte[]> received = new ArrayList<>();
        // Importing into a consumer hands over the whole file as one byte array, equal to what was
        // written into storage.
        importer.importFile(ir1, received::add, e -> fail("import error"), (f, done, total) -> { });
        assertArrayEquals(first, received.get(0));

        List<String> perFile = new ArrayList<>();
        // A file object for a path that storage does not have; importFiles reports it to the
        // per-file error callback with the Not found message, after the first file succeeds.
        FileObject missing = new FileObject("gone.pgm", "gone.pgm", 0, 0);
        File second = temp.newFolder("second");
        importer.importFiles(Arrays.asList(all.get(0), missing), second.getAbsolutePath(), CollisionOption.OVERWRITE,
                f -> perFile.add("ok " + f.name), (f, e) -> perFile.add(e.getMessage() + " " + f.name), (f, d, t) -> { });
        assertEquals(Arrays.asList("ok IR_2.pgm", "Not found. gone.pgm"), perFile);

        List<String> cancelled = new ArrayList<>();
        importer.importFile(ir1, second.getAbsolutePath(), CollisionOption.OVERWRITE, () -> cancelled.add("done"),
                e -> cancelled.add(e.getMessage()), (f, d, t) -> importer.cancelAll());
        assertEquals(Collections.singletonList("Cancelled."), cancelled);
        // A new camera that was never connected gets null instead of an importer.
        assertNull(ImporterFactory.getInstance().create(new Camera()));
    }

    @Test
    public void bleSignalStrengthAndDistance() {
        // -65 against -59 rates as GOOD, and -79, which is 20 below the -59 reference, gives a
        // distance of 10.0.
        assertEquals(SignalStrength.GOOD, SignalStrengthHelper.calculateBleSignalStrength(-65, -59));
        assertEquals(10.0, SignalStrengthHelper.calculateApproximateDistance(-79, -59), 1e-9);
    }
}
