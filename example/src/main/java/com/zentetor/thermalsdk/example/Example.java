/*
 * Starts the SDK on a root folder and then takes one of three paths, chosen by the second
 * argument: none, an image file, or the emulated camera. Camera discovery and frame streaming
 * report through callbacks, and each callback completes a CompletableFuture that the main thread
 * waits on for at most five seconds. This turns both of those asynchronous steps into blocking
 * calls. The camera path runs in a fixed order: discover, connect, read one frame from each
 * thermal stream, import the camera's images, and only then disconnect.
 */
package com.zentetor.thermalsdk.example;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.image.ImageColorizer;
import com.zentetor.thermalsdk.image.ImageFactory;
import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.javasdk.ThermalSdkJava;
import com.zentetor.thermalsdk.javasdk.image.BitmapAwt;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.ConnectParameters;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.discovery.DiscoveredCamera;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.live.discovery.DiscoveryFactory;
import com.zentetor.thermalsdk.live.importing.CollisionOption;
import com.zentetor.thermalsdk.live.importing.FileObject;
import com.zentetor.thermalsdk.live.importing.Importer;
import com.zentetor.thermalsdk.live.importing.ImporterFactory;
import com.zentetor.thermalsdk.live.importing.ListFlag;
import com.zentetor.thermalsdk.live.streaming.Stream;
import com.zentetor.thermalsdk.live.streaming.ThermalStreamer;

import javax.imageio.ImageIO;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Starts the SDK on desktop and prints its version. Given a thermal image file, prints its size
 * and the temperature at its centre, and writes the image, colorized, beside it as a PNG file.
 * Given --camera, discovers the emulated camera (its storage is ROOT_DIR/emulator), connects,
 * prints the centre temperature of one streamed frame and imports the camera's files into
 * ROOT_DIR/imported.
 * <p>
 * Usage: Example ROOT_DIR [IMAGE_FILE | --camera]
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        // With no arguments the root defaults to "thermal-root" in the working directory. The
        // result of mkdirs is ignored, so a folder that already exists is fine.
        File root = new File(args.length > 0 ? args[0] : "thermal-root");
        root.mkdirs();
        // Runs before every other SDK call in this class.
        ThermalSdkJava.init(root);
        System.out.println("Thermal SDK " + ThermalSdkJava.getVersion() + " (" + ThermalSdkJava.getCommitHash() + ")");

        // Only the second argument is read, and any later arguments are ignored. With exactly one
        // argument the program only prints the version.
        if (args.length > 1 && args[1].equals("--camera")) {
            emulatedCamera(root);
        } else if (args.length > 1) {
            // The cast throws ClassCastException if createImage returns something other than a
            // ThermalImage. Try-with-resources closes the colorizer before the image it was built
            // from.
            try (ThermalImage image = (ThermalImage) ImageFactory.createImage(args[1])) {
                // Integer division: a 640x480 image gives (320, 240), and a width of 5 gives
                // column 2.
                Point centre = new Point(image.getWidth() / 2, image.getHeight() / 2);
                System.out.println(image.getWidth() + "x" + image.getHeight() + ", centre " + image.getValueAt(centre));
                try (ImageColorizer colorizer = new ImageColorizer(image)) {
                    // update runs before the colorized image is read through getImage below.
                    colorizer.update();
                    // ".png" is appended to the whole name, so "shot.jpg" becomes "shot.jpg.png"
                    // in the same folder.
                    File png = new File(args[1] + ".png");
                    ImageIO.write(BitmapAwt.createBitmap(colorizer.getImage()).getBitMap(), "png", png);
                    System.out.println("colorized: " + png);
                }
            }
        }
    }

    private static void emulatedCamera(File root) throws Exception {
        // The first camera found wins, because completing a finished future has no effect. A
        // discovery error that comes after a camera is found is ignored.
        CompletableFuture<Identity> found = new CompletableFuture<>();
        DiscoveryFactory.getInstance().scan(new DiscoveryEventListener() {
            @Override
            public void onCameraFound(DiscoveredCamera camera) {
                found.complete(camera.getIdentity());
            }

            @Override
            public void onDiscoveryError(CommunicationInterface iface, ErrorCode error) {
                found.completeExceptionally(new IOException(error.getMessage()));
            }
        }, CommunicationInterface.EMULATOR);
        // Throws TimeoutException when nothing is found within 5 s, and ExecutionException
        // wrapping the IOException from onDiscoveryError.
        Identity identity = found.get(5, TimeUnit.SECONDS);
        System.out.println("found " + identity);

        Camera camera = new Camera();
        camera.connect(identity, error -> System.out.println("disconnected"), new ConnectParameters());
        // Each thermal stream yields one frame, and streams that are not thermal are skipped.
        for (Stream stream : camera.getStreams()) {
            if (stream.isThermal()) {
                ThermalStreamer streamer = new ThermalStreamer(stream);
                CompletableFuture<String> centre = new CompletableFuture<>();
                // The callback may run for several frames. Only the first completes the future,
                // and the image is read after streamer.update.
                stream.start(frame -> {
                    streamer.update();
                    streamer.withThermalImage(image ->
                            centre.complete(image.getValueAt(new Point(image.getWidth() / 2, image.getHeight() / 2)).toString()));
                }, error -> centre.completeExceptionally(new IOException(error.getMessage())));
                System.out.println("streamed frame, centre " + centre.get(5, TimeUnit.SECONDS));
                // The stream is stopped before the streamer is closed, because the frame callback
                // uses the streamer.
                stream.stop();
                streamer.close();
            }
        }

        // The importer is created from the connected camera, so the import loop comes before
        // disconnect.
        Importer importer = ImporterFactory.getInstance().create(camera);
        File imported = new File(root, "imported");
        imported.mkdirs();
        for (FileObject file : importer.listImages(null, ListFlag.RECURSIVE)) {
            // OVERWRITE replaces files of the same name already in "imported". Success and failure
            // are printed per file, and progress reports are ignored.
            importer.importFile(file, imported.getAbsolutePath(), CollisionOption.OVERWRITE,
                    () -> System.out.println("imported " + file.url),
                    error -> System.out.println("import failed: " + file.url + ": " + error.getMessage()),
                    (f, done, total) -> { });
        }
        camera.disconnect();
    }
}
