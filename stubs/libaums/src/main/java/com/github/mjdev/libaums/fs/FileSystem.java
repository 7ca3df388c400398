/*
 * STAND-IN of libaums' FileSystem (see UsbMassStorageDevice): the file system of a folder on disk.
 */
package com.github.mjdev.libaums.fs;

import java.io.File;

public class FileSystem {
    private final UsbFile root;

    public FileSystem(File folder) {
        root = new UsbFile(folder, null);
    }

    public UsbFile getRootDirectory() {
        return root;
    }
}
