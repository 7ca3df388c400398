/*
 * Exercises opening, reading, converting and saving thermal image files. Before each test a 3 by 2
 * image with a full set of metadata lines is written to a temporary folder, and each test opens it
 * afresh, so edits in one test never leak into another. The save test writes both a copy and the
 * original, then reopens each to compare.
 */
package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.TestSdk;
import com.zentetor.thermalsdk.utils.Pair;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ThermalImageFileTest {
    // 3x2 pixels: 20, 21, 22 / 23, 30, 19 degrees Celsius
    private static final double[] PIXELS = {293.15, 294.15, 295.15, 296.15, 303.15, 292.15};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File file;

    @Before
    public void writeImage() throws IOException {
        TestSdk.root();
        // Covers description, date, camera, GPS, compass, a text annotation and a hex-encoded
        // voice clip; the annotation value holds its own equals sign, which the reader splits into
        // a key and value pair.
        file = ThermalFiles.write(temp.newFile("IR_0001.pgm"), 3, 2, PIXELS,
                "description=Roof, north side",
                "date=2024-05-01T12:30:00",
                "camera.model=E8",
                "camera.serialNumber=63901234",
                "gps.latitude=59.33",
                "gps.longitude=18.06",
                "gps.latitudeRef=N",
                "gps.longitudeRef=E",
                "compass.degrees=270",
                "annotation=Building=Main hall",
                "voice.format=WAV",
                "voice.data=52494646");
    }

    private ThermalImage open(File f) throws IOException {
        return (ThermalImage) ImageFactory.createImage(f.getAbsolutePath());
    }

    @Test
    public void opensFromPathBytesAndStreamAndReadsTemperatures() throws IOException {
        // Detection works on both the path and the raw bytes of the same file.
        assertTrue(ThermalImageFile.isThermalImage(file.getAbsolutePath()));
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertTrue(ThermalImageFile.isThermalImage(bytes));

        try (ThermalImage image = open(file)) {
            assertEquals(3, image.getWidth());
            assertEquals(2, image.getHeight());
            // No units line was written, yet the value reads in Celsius; rounding to three
            // decimals absorbs the floating error of turning 303.15 K into 30 degrees.
            assertEquals(new ThermalValue(30.0, TemperatureUnit.CELSIUS), round(image.getValueAt(new Point(1, 1))));
            // Points are x then y: (0,0) is 20 and (2,1), the last pixel of the second row, is 19.
            assertArrayEquals(new double[]{20, 19}, image.getValues(new Point[]{new Point(0, 0), new Point(2, 1)}), 1e-9);
            // Rectangle(1, 0, 2, 2) spans columns 1 to 2 of rows 0 to 1, returned row by row: 21,
            // 22, then 30, 19.
            assertArrayEquals(new double[]{21, 22, 30, 19}, image.getValues(new Rectangle(1, 0, 2, 2)), 1e-9);

            ImageStatistics statistics = image.getStatistics();
            assertEquals(19.0, statistics.min.value, 1e-9);
            assertEquals(30.0, statistics.max.value, 1e-9);
            // (20 + 21 + 22 + 23 + 30 + 19) / 6 = 135 / 6 = 22.5.
            assertEquals(22.5, statistics.average.value, 1e-9);
            assertEquals(new Point(1, 1), statistics.hotSpot);
            assertEquals(new Point(2, 1), statistics.coldSpot);
        }
        // These two sit outside try-with-resources, so they are closed by hand below.
        ImageBase fromBytes = ImageFactory.createImage(bytes);
        ImageBase fromStream = ImageFactory.createImage(new ByteArrayInputStream(bytes));
        assertEquals(3, fromBytes.getWidth());
        assertEquals(2, fromStream.getHeight());
        fromBytes.close();
        fromStream.close();
    }

    @Test
    public void rejectsBadPathsFilesAndPoints() throws IOException {
        // Messages are compared exactly, so any change to the reader's wording breaks these
        // checks.
        expectIOException("", "Empty file path");
        expectIOException(temp.getRoot().getAbsolutePath(), "File path points to a directory: " + temp.getRoot().getAbsolutePath());
        File text = temp.newFile("notes.txt");
        // Starting with P5 is not enough; a file without a valid image body must still be
        // rejected.
        Files.write(text.toPath(), "P5 not really".getBytes());
        expectIOException(text.getAbsolutePath(), "File with the provided path does not contain Thermal Image");
        assertFalse(ThermalImageFile.isThermalImage(new byte[]{1, 2, 3}));
        try {
            // A missing file is checked apart from the others because expectIOException demands a
            // message.
            ImageFactory.createImage(new File(temp.getRoot(), "missing.pgm").getAbsolutePath());
            fail("expected FileNotFoundException");
        } catch (FileNotFoundException expected) {
        }
        try (ThermalImage image = open(file)) {
            // x runs 0 to 2 in a 3-wide image, so x = 3 is out of range.
            image.getValueAt(new Point(3, 0));
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("outside the image"));
        }
    }

    /**
     * The AssertionError from fail passes the IOException catch, so a path that opens fails the
     * test.
     */
    private void expectIOException(String path, String message) {
        try {
            ImageFactory.createImage(path);
            fail("expected IOException for " + path);
        } catch (IOException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void readsMetadata() throws IOException {
        try (ThermalImageFile image = (ThermalImageFile) open(file)) {
            assertEquals("Roof, north side", image.getDescription());
            // The date line carries no zone, and this constant matches reading it as UTC.
            assertEquals(new Date(1714566600000L), image.getDateTaken());
            assertEquals("E8", image.getCameraInformation().model);
            assertEquals("63901234", image.getCameraInformation().serialNumber);
            assertEquals(59.33, image.getGpsInformation().getLatitude(), 1e-9);
            assertEquals("E", image.getGpsInformation().getLongitudeRef());
            assertEquals(270, image.getCompassInformation().getDegrees());
            Pair<String, String> annotation = image.getTextAnnotations().get(0);
            assertEquals("Building", annotation.first);
            assertEquals("Main hall", annotation.second);
            assertTrue(image.hasVoiceAnnotation());
            // voice.data is hex text; getData returns the decoded bytes, compared with the ASCII
            // bytes of the string in the assertion.
            assertArrayEquals("RIFF".getBytes(), image.getVoiceAnnotation().getData());
            assertEquals(VoiceAnnotationFormat.WAV, image.getVoiceAnnotation().getSoundFormat());
            assertEquals("IR_0001.pgm", image.getFileName());
            // Compared with the canonical path, so links or relative parts of the temporary folder
            // path are resolved.
            assertEquals(file.getCanonicalPath(), image.getAbsolutePath());
        }
        // A 1x1 image without metadata: optional objects come back null, but the description is an
        // empty string rather than null.
        try (ThermalImage bare = (ThermalImage) ImageFactory.createImage(ThermalFiles.bytes(1, 1, new double[]{300}))) {
            assertFalse(bare.hasVoiceAnnotation());
            assertNull(bare.getGpsInformation());
            assertNull(bare.getDateTaken());
            assertEquals("", bare.getDescription());
        }
    }

    @Test
    public void parametersAndUnitsFollowTheUnitSet() throws IOException {
        try (ThermalImage image = open(file)) {
            ImageParameters parameters = image.getImageParameters();
            parameters.setEmissivity(0.8);
            assertEquals(0.8, parameters.getEmissivity(), 1e-9);
            parameters.setRelativeHumidity(0.4);
            parameters.setTransmission(0.9);
            assertEquals(0.9, parameters.getTransmission(), 1e-9);
            // Set while the distance unit is still the default; 3.048 metres reads back as 10 feet
            // once the unit changes.
            parameters.setDistance(3.048);
            parameters.setReflectedTemperature(new ThermalValue(30, TemperatureUnit.CELSIUS));

            // Getters report in the new units: 30 degrees C becomes 30 * 9 / 5 + 32 = 86 F for
            // both the reflected temperature and pixel (1,1).
            image.setDistanceUnit(DistanceUnit.FEET);
            image.setTemperatureUnit(TemperatureUnit.FAHRENHEIT);
            assertEquals(DistanceUnit.FEET, image.getDistanceUnit());
            assertEquals(TemperatureUnit.FAHRENHEIT, image.getTemperatureUnit());
            assertEquals(10.0, parameters.getDistance(), 1e-9);
            assertEquals(86.0, parameters.getReflectedTemperature().value, 1e-9);
            assertEquals(86.0, image.getValueAt(new Point(1, 1)).value, 1e-9);
            image.setTemperatureUnit(TemperatureUnit.KELVIN);
            // In Kelvin the 30 degree maximum reads 303.15.
            assertEquals(303.15, image.getStatistics().max.value, 1e-9);
            try {
                // An emissivity above 1 is rejected.
                parameters.setEmissivity(1.5);
                fail("expected IllegalArgumentException");
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void editsAreSavedAndReadBack() throws IOException {
        File copy = new File(temp.getRoot(), "copy.pgm");
        try (ThermalImageFile image = (ThermalImageFile) open(file)) {
            image.rotate(RotationAngle.ROTATION_ANGLE_90_DEGREES);
            image.setDescription("Edited");
            image.setGpsInformation(new GpsInformation(-33.9, 151.2));
            image.setCompassInformation(new CompassInformation(90, 1, 2, 3));
            image.setTextAnnotations(Arrays.asList(new Pair<>("Floor", "2"), new Pair<>("Room", "B")));
            image.setDisplaySettings(new DisplaySettings(2.0f, 5, 6));
            image.getImageParameters().setEmissivity(0.7);
            // The copy gets both annotations; the list is then emptied and save writes to the file
            // the image was opened from, not the copy, as the checks below show.
            image.saveAs(copy.getAbsolutePath());
            image.setTextAnnotations(Collections.emptyList());
            image.save();
        }
        try (ThermalImage saved = open(copy)) {
            // Rotated clockwise: the 3x2 image is 2x3, its top-left pixel came from the bottom-left.
            assertEquals(2, saved.getWidth());
            assertEquals(3, saved.getHeight());
            // Rows 20 21 22 / 23 30 19 turn clockwise into 23 20 / 30 21 / 19 22, so (0,0) is 23
            // and (1,0) is 20.
            assertEquals(23.0, saved.getValueAt(new Point(0, 0)).value, 1e-9);
            assertEquals(20.0, saved.getValueAt(new Point(1, 0)).value, 1e-9);
            assertEquals("Edited", saved.getDescription());
            assertEquals(-33.9, saved.getGpsInformation().getLatitude(), 1e-9);
            // The fourth CompassInformation argument reads back as the tilt.
            assertEquals(3, saved.getCompassInformation().getTilt());
            assertEquals("B", saved.getTextAnnotations().get(1).second);
            assertEquals(2.0f, saved.getDisplaySettings().zoomFactor, 0);
            // The third DisplaySettings argument reads back as zoomPanY.
            assertEquals(6, saved.getDisplaySettings().zoomPanY);
            assertEquals(0.7, saved.getImageParameters().getEmissivity(), 1e-9);
        }
        try (ThermalImage inPlace = open(file)) {
            // The original keeps the description set before saveAs but has the emptied annotation
            // list from the later save.
            assertEquals("Edited", inPlace.getDescription());
            assertTrue(inPlace.getTextAnnotations().isEmpty());
        }
    }

    @Test
    public void valuesAndDeltasConvertBetweenUnits() {
        ThermalValue value = new ThermalValue(300.15, TemperatureUnit.KELVIN);
        // 300.15 - 273.15 = 27 C, and 27 * 9 / 5 + 32 = 80.6 F.
        assertEquals(27.0, value.asCelsius().value, 1e-9);
        assertEquals(80.6, value.asFahrenheit().value, 1e-9);
        assertEquals(300.15, value.asCelsius().asKelvin().value, 1e-9);
        // toString prints one decimal, a space and the unit symbol.
        assertEquals("27.0 \u00B0C", value.asCelsius().toString());
        assertEquals("300.1 K", new ThermalValue(300.1, TemperatureUnit.KELVIN).toString());

        ThermalDelta delta = new ThermalDelta(10, TemperatureUnit.CELSIUS);
        // A delta converts by scale only: a 10 C difference is 18 F and 10 K, with no 32 or 273.15
        // offset.
        assertEquals(18.0, delta.asFahrenheit().value, 1e-9);
        assertEquals(10.0, delta.asKelvin().value, 1e-9);
        assertEquals(TemperatureUnit.FAHRENHEIT, delta.asFahrenheit().unit);
        assertEquals("18.0 \u00B0F", delta.asFahrenheit().toString());
    }

    /**
     * Rounds to three decimals and keeps the unit, so conversion error does not break equality
     * checks.
     */
    private static ThermalValue round(ThermalValue v) {
        return new ThermalValue(Math.round(v.value * 1000) / 1000.0, v.unit);
    }
}
