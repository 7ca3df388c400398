package com.zentetor.thermalsdk.image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes small thermal image files in the stand-in's format (README, "Thermal image files").
 */
public final class ThermalFiles {
    private ThermalFiles() {
    }

    /**
     * @param kelvin pixel temperatures, row by row
     * @param meta   metadata lines "key=value"
     */
    public static byte[] bytes(int width, int height, double[] kelvin, String... meta) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder header = new StringBuilder("P5\n");
        for (String line : meta) {
            header.append("# ").append(line).append('\n');
        }
        header.append(width).append(' ').append(height).append("\n65535\n");
        out.writeBytes(header.toString().getBytes(StandardCharsets.US_ASCII));
        for (double k : kelvin) {
            int centikelvin = (int) Math.round(k * 100);
            out.write(centikelvin >> 8);
            out.write(centikelvin & 0xFF);
        }
        return out.toByteArray();
    }

    /**
     * The thermal image bytes followed by a visual photo (RGB pixels, row by row).
     */
    public static byte[] withPhoto(byte[] thermal, int width, int height, byte[] rgb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(thermal);
        out.writeBytes(("P6\n" + width + " " + height + "\n255\n").getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(rgb);
        return out.toByteArray();
    }

    public static File write(File file, int width, int height, double[] kelvin, String... meta) throws IOException {
        Files.write(file.toPath(), bytes(width, height, kelvin, meta));
        return file;
    }
}
