/*
 * STAND-IN of libaums' UsbFile (see UsbMassStorageDevice): a file or directory of the folder that
 * stands for the mass storage, read through java.io.
 */
package com.github.mjdev.libaums.fs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class UsbFile {
    private final File file;
    private final UsbFile parent;

    UsbFile(File file, UsbFile parent) {
        this.file = file;
        this.parent = parent;
    }

    public UsbFile[] listFiles() throws IOException {
        File[] files = file.listFiles();
        if (files == null) {
            throw new IOException("Not a directory: " + file);
        }
        UsbFile[] result = new UsbFile[files.length];
        for (int i = 0; i < files.length; i++) {
            result[i] = new UsbFile(files[i], this);
        }
        return result;
    }

    /**
     * @param path a path below this directory, with "/" between its names
     * @return the file or directory at that path, or null when there is none
     */
    public UsbFile search(String path) throws IOException {
        UsbFile current = this;
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            File child = new File(current.file, name);
            if (!child.exists()) {
                return null;
            }
            current = new UsbFile(child, current);
        }
        return current;
    }

    /**
     * Reads from {@code offset} until {@code destination} has no room left.
     */
    public void read(long offset, ByteBuffer destination) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.getChannel().read(destination, offset);
        }
    }

    public String getName() {
        return parent == null ? "" : file.getName();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isRoot() {
        return parent == null;
    }

    public UsbFile getParent() {
        return parent;
    }

    public long getLength() {
        return file.length();
    }

    public long createdAt() {
        return file.lastModified();
    }

    public long lastAccessed() {
        return file.lastModified();
    }

    public long lastModified() {
        return file.lastModified();
    }

    @Override
    public String toString() {
        return getName();
    }
}
