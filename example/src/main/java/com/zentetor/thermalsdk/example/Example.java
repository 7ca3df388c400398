package com.zentetor.thermalsdk.example;

import com.zentetor.thermalsdk.javasdk.ThermalSdkJava;

import java.io.File;

/**
 * Starts the SDK on desktop and prints its version.
 * <p>
 * Usage: Example ROOT_DIR
 */
public final class Example {
    public static void main(String[] args) {
        File root = new File(args.length > 0 ? args[0] : "thermal-root");
        root.mkdirs();
        ThermalSdkJava.init(root);
        System.out.println("Thermal SDK " + ThermalSdkJava.getVersion() + " (" + ThermalSdkJava.getCommitHash() + ")");
    }
}
