package com.zentetor.thermalsdk;

import com.zentetor.thermalsdk.javasdk.ThermalSdkJava;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Starts the SDK once for all tests of this JVM, as a program would: ThermalSdkJava.init with a
 * filesystem root, the native stand-in coming from the /jni folder of its jar.
 */
public final class TestSdk {
    private static File root;

    private TestSdk() {
    }

    public static synchronized File root() {
        if (root == null) {
            try {
                root = Files.createTempDirectory("thermalsdk").toFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            File jarLibs = new File(root, "jar-libs");
            jarLibs.mkdirs();
            System.setProperty("temp-jar-dir", jarLibs.getAbsolutePath());
            ThermalSdkJava.init(root);
        }
        return root;
    }

    /**
     * @return the emulated camera's storage folder, emptied
     */
    public static File emptyEmulatorStorage() {
        File storage = new File(root(), "emulator");
        deleteTree(storage);
        storage.mkdirs();
        return storage;
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
