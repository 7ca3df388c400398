/*
 * Feeds hand-made meter frames into the native parser through a small device subclass. It checks
 * what comes back through the transfer listener: sensor polls with their channels, log readings,
 * assembled JPEG images and progress. It then saves readings as JSON and CSV files and images as
 * files. Each test connects a fresh meter whose listener only records into lists, and the tests
 * read those lists right after receive returns.
 */
package com.zentetor.thermalsdk.meterlink;

import com.zentetor.thermalsdk.TestSdk;
import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.meterlink.model.Channel;
import com.zentetor.thermalsdk.meterlink.model.DataReading;
import com.zentetor.thermalsdk.meterlink.model.MeterFileType;
import com.zentetor.thermalsdk.meterlink.model.MeterType;
import com.zentetor.thermalsdk.meterlink.model.SensorPoll;
import com.zentetor.thermalsdk.meterlink.model.SensorQuantity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Frames a meter sends (README, "Meterlink frames") parsed by the SDK, and what it saves of them.
 */
public class MeterlinkFramesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final List<SensorPoll> polls = new ArrayList<>();
    private final List<DataReading> logs = new ArrayList<>();
    private final List<byte[]> images = new ArrayList<>();
    private final List<String> progress = new ArrayList<>();
    private Meter meter;

    /** A meter as the platform layers make them: frames read from the device go to parseFrame. */
    private static class Meter extends AbstractMeterlinkDevice {
        /**
         * Needs no Bluetooth device and no store; the test passes null for both.
         */
        Meter(FlirBluetoothDevice device, StoreManager store) {
            super(device, store);
        }

        /**
         * Only the first length bytes of the buffer are parsed, so a larger buffer can carry part
         * of a frame.
         */
        void receive(byte[] bytes, int length) {
            parseFrame(mNativeObjectReference, bytes, length);
        }

        void receive(byte[] bytes) {
            receive(bytes, bytes.length);
        }

        /**
         * Frees the native object and zeroes the reference so that it is not used again.
         */
        @Override public void disconnect() { doNativeCleanup(mNativeObjectReference); mNativeObjectReference = 0; }
        @Override public boolean isBleDevice() { return false; }
    }

    /**
     * A frame is a 0xFF start byte, the type byte, the UTF-8 payload, and a newline that ends it.
     */
    private static byte[] frame(int type, String payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFF);
        out.write(type);
        out.writeBytes(payload.getBytes(StandardCharsets.UTF_8));
        out.write('\n');
        return out.toByteArray();
    }

    @Before
    public void connect() {
        TestSdk.root();
        meter = new Meter(null, null);
        meter.connect(new OnMeterlinkTransferEventListener() {
            @Override public void onDataReceived(SensorPoll poll) { polls.add(poll); }
            @Override public void onMeterlinkConnected(AbstractMeterlinkDevice device) { }
            @Override public void onMeterlinkDisconnected(AbstractMeterlinkDevice device) { }
            @Override public void onConnectionError(MeterlinkException e) { }
            @Override public void onLogReadingReceived(DataReading reading) { logs.add(reading); }
            @Override public void onJpegImageReceived(byte[] image) { images.add(image); }
            @Override public void onBleTransferInProgress(MeterlinkBleTransferType type) { }
            @Override public void onProgress(MeterFileType type, int done, int total) { progress.add(type + " " + done + "/" + total); }
        });
    }

    @Test
    public void readingsArriveWithTheirChannelsEvenWhenSplit() {
        // The device frame comes first; the poll built from the later reading carries its model,
        // meter type, low battery flag and two channels.
        meter.receive(frame(0xFD, "DM166|SN-1|2|1|0|0|0|3|2"));
        byte[] reading = frame(0xFC, "2|13|0|0|296.65|K|1|1700000000250|2|2|0|0.5|V|3|1700000000250");
        // The first 20 bytes sit in a 64-byte buffer and only 20 are passed, so the parser must
        // respect the length and hold the partial frame until its newline arrives.
        byte[] firstHalf = new byte[64];
        System.arraycopy(reading, 0, firstHalf, 0, 20);
        meter.receive(firstHalf, 20);
        assertTrue(polls.isEmpty());
        // The remaining bytes complete the frame, and only then is the poll delivered.
        meter.receive(java.util.Arrays.copyOfRange(reading, 20, reading.length), reading.length - 20);

        SensorPoll poll = polls.get(0);
        assertEquals("DM166", poll.deviceInfo.modelName);
        assertEquals(MeterType.MULTIMETER, poll.deviceInfo.meterType);
        assertTrue(poll.deviceInfo.isBatteryLow);
        assertEquals(2, poll.deviceInfo.channelCount);
        Channel temperature = poll.channels.get(0);
        assertEquals(SensorQuantity.TEMPERATURE, temperature.quantity);
        // The reading's 296.65 K gives 23.5 °C, since 296.65 − 273.15 = 23.5.
        assertEquals(23.5, temperature.getValue(TemperatureUnit.CELSIUS), 1e-9);
        assertEquals("\u00B0F", temperature.getUnit(TemperatureUnit.FAHRENHEIT));
        // The German locale writes a decimal comma: 23,5 °C.
        assertEquals("23,5 \u00B0C", temperature.getFormatted(Locale.GERMANY, TemperatureUnit.CELSIUS));
        // timestampMillis keeps only the part below a whole second, so 1700000000250 gives 250.
        assertEquals(250, temperature.timestampMillis);
        // The second channel, 0.5 V, prints with three decimals in the US locale.
        assertEquals("0.500 V", poll.channels.get(1).getFormatted(Locale.US));
    }

    @Test
    public void logsAndImagesAreSaved() throws Exception {
        // A log frame yields one DataReading with a recording rate of 5 and two entries.
        meter.receive(frame(0xFA, "5|T1,T2|296.15;C;1700000000000|297.15;C;1700000005000"));
        DataReading reading = logs.get(0);
        assertEquals(5, reading.getRecordingRate());
        assertEquals(2, reading.getLog().size());

        File dir = temp.getRoot();
        MeterlinkLogsProcessor logsProcessor = new MeterlinkLogsProcessor();
        // Each format is written to a file whose name starts with Log_JSON_ or Log_CSV_, and the
        // loop below tells the two apart by that prefix.
        assertTrue(logsProcessor.processLogData(reading, dir.getAbsolutePath(), MeterlinkLogsProcessor.LogFormat.JSON));
        assertTrue(logsProcessor.processLogData(reading, dir.getAbsolutePath(), MeterlinkLogsProcessor.LogFormat.CSV));
        String json = null;
        String csv = null;
        for (File f : dir.listFiles()) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            if (f.getName().startsWith("Log_JSON_")) json = text;
            if (f.getName().startsWith("Log_CSV_")) csv = text;
        }
        assertTrue(json.contains("\"recordingRate\": 5") && json.contains("\"T2\"") && json.contains("297.15"));
        // The CSV has a header and then one row per entry with time, value and unit, each line
        // ending in a newline.
        assertEquals("time,value,unit\n1700000000000,296.15,C\n1700000005000,297.15,C\n", csv);
        // A given file name is saved in the output directory.
        assertTrue(logsProcessor.processLogData(reading, dir.getAbsolutePath(), "kitchen.csv", MeterlinkLogsProcessor.LogFormat.CSV));
        assertEquals(csv, new String(Files.readAllBytes(new File(dir, "kitchen.csv").toPath()), StandardCharsets.UTF_8));

        // Two image chunks, two bytes each out of a four-byte total, are joined into one image,
        // with progress 2/4 and then 4/4.
        meter.receive(frame(0xF9, "4|FFD8"));
        meter.receive(frame(0xF9, "4|FFD9"));
        assertEquals(1, images.size());
        // The log frame earlier also reported progress, which is why the image progress starts at
        // index 1.
        assertTrue(progress.get(0).startsWith("LOG "));
        assertEquals(java.util.Arrays.asList("IMAGE 2/4", "IMAGE 4/4"), progress.subList(1, 3));
        MeterlinkImageProcessor.ProcessingResult saved = new MeterlinkImageProcessor().processImageData(images.get(0), dir.getAbsolutePath());
        assertTrue(saved.success);
        // The saved file holds exactly the joined bytes FF D8 FF D9.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}, Files.readAllBytes(new File(saved.absoluteFilePath).toPath()));
        try {
            // A directory that does not exist is rejected with IllegalArgumentException.
            new MeterlinkImageProcessor().processImageData(images.get(0), new File(dir, "missing").getAbsolutePath());
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
        }
    }
}
