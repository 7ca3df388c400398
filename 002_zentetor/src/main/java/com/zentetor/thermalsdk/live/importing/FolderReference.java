/*
 * Holds a native handle for a folder, built by createNative from a location and a path. The
 * getters, toString, ordering, equality and hashing all read through that handle via static native
 * methods, and finalize releases it.
 */
package com.zentetor.thermalsdk.live.importing;

import org.jetbrains.annotations.NotNull;

public class FolderReference implements Comparable<FolderReference>
{
    /**
     * Non-zero while this object owns the handle; reset to 0 once deleteNative has run.
     */
    private long nativeReference;

    /**
     * Reference to a folder that has been discovered using
     * listWorkfolders method
     *
     * @param location camera or SD card
     * @param path     pointing to folder
     */
    public FolderReference(Location location, String path)
    {
        nativeReference = createNative(location, path);
    }

    private FolderReference(long nativeReference)
    {
        this.nativeReference = nativeReference;
    }

    public Location getLocation()
    {
        return getLocationNative(nativeReference);
    }

    public String getPath()
    {
        return getPathNative(nativeReference);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FolderReference that = (FolderReference) obj;
        // Delegates to compareTo, so two distinct objects are equal whenever the native comparison
        // of their handles returns 0.
        return this.compareTo(that) == 0;
    }

    @Override
    public int hashCode()
    {
        return hashNative(nativeReference);
    }

    @Override
    public String toString()
    {
        // Each call makes two native calls, one per getter.
        return "FolderReference{" + "location=" + getLocation() + ", path='" + getPath() + '\'' + '}';
    }

    @Override
    public int compareTo(@NotNull FolderReference o)
    {
        return compareNative(nativeReference, o.nativeReference);
    }

    @Override
    protected void finalize()
    {
        // The zero check and the reset that follows keep deleteNative from running twice on the
        // same handle if finalize is called again.
        if (nativeReference != 0)
        {
            deleteNative(nativeReference);
            nativeReference = 0;
        }
    }

    // Native methods
    private static native long createNative(Location location, String path);

    private static native void deleteNative(long nativeReference);

    private static native Location getLocationNative(long nativeReference);

    private static native String getPathNative(long nativeReference);

    private static native int compareNative(long nativeReference, long nativeOther);

    private static native int hashNative(long nativeReference);

}
