/*
 * Immutable value describing a listed folder by its name, FolderReference and time, with equality,
 * hashing and toString built over those three fields.
 */
package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.live.remote.LocalDateTime;

import java.util.Objects;

public class FolderInfo
{
    public final String name;
    public final FolderReference reference;
    public final LocalDateTime time;

    private FolderInfo()
    {
        // Defaults that make it safe for JNI to create default instances.
        name = null;
        reference = null;
        time = null;
    }

    public FolderInfo(String name, FolderReference reference, LocalDateTime time)
    {
        this.name = name;
        this.reference = reference;
        this.time = time;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FolderInfo that = (FolderInfo) o;
        // name and reference go through Objects.equals, so two nulls match, and matching of
        // reference ends in the native comparison of FolderReference.
        return time == that.time &&
                Objects.equals(name, that.name) &&
                Objects.equals(reference, that.reference);
    }

    @Override
    public int hashCode()
    {
        // Objects.hash accepts null fields, so an all-null default instance hashes without
        // throwing.
        return Objects.hash(name, reference, time);
    }

    @Override
    public String toString()
    {
        return "FolderInfo{" +
                "name='" + name + '\'' +
                ", reference='" + reference + '\'' +
                ", time=" + time +
                '}';
    }
}
