/*
 * Checks isotherms and visual fusion on tiny one-row images by reading colours straight from the
 * rendered pixel buffer. Each test builds image bytes with ThermalFiles and opens them with the
 * gray palette, so unmarked pixels stay neutral. It then changes isotherm or fusion state and
 * re-renders through a new colorizer to compare channels with known values. The isotherm test also
 * saves the collection and reopens the file to see what persists.
 */
package com.zentetor.thermalsdk.image;

import com.zentetor.thermalsdk.TestSdk;
import com.zentetor.thermalsdk.image.fusion.Fusion;
import com.zentetor.thermalsdk.image.fusion.FusionMode;
import com.zentetor.thermalsdk.image.isotherms.BlendingMode;
import com.zentetor.thermalsdk.image.isotherms.CustomColor;
import com.zentetor.thermalsdk.image.isotherms.Isotherm;
import com.zentetor.thermalsdk.image.isotherms.IsothermAbove;
import com.zentetor.thermalsdk.image.isotherms.IsothermCollection;
import com.zentetor.thermalsdk.image.isotherms.IsothermHumidity;
import com.zentetor.thermalsdk.image.isotherms.IsothermInsulation;
import com.zentetor.thermalsdk.image.isotherms.IsothermInterval;
import com.zentetor.thermalsdk.image.isotherms.IsothermType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class IsothermsAndFusionTest {
    /**
     * Kelvin, as ThermalFiles expects; against a 15 degree C cutoff the first pixel sits below and
     * the other two above, which the colour checks rely on.
     */
    private static final double[] PIXELS = {283.15, 293.15, 303.15};   // 10, 20, 30 degrees C

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void start() {
        TestSdk.root();
    }

    /**
     * Scans every default palette, so if several are named gray the last wins, and if none is the
     * image keeps its default palette.
     */
    private static ThermalImage open(byte[] bytes) throws IOException {
        ThermalImage image = (ThermalImage) ImageFactory.createImage(bytes);
        for (Palette p : PaletteManager.getDefaultPalettes()) {
            if (p.name.equals("gray")) {
                image.setPalette(p);
            }
        }
        return image;
    }

    /**
     * The buffer holds four bytes per pixel, so pixel x starts at x * 4 and the fourth byte is
     * skipped. The index ignores rows, which works because every image here is one row high.
     * Masking with 0xFF turns a signed byte such as -56 back into 200.
     */
    private static int[] rgb(ImageBuffer buffer, int x) {
        byte[] p = buffer.getPixelBuffer();
        return new int[]{p[x * 4] & 0xFF, p[x * 4 + 1] & 0xFF, p[x * 4 + 2] & 0xFF};
    }

    /**
     * A fresh colorizer per call means the buffer reflects the image's current isotherm and fusion
     * state; the buffer is taken before close is called.
     */
    private static ImageBuffer render(ThermalImage image) {
        ImageColorizer colorizer = new ImageColorizer(image);
        colorizer.update();
        ImageBuffer result = colorizer.getImage();
        colorizer.close();
        return result;
    }

    @Test
    public void aboveIsothermRecoloursExactlyThePixelsAboveItsCutoff() throws IOException {
        File file = temp.newFile("iso.pgm");
        try (ThermalImage image = open(ThermalFiles.bytes(3, 1, PIXELS, "units.temperature=CELSIUS"))) {
            int[] plain = rgb(render(image), 0);
            IsothermCollection isotherms = image.getIsotherms();
            Isotherm above = isotherms.add(new Isotherm.Builder(IsothermType.ABOVE, BlendingMode.SOLID)
                    .cutoff(new ThermalValue(15, TemperatureUnit.CELSIUS)).customColor(CustomColor.RED).build());
            ImageBuffer rendered = render(image);
            // Pixel 0 at 10 degrees C is under the 15 degree cutoff and keeps its baseline colour,
            // while pixels 1 and 2 at 20 and 30 degrees turn red within a small tolerance.
            assertArrayEquals(plain, rgb(rendered, 0));
            for (int x = 1; x < 3; x++) {
                int[] red = rgb(rendered, x);
                assertTrue(red[0] > 250 && red[1] < 5 && red[2] < 5);
            }
            assertEquals(IsothermType.ABOVE, above.getType());
            assertEquals(CustomColor.RED, above.getCustomColor());
            // Reads back as 15 because the file's units line makes Celsius the image unit.
            assertEquals(15.0, ((IsothermAbove) above).getThreshold().value, 1e-9);
            ((IsothermAbove) above).setThreshold(new ThermalValue(25, TemperatureUnit.CELSIUS));
            // With the cutoff at 25, pixel 0 stays plain and pixel 1, at 20 degrees, is no longer
            // red.
            assertArrayEquals(plain, rgb(render(image), 0));
            assertFalse(rgb(render(image), 1)[0] > 250 && rgb(render(image), 1)[1] < 5);

            Isotherm interval = isotherms.add(new Isotherm.Builder(IsothermType.INTERVAL, BlendingMode.TRANSPARENT)
                    .intervalLow(new ThermalValue(5, TemperatureUnit.CELSIUS)).intervalHigh(new ThermalValue(12, TemperatureUnit.CELSIUS))
                    .customColor(isotherms.getCustomColorPalette1()).build());
            assertEquals(12.0, ((IsothermInterval) interval).getMax().value, 1e-9);
            IsothermHumidity humidity = (IsothermHumidity) isotherms.add(new Isotherm.Builder(IsothermType.HUMIDITY, BlendingMode.SOLID)
                    .airHumidity(50f).airHumidityAlarmLevel(80f).atmosphericTemperature(new ThermalValue(20, TemperatureUnit.CELSIUS))
                    .customColor(CustomColor.BLUE).build());
            // Derived from 50 percent humidity and 20 degree air, the alarm threshold must lie
            // above the dew point.
            assertTrue(humidity.getThresholdTemperature().value > humidity.getDewPointTemperature().value);
            IsothermInsulation insulation = (IsothermInsulation) isotherms.add(new Isotherm.Builder(IsothermType.INSULATION, BlendingMode.SOLID)
                    .indoorAirTemperature(new ThermalValue(20, TemperatureUnit.CELSIUS))
                    .outdoorAirTemperature(new ThermalValue(0, TemperatureUnit.CELSIUS)).insulationFactor(0.25f)
                    .customColor(CustomColor.GREEN).build());
            assertEquals(4, isotherms.size());
            assertTrue(isotherms.contains(interval));
            isotherms.remove(interval);
            assertFalse(isotherms.contains(interval));
            assertEquals(3, isotherms.getAll().size());

            // Saved holding three isotherms; clearing afterwards changes only the open image, so
            // the reopened file still has three.
            image.saveAs(file.getAbsolutePath());
            isotherms.clear();
            assertEquals(0, isotherms.size());
        }
        try (ThermalImage reopened = (ThermalImage) ImageFactory.createImage(file.getAbsolutePath())) {
            assertEquals(3, reopened.getIsotherms().size());
            assertEquals(BlendingMode.SOLID, reopened.getIsotherms().getAll().get(0).getBlendingMode());
        }
    }

    @Test
    public void builderRequiresItsValues() {
        // No cutoff, no custom colour, a low bound above the high bound, and a humidity over 100
        // percent with other humidity inputs unset.
        expectIllegalState(new Isotherm.Builder(IsothermType.ABOVE, BlendingMode.SOLID).customColor(CustomColor.RED));
        expectIllegalState(new Isotherm.Builder(IsothermType.BELOW, BlendingMode.SOLID).cutoff(new ThermalValue(1, TemperatureUnit.KELVIN)));
        expectIllegalState(new Isotherm.Builder(IsothermType.INTERVAL, BlendingMode.SOLID).customColor(CustomColor.RED)
                .intervalLow(new ThermalValue(30, TemperatureUnit.CELSIUS)).intervalHigh(new ThermalValue(20, TemperatureUnit.CELSIUS)));
        expectIllegalState(new Isotherm.Builder(IsothermType.HUMIDITY, BlendingMode.SOLID).customColor(CustomColor.RED).airHumidity(101f));
    }

    /**
     * fail throws an AssertionError, which this catch does not take, so a builder that builds
     * cleanly fails the test.
     */
    private static void expectIllegalState(Isotherm.Builder builder) {
        try {
            builder.build();
            fail("expected IllegalStateException");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void fusionCombinesThermalColoursWithThePhoto() throws IOException {
        // Three RGB photo pixels: blue, green and red, each lit channel at 200.
        byte[] photo = {0, 0, (byte) 200, 0, (byte) 200, 0, (byte) 200, 0, 0};
        try (ThermalImage image = open(ThermalFiles.withPhoto(ThermalFiles.bytes(3, 1, PIXELS), 3, 1, photo))) {
            Fusion fusion = image.getFusion();
            assertEquals(FusionMode.THERMAL_ONLY, fusion.getCurrentFusionMode());
            assertEquals(3, fusion.getPhotoWidth());
            assertEquals(1, fusion.getPhotoHeight());
            // Thermal colour of the 30 degree pixel, the reference for the blend and threshold
            // checks.
            int[] thermal = rgb(render(image), 2);

            fusion.setVisualOnly(ColorMode.COLOR);
            assertEquals(FusionMode.VISUAL_ONLY, fusion.getCurrentFusionMode());
            ImageBuffer visualOnly = render(image);
            assertArrayEquals(new int[]{0, 0, 200}, rgb(visualOnly, 0));
            assertArrayEquals(new int[]{200, 0, 0}, rgb(visualOnly, 2));

            fusion.setBlending(0.5, ColorMode.COLOR);
            assertEquals(0.5, fusion.getBlending().blending, 1e-9);
            int[] blended = rgb(render(image), 2);
            // At 0.5 each channel is the rounded mean of thermal and photo: red is (thermal red +
            // 200) / 2, and green, with photo green 0, is thermal green / 2.
            assertEquals(Math.round((thermal[0] + 200) / 2.0), blended[0]);
            assertEquals(Math.round(thermal[1] / 2.0), blended[1]);

            // Only a lower bound is set, so max stays null; pixels warmer than 15 degrees show
            // thermal colour and cooler ones the photo, giving blue at 10 degrees and the
            // unblended thermal colour at 30.
            fusion.setThermalFusionAbove(new ThermalValue(15, TemperatureUnit.CELSIUS));
            assertNull(fusion.getThermalFusion().max);
            ImageBuffer thermalFusion = render(image);
            assertArrayEquals(new int[]{0, 0, 200}, rgb(thermalFusion, 0));
            assertArrayEquals(thermal, rgb(thermalFusion, 2));

            try {
                fusion.setBlending(1.5, ColorMode.COLOR);
                fail("expected IllegalArgumentException");
            } catch (IllegalArgumentException expected) {
            }
            // Nine RGB bytes are three pixels stored at four bytes each, so the buffer is 12 bytes
            // long.
            assertEquals(photo.length / 3 * 4, fusion.getPhoto().pixelBuffer.length);
        }
        try (ThermalImage noPhoto = open(ThermalFiles.bytes(3, 1, PIXELS))) {
            int[] before = rgb(render(noPhoto), 1);
            // Without a photo, visual-only changes nothing: getPhoto is null and the colour
            // matches the one rendered before.
            noPhoto.getFusion().setVisualOnly(ColorMode.COLOR);
            assertNull(noPhoto.getFusion().getPhoto());
            assertArrayEquals(before, rgb(render(noPhoto), 1));
        }
    }
}
