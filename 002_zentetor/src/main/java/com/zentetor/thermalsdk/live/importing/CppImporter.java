/*
 * Forwards every Importer call across JNI to a C++ importer identified by the long handle in
 * mNativeInstance. Each public method first rejects a zero handle with a NullPointerException,
 * then passes the handle and its own arguments to a static native method. Listing results come
 * back as native arrays wrapped by Arrays.asList. Bulk imports are first cut by
 * splitListIntoMultipleArrays into arrays of at most 100 references, and each array goes to
 * nativeImportFiles in list order with the same callbacks. Cancellation goes through
 * nativeCancelAll on the same handle.
 */
package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements a {@link Importer} using C++ back-end
 */
class CppImporter implements Importer
{
    /**
     * Tag for the ThermalLog debug lines written by importFiles and splitListIntoMultipleArrays.
     */
    private static final String TAG = CppImporter.class.getSimpleName();
    /**
     * Handle of the C++ importer, given as the first argument of every native call; a zero value
     * makes each public method throw before any native code runs, and no code in this class
     * assigns it after construction.
     */
    private long mNativeInstance;

    /**
     * Create importer
     *
     * @param nativeInstance of C++ version of Importer, for passing through JNI calls
     */
    private CppImporter(long nativeInstance)
    {
        // The handle is stored as given, with no zero check here; the constructor is private, so
        // no Java code outside this class can create an importer.
        mNativeInstance = nativeInstance;
    }

