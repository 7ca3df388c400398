/*
 * Tests palette choice, scale ranges, colourizing and colour-distribution settings on a tiny
 * thermal image. Each test writes a fresh 3x1 image file with ThermalFiles and opens it through
 * ImageFactory after TestSdk.root has started the SDK. Rendered RGBA pixels are compared with the
 * two end colours taken from the palette's own full-range scale image. Scale and palette changes
 * are stored on the image and picked up by the next ImageColorizer.update. Settings are checked
 * across saveAs and reopening.
 */
package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.TestSdk;
import com.zentetor.thermalsdk.javasdk.image.BitmapAwt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ColorizingTest {
    /**
     * Gives each test its own folder for the written and saved files.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File file;
    private ThermalImage image;

    @Before
    public void openImage() throws IOException {
        // Starts the SDK on the first call in this JVM; later calls only return the root.
        TestSdk.root();
        // 3x1 pixels: 10, 20 and 30 degrees Celsius
        file = ThermalFiles.write(temp.newFile("c.pgm"), 3, 1, new double[]{283.15, 293.15, 303.15}, "units.temperature=CELSIUS");
        image = (ThermalImage) ImageFactory.createImage(file.getAbsolutePath());
    }

    private static Palette palette(String name) {
        // Linear search by name over the default palettes; a missing name fails the test with an
        // AssertionError.
        for (Palette p : PaletteManager.getDefaultPalettes()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new AssertionError("no palette " + name);
    }

    /** RGBA of a pixel. */
    private static byte[] pixel(ImageBuffer buffer, int x, int y) {
        byte[] rgba = new byte[4];
        // Four bytes per pixel, with rows stride bytes apart: pixel (2, 0) starts at byte 8.
        System.arraycopy(buffer.getPixelBuffer(), y * buffer.getStride() + x * 4, rgba, 0, 4);
        return rgba;
    }

    /** The first (coldest) and last (hottest) colour of a palette, from its full-range scale. */
    private static byte[][] ends(Palette palette) {
        JavaImageBuffer scale = Scale.getFixedFullRangeScaleImage(palette);
        // Column 0 of the scale image. The coldest colour is in the bottom row (height - 1) and
        // the hottest in row 0, as the colourizer test confirms.
        return new byte[][]{pixel(scale, 0, scale.height - 1), pixel(scale, 0, 0)};
    }

    @Test
    public void palettesAndScaleRange() {
        List<Palette> palettes = PaletteManager.getDefaultPalettes();
        assertTrue(palettes.size() >= 3);
        // A newly opened image starts with the iron palette.
        assertEquals("iron", image.getPalette().name);
        // An inverted palette keeps its name and carries an inverted flag.
        image.setPalette(palette("rainbow").getInverted());
        assertEquals("rainbow", image.getPalette().name);
        assertTrue(image.getPalette().inverted);

        Scale scale = image.getScale();
        assertTrue(scale.isAutoAdjustEnabled());
        // With auto adjust on, the range is the image's own minimum and maximum, 10 and 30.
        assertEquals(10.0, scale.getRangeMin().value, 1e-9);
        assertEquals(30.0, scale.getRangeMax().value, 1e-9);
        scale.setRange(new ThermalValue(15, TemperatureUnit.CELSIUS), new ThermalValue(25, TemperatureUnit.CELSIUS));
        // Setting a range turns auto adjust off.
        assertFalse(scale.isAutoAdjustEnabled());
        assertEquals(15.0, scale.getRangeMin().value, 1e-9);
        scale.setRangeMax(new ThermalValue(300.15, TemperatureUnit.KELVIN));
        // The Kelvin maximum comes back in the image's Celsius unit: 300.15 - 273.15 = 27.0.
        assertEquals(27.0, scale.getRangeMax().value, 1e-9);
        scale.enableAutoAdjust(true);
        // Turning auto adjust back on restores the image's maximum, 30.
        assertEquals(30.0, scale.getRangeMax().value, 1e-9);
        try {
            // A minimum above the maximum is rejected.
            scale.setRange(new ThermalValue(25, TemperatureUnit.CELSIUS), new ThermalValue(15, TemperatureUnit.CELSIUS));
            fail("expected IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(1, scale.getImage().height);
        // The fixed full-range scale image has 256 rows; ends reads its first and last row.
        assertEquals(256, scale.getFixedFullRangeScaleImage().height);
    }

    @Test
    public void colorizerPaintsTheScaleRangeWithThePalette() throws IOException {
        Palette gray = palette("gray");
        byte[][] ends = ends(gray);
        image.setPalette(gray);
        try (ImageColorizer colorizer = new ImageColorizer(image)) {
            // Nothing is rendered until the first update.
            assertNull(colorizer.getImage());
            colorizer.update();
            ImageBuffer rendered = colorizer.getImage();
            assertEquals(3, rendered.getWidth());
            assertEquals(1, rendered.getHeight());
            // With the auto range of 10 to 30, the 10 degree pixel takes the coldest end colour
            // and the 30 degree pixel the hottest.
            assertArrayEquals(ends[0], pixel(rendered, 0, 0));
            assertArrayEquals(ends[1], pixel(rendered, 2, 0));
            assertEquals(10.0, colorizer.getScaleRangeMin().value, 1e-9);
            assertNotEquals(null, colorizer.getScaleImage());

            // A narrower range clips: 20 degrees is at its top.
            image.getScale().setRange(new ThermalValue(10, TemperatureUnit.CELSIUS), new ThermalValue(20, TemperatureUnit.CELSIUS));
            // Auto scale off keeps the range just set, instead of the image's 10 to 30.
            colorizer.setAutoScale(false);
            colorizer.setRenderScale(false);
            colorizer.update();
            assertArrayEquals(ends[1], pixel(colorizer.getImage(), 1, 0));
            assertArrayEquals(ends[1], pixel(colorizer.getImage(), 2, 0));
            // With scale rendering off, no scale image is produced.
            assertNull(colorizer.getScaleImage());

            // An inverted palette reverses.
            image.setPalette(gray.getInverted());
            colorizer.update();
            // With the palette inverted, the hottest pixel gets the coldest colour.
            assertArrayEquals(ends[0], pixel(colorizer.getImage(), 2, 0));

            BitmapAwt bitmap = BitmapAwt.createBitmap(colorizer.getImage());
            int coldest = bitmap.getBitMap().getRGB(2, 0);
            // BitmapAwt packs ARGB ints: alpha 0xFF, then red, green and blue from the RGBA bytes,
            // each masked to 0 to 255.
            assertEquals(0xFF000000 | (ends[0][0] & 0xFF) << 16 | (ends[0][1] & 0xFF) << 8 | (ends[0][2] & 0xFF), coldest);
            // Three RGBA pixels take 12 bytes; the three-pixel BGR buffer below takes 9.
            assertEquals(3 * 4, bitmap.getAllocationByteCount());
            BitmapAwt bgr = BitmapAwt.createBitmap(new JavaImageBuffer.Builder().format(ImageBuffer.Format.BGR_888)
                    .pixelBuffer(new byte[9]).width(3).height(1).stride(9).build());
            assertEquals(3 * 3, bgr.getAllocationByteCount());
        }
        // After the colorizer is closed, the image still holds the last rendering, made with the
        // inverted palette.
        assertArrayEquals(ends[0], pixel(image.getImage(), 2, 0));
        ImageColorizer closed = new ImageColorizer(image);
        // Any use after close throws IllegalStateException.
        closed.close();
        try {
            closed.getImage();
            fail("expected IllegalStateException");
        } catch (IllegalStateException expected) {
        }
        image.close();
        try {
            // Building or updating a colorizer over a closed image throws as well.
            new ImageColorizer(image).update();
            fail("expected IllegalStateException");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void colorDistributionSettingsAreKeptAndSaved() throws IOException {
        assertEquals(ColorDistribution.TEMPERATURE_LINEAR, image.getColorDistribution());
        // The linear temperature distribution has no settings object.
        assertNull(image.getColorDistributionSettings());

        DdeSettings dde = new DdeSettings();
        dde.detailToBackground = 2.5f;
        dde.plateauHistogramEqSettings.gamma = 0.5f;
        // Setting DDE settings also switches the distribution to DDE.
        image.setColorDistributionSettings(dde);
        assertEquals(ColorDistribution.DDE, image.getColorDistribution());
        assertEquals(dde, image.getColorDistributionSettings());

        AdeSettings ade = new AdeSettings();
        ade.gain = 10;
        // These ADE settings replace the DDE ones; they are what saveAs writes and what reopening
        // reads back.
        image.setColorDistributionSettings(ade);
        File saved = new File(temp.getRoot(), "saved.pgm");
        image.saveAs(saved.getAbsolutePath());
        try (ThermalImage reopened = (ThermalImage) ImageFactory.createImage(saved.getAbsolutePath())) {
            assertEquals(ade, reopened.getColorDistributionSettings());
            // Settings that are equal within the tolerance hash alike.
            AdeSettings near = new AdeSettings();
            // A gain of 10.005 against 10 falls inside the tolerance, both for equals and for
            // hashCode.
            near.gain = 10.005f;
            assertEquals(ade, near);
            assertEquals(ade.hashCode(), near.hashCode());
            reopened.setColorDistribution(ColorDistribution.TEMPERATURE_LINEAR);
            // Switching back to linear drops the stored settings.
            assertNull(reopened.getColorDistributionSettings());
        }
    }
}
