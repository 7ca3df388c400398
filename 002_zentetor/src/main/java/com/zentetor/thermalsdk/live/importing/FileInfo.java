package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.live.remote.LocalDateTime;

import java.util.Objects;

/**
 * Info about a file, that can be used to
 * reference files on camera
 */
public class FileInfo
{

    public final String name;
    public final FileReference reference;
    public final LocalDateTime time;
    public final long size;
    public final boolean isDirectory;

    /**
     * Every field stays null or zero, so objects built through this constructor have no name,
     * reference or time.
     */
    private FileInfo()
    {
        // Defaults that make it safe for JNI to create default instances.
        name = null;
        reference = null;
        time = null;
        size = 0;
        isDirectory = false;
    }

    public FileInfo(String name, FileReference reference, LocalDateTime time, long size)
    {
        // Files built with this constructor are never marked as directories.
        this(name, reference, time, size, false);
    }

    public FileInfo(String name, FileReference reference, LocalDateTime time, long size, boolean isDirectory)
    {
        this.name = name;
        this.reference = reference;
        this.time = time;
        this.size = size;
        this.isDirectory = isDirectory;
    }

    /**
     * Returns true if name, reference, time, size and directory flag all match
     *
     * @param obj the other FileInfo
     * @return if all fields match
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FileInfo fileInfo = (FileInfo) obj;
        // name, reference and time use Objects.equals, so two null values count as equal.
        // Reference equality ends in the native comparison of FileReference.
        return Objects.equals(time, fileInfo.time) &&
                size == fileInfo.size &&
                isDirectory == fileInfo.isDirectory &&
                Objects.equals(name, fileInfo.name) &&
                Objects.equals(reference, fileInfo.reference);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same five fields that equals compares.
        return Objects.hash(name, reference, time, size, isDirectory);
    }

    @Override
    public String toString()
    {
        return "FileInfo{" +
                "name='" + name + '\'' +
                ", reference='" + reference + '\'' +
                ", time=" + time +
                ", size=" + size +
                ", isDirectory=" + isDirectory +
                '}';
    }
}
