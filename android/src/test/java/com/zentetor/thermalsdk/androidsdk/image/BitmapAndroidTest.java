/*
 * Runs one image through the whole colour path. Raw thermal bytes become a thermal image, the gray
 * palette colours it, and the colorizer's output is wrapped as an Android Bitmap. The test checks
 * the bitmap's size and both pixels, then recycles it.
 */
package com.zentetor.thermalsdk.androidsdk.image;

import android.graphics.Color;

import com.zentetor.thermalsdk.androidsdk.TestSdkAndroid;
import com.zentetor.thermalsdk.image.ImageColorizer;
import com.zentetor.thermalsdk.image.ImageFactory;
import com.zentetor.thermalsdk.image.JavaImageBuffer;
import com.zentetor.thermalsdk.image.Palette;
import com.zentetor.thermalsdk.image.PaletteManager;
import com.zentetor.thermalsdk.image.ThermalImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

// Native graphics: Bitmap keeps pixels in memory as a device does (R, G, B, A bytes).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class BitmapAndroidTest {

    @Test
    public void colorizedImageBecomesAnAndroidBitmap() throws Exception {
        TestSdkAndroid.init();
        // 2x1 thermal image (stand-in format): 20.00 and 30.00 degrees Celsius
        byte[] header = "P5\n2 1\n65535\n".getBytes(StandardCharsets.US_ASCII);
        // The header gives width 2, height 1 and a maximum of 65535. Each sample therefore takes
        // two bytes, and the body is exactly four bytes after the header.
        byte[] pgm = new byte[header.length + 4];
        System.arraycopy(header, 0, pgm, 0, header.length);
        System.arraycopy(new byte[]{0x72, (byte) 0x83, 0x76, 0x6B}, 0, pgm, header.length, 4);

        try (ThermalImage image = (ThermalImage) ImageFactory.createImage(pgm)) {
            // If no palette is named gray, the image keeps the palette it already had, and the
            // colour assertions below would not hold.
            for (Palette palette : PaletteManager.getDefaultPalettes()) {
                if (palette.name.equals("gray")) {
                    image.setPalette(palette);
                }
            }
            ImageColorizer colorizer = new ImageColorizer(image);
            colorizer.update();
            BitmapAndroid bitmap = BitmapAndroid.createBitmap((JavaImageBuffer) colorizer.getImage());
            assertEquals(2, bitmap.getWidth());
            assertEquals(1, bitmap.getHeight());
            // With the gray palette, the cooler left pixel comes out black and the warmer right
            // pixel white.
            assertEquals(Color.BLACK, bitmap.getBitMap().getPixel(0, 0));
            assertEquals(Color.WHITE, bitmap.getBitMap().getPixel(1, 0));
            bitmap.recycle();
            assertNull(bitmap.getBuffer());
            colorizer.close();
        }
    }
}
