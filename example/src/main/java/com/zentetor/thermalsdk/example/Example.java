package com.zentetor.thermalsdk.example;

import com.zentetor.thermalsdk.image.ImageColorizer;
import com.zentetor.thermalsdk.image.ImageFactory;
import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.javasdk.ThermalSdkJava;
import com.zentetor.thermalsdk.javasdk.image.BitmapAwt;

import javax.imageio.ImageIO;

import java.io.File;
import java.io.IOException;

/**
 * Starts the SDK on desktop and prints its version; given a thermal image file, prints its size
 * and the temperature at its centre, and writes the image, colorized, beside it as a PNG file.
 * <p>
 * Usage: Example ROOT_DIR [IMAGE_FILE]
 */
public final class Example {
    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "thermal-root");
        root.mkdirs();
        ThermalSdkJava.init(root);
        System.out.println("Thermal SDK " + ThermalSdkJava.getVersion() + " (" + ThermalSdkJava.getCommitHash() + ")");

        if (args.length > 1) {
            try (ThermalImage image = (ThermalImage) ImageFactory.createImage(args[1])) {
                Point centre = new Point(image.getWidth() / 2, image.getHeight() / 2);
                System.out.println(image.getWidth() + "x" + image.getHeight() + ", centre " + image.getValueAt(centre));
                try (ImageColorizer colorizer = new ImageColorizer(image)) {
                    colorizer.update();
                    File png = new File(args[1] + ".png");
                    ImageIO.write(BitmapAwt.createBitmap(colorizer.getImage()).getBitMap(), "png", png);
                    System.out.println("colorized: " + png);
                }
            }
        }
    }
}