    /**
     * This method is now deprecated, use listImages(FolderReference) instead
     *
     * @see Importer#listImages(FolderReference)
     */
    @Override
    @Deprecated
    public
    @NotNull
    List<FileInfo> listImages(@Nullable FolderReference rootFolder, @Nullable ListFlag... flags) throws IOException
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling listImages()");
        }
        // ListFlag reduces the varargs flags to the two booleans that the native listing call
        // takes.
        boolean recursive = ListFlag.isRecursive(flags);
        boolean showHidden = ListFlag.isShowHidden(flags);
        // Arrays.asList wraps the native array without copying, so the returned list is
        // fixed-size: set works, but add and remove throw UnsupportedOperationException.
        return Arrays.asList(nativeListImages(mNativeInstance, rootFolder, recursive, showHidden));
    }

    /**
     * Makes the same native call as the deprecated overload with the flags fixed, and a null
     * rootFolder is forwarded to native code unchanged.
     */
    @Override
    public
    @NotNull
    List<FileInfo> listImages(@Nullable FolderReference rootFolder) throws IOException
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling listImages()");
        }
        // Recursive, as all image files under the folder are asked for, with hidden entries excluded.
        return Arrays.asList(nativeListImages(mNativeInstance, rootFolder, true, false));
    }

    /**
     * This method is now deprecated, use listWorkfolders() instead
     *
     * @see Importer#listWorkfolders()
     */
    @Deprecated
    @Override
    public
    @NotNull
    List<FolderInfo> listWorkfolders(@Nullable FolderReference rootFolder, @Nullable ListFlag... flags) throws IOException
    {
        // rootFolder and flags are not read, so this overload makes the same native call as
        // listWorkfolders().
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling listWorkfolders()");
        }
        return Arrays.asList(nativeListWorkfolders(mNativeInstance));
    }

    @Override
    public
    @NotNull
    List<FolderInfo> listWorkfolders() throws IOException
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling listWorkfolders()");
        }
        return Arrays.asList(nativeListWorkfolders(mNativeInstance));
    }

    /**
     * Hands the request and all three callbacks straight to native code, with no chunking and no
     * Java-side checks beyond the handle.
     */
    @Override
    public void importFile(@NotNull FileReference file, @NotNull String destinationPath, @NotNull CollisionOption collisionOption,
                           @NotNull OnCompletion onCompletion, @NotNull OnError onError, @NotNull ProgressCallback progressCallback)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling importFile()");
        }
        nativeImportFile(mNativeInstance, file, destinationPath, collisionOption, onCompletion, onError, progressCallback);
    }

    /**
     * Request bulk files to be downloaded on remote camera, calls to nativeImportFiles() method will be split into chunks of 100 items.
     */
    @Override
    public void importFiles(@NotNull List<FileReference> fileList, @NotNull String destinationPath, @NotNull CollisionOption collisionOption,
                            @NotNull OnFileCompletion onFileCompletion, @NotNull OnFileError onFileError, @NotNull ProgressCallback progressCallback)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling importFile()");
        }
        // Chunking bounds the size of each JNI array: 250 references give three native calls with
        // 100, 100 and 50 elements, and an empty list still gives one call with an empty array.
        final List<FileReference[]> subArrays = splitListIntoMultipleArrays(fileList, 100);
        int i=0;
        for (FileReference[] arr : subArrays)
        {
            // The i++ inside the string numbers chunks from 0 in the log, and the counter has no
            // other use.
            ThermalLog.d(TAG, "nativeImportFiles() chunk=" + i++ + ", size=" + arr.length);
            nativeImportFiles(mNativeInstance, arr, destinationPath, collisionOption, onFileCompletion, onFileError, progressCallback);
        }
    }

    /**
     * Helper that divides a big list into smaller arrays, each with limited maximum size.
     *
     * @param largeList              the original list, it can be any size
     * @param arrayItemsMaxCount     the maximum size of each of the chunks
     * @return an list holding multiple FileReference[] arrays, each of them with a maximum size of "arrayItemsMaxCount" elements
     */
    private List<FileReference[]> splitListIntoMultipleArrays(@NotNull List<FileReference> largeList, int arrayItemsMaxCount)
    {
        ThermalLog.d(TAG, "splitListIntoMultipleArrays() input list size=" + largeList.size() + ", chunk size=" + arrayItemsMaxCount);

        // Zero or negative sizes are rejected first, because a zero size would make the division
        // below throw ArithmeticException.
        if (arrayItemsMaxCount <= 0)
        {
            throw new IllegalArgumentException("Parameter arrayItemsMaxCount must be greater than 0");
        }
        // A zero-length template makes each toArray call allocate a new FileReference array of
        // exactly the needed size.
        FileReference[] arrayTemplate = new FileReference[0];
        List<FileReference[]> outputList;
        // A list no longer than one chunk, including an empty list or one of exactly 100 items,
        // becomes a single array.
        if (largeList.size() <= arrayItemsMaxCount)
        {
            ThermalLog.d(TAG, "Input list size=" + largeList.size() + " - returning whole list, no need to split it");
            outputList = new ArrayList<>(1);
            outputList.add(largeList.toArray(arrayTemplate));
        }
        else
        {
            int fullChunksCount = largeList.size() / arrayItemsMaxCount;
            int lastChunkSize = largeList.size() % arrayItemsMaxCount;
            // Ceiling division: 250 items at 100 per chunk give 2 full chunks and a remainder of
            // 50, so 3 chunks; 200 items give a remainder of 0 and exactly 2 chunks.
            int totalNumberOfChunks = fullChunksCount + (lastChunkSize != 0 ? 1 : 0);
            ThermalLog.d(TAG, "Input " + largeList.size() + " items divided into " + totalNumberOfChunks + " chunks");
            ThermalLog.d(TAG, "Full chunks (size=" + arrayItemsMaxCount + "): " + fullChunksCount + ", " + "lastChunkSize=" + lastChunkSize);

            outputList = new ArrayList<>(totalNumberOfChunks);
            for (int i = 0; i < totalNumberOfChunks; i++)
            {
                final int fromIndex = arrayItemsMaxCount * i;
                // Only the last chunk is cut short by the min: for chunk 2 of 250 items, fromIndex
                // is 200 and toIndex is min(300, 250) = 250.
                final int toIndex = Math.min(fromIndex + arrayItemsMaxCount, largeList.size());
                ThermalLog.d(TAG, "Populate chunk #" + i + ", LargeList-fromIndex (inclusive):" + fromIndex + ", LargeList-toIndex (exclusive):" +
                        "" + toIndex);

                // subList is a view of largeList; toArray copies its elements out, so the arrays
                // in outputList no longer depend on that view.
                List<FileReference> sublist = largeList.subList(fromIndex, toIndex);
                outputList.add(sublist.toArray(arrayTemplate));
            }
        }
        return outputList;
    }

    /**
     * The native side delivers the bytes through onReceived instead of writing them to a path,
     * which is why this overload takes no destination or collision option.
     */
    @Override
    public void importFile(@NotNull FileReference file, @NotNull OnReceived<byte[]> onReceived, @NotNull OnError onError, @NotNull ProgressCallback progressCallback)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling importFileToMemory()");
        }
        nativeImportFileToMemory(mNativeInstance, file, onReceived, onError, progressCallback);
    }

    @Override
    public void cancelAll()
    {

        // Like the other methods, this throws on a zero handle rather than doing nothing.
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling cancelAll()");
        }
        nativeCancelAll(mNativeInstance);
    }

    // Native methods
    private static native FileInfo[] nativeListImages(long nativeInstance, FolderReference rootFolder, boolean recursive, boolean showHidden);

    /**
     * Every native method here is static and takes the handle explicitly instead of reading
     * mNativeInstance from the object.
     */
    private static native FolderInfo[] nativeListWorkfolders(long nativeInstance);

    private static native void nativeImportFile(long nativeInstance, FileReference file, String destinationPath, CollisionOption collisionOption,
                                                OnCompletion onCompletion, OnError onFailure, ProgressCallback progressCallback);

    private static native void nativeImportFiles(long nativeInstance, FileReference[] file, String destinationPath, CollisionOption collisionOption,
                                                 OnFileCompletion onFileCompletion, OnFileError onFileError, ProgressCallback progressCallback);

    private static native void nativeImportFileToMemory(long nativeInstance, FileReference file, OnReceived onReceived, OnError onError,
                                                        ProgressCallback progressCallback);

    private static native void nativeCancelAll(long nativeInstance);
}
