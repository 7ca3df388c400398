package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//package-private
class CppImporter implements Importer {
  /**
   * Log tag for the chunk diagnostics written by importFiles and splitListIntoMultipleArrays.
   */
  private static final String TAG = CppImporter.class.getSimpleName();

  /**
   * Native (C++) importer instance pointer.
   */
  private long mNativeInstance;

  /**
   * Stores the native pointer as given; while it is 0, every public method throws
   * NullPointerException before any native call.
   */
  private CppImporter(long nativeInstance) {
    mNativeInstance = nativeInstance;
  }

  @Override
  @Deprecated
  @NotNull
  public List<FileObject> listImages(@Nullable FolderObject rootFolder, @Nullable ListFlag... flags) throws IOException {
    if (mNativeInstance == 0) {
      throw new NullPointerException("Native instance pointer is null when calling listImages()");
    }
    // Flags are reduced to two booleans before the native call.
    boolean recursive = ListFlag.isRecursive(flags);
    boolean showHidden = ListFlag.isShowHidden(flags);
    // Arrays.asList gives a fixed-size view of the native array: set works, add or remove throws
    // UnsupportedOperationException.
    return Arrays.asList(nativeListImages(mNativeInstance, rootFolder,
                                          recursive, showHidden));
  }

  @Override
  @NotNull
  public List<FileObject> listImages(@Nullable FolderObject rootFolder) throws IOException {
    if (mNativeInstance == 0) {
      throw new NullPointerException("Native instance pointer is null when calling listImages()");
    }
    // This overload lists recursively, as the interface promises, with hidden entries excluded.
    return Arrays.asList(nativeListImages(mNativeInstance, rootFolder, true, false));
  }

  @Override
  @Deprecated
  @NotNull
  public List<FolderObject> listWorkfolders(@Nullable FolderObject rootFolder, @Nullable ListFlag... flags) throws IOException {
    if (mNativeInstance == 0) {
      throw new NullPointerException("Native instance pointer is null when calling listWorkfolders()");
    }
    // Both rootFolder and flags are ignored here, so this returns the same as listWorkfolders().
    return Arrays.asList(nativeListWorkfolders(mNativeInstance));
  }

  @Override
  @NotNull
  public List<FolderObject> listWorkfolders() throws IOException {
    if (mNativeInstance == 0) {
      throw new NullPointerException("Native instance pointer is null when calling listWorkfolders()");
    }
    return Arrays.asList(nativeListWorkfolders(mNativeInstance));
  }

  @Override
  public void importFile(@NotNull FileObject file, @NotNull String destinationPath, @NotNull CollisionOption collisionOption, @NotNull OnCompletion onCompletion, @NotNull OnError onError, @NotNull ProgressCallback progressCallback) {
    if (mNativeInstance == 0) {
      throw new NullPointerException("Native instance pointer is null when calling importFile()");
    }
    // Returns nothing; the outcome is reported through the callbacks passed in.
    nativeImportFile(mNativeInstance, file, destinationPath, collisionOption, onCompletion, onError, progressCallback);
  }

  //the method splits the input list into chunks and passes each chunk to the native call
  @Override
  public void importFiles(@NotNull final List<FileObject> fileList,  @NotNull String destinationPath, @NotNull CollisionOption collisionOption, @NotNull OnFileCompletion onFileCompletion, @NotNull OnFileError onFileError, @NotNull ProgressCallback progressCallback) {
    if (mNativeInstance == 0) {
      throw new NullPointerException("Native instance pointer is null when calling importFile()");
    }

    //use chunks of size up to 100 files
    List<FileObject[]> subArrays = splitListIntoMultipleArrays(fileList, 100);

    // The counter only feeds the log line. Chunks are sent one after another in list order, each
    // with the same destination, collision option and callbacks.
    int currentChunk = 0;
    for (FileObject[] arr : subArrays) {
      ThermalLog.d(TAG, "nativeImportFiles() chunk=" + currentChunk++ + ", size=" + arr.length);
      nativeImportFiles(mNativeInstance, arr,
              destinationPath, collisionOption,
              onFileCompletion, onFileError,
              progressCallback);
    }
  }

  /**
   * Split an input list into multiple arrays of equal or smaller capacity
   * than which is a method argument.
   *
   * @param largeList           input list to be splitted into arrays
   * @param arrayItemsMaxCount maximum count of items in passed array (must be greater
   *                            than zero)
   */
  private List<FileObject[]> splitListIntoMultipleArrays(@NotNull List<FileObject> largeList,
                                                    int arrayItemsMaxCount) {

    ThermalLog.d(TAG, "splitListIntoMultipleArrays() input list size=" + largeList.size() +
                                          ", chunk size=" + arrayItemsMaxCount);

    // Zero would divide by zero below, and a negative size would give negative subList indices.
    if (arrayItemsMaxCount <= 0) {
      throw new IllegalArgumentException("Parameter arrayItemsMaxCount must be greater than 0");
    }

    // A zero-length template makes toArray allocate a new array of the exact size with FileObject
    // element type.
    final FileObject[] arrayTemplate = new FileObject[0];
    List<FileObject[]> outputList;

    //check if split needed based on the input list size
    if (largeList.size() <= arrayItemsMaxCount) {
      ThermalLog.d(TAG, "Input list size=" + largeList.size() +
                                              " - returning whole list, no need to split it");

      //return the same list (copied to array because the result shall be an array, not list)
      outputList = new ArrayList<>(1);
      // An empty input also takes this branch and yields one empty array, so importFiles still
      // makes one native call with zero files.
      outputList.add(largeList.toArray(arrayTemplate));
    } else {
      //return subarrays of expected size
      int fullChunksCount = largeList.size() / arrayItemsMaxCount;
      // Example: 250 items with max 100 gives fullChunksCount 2, lastChunkSize 50,
      // totalNumberOfChunks 3.
      int lastChunkSize = largeList.size() % arrayItemsMaxCount;
      int totalNumberOfChunks = fullChunksCount + ((lastChunkSize != 0)?1:0); //add one if there is last dangling chunk

      ThermalLog.d(TAG, "Input " + largeList.size() + " items divided into " + totalNumberOfChunks + " chunks");
      ThermalLog.d(TAG, "Full chunks (size=" + arrayItemsMaxCount + "): " + fullChunksCount + ", lastChunkSize=" + lastChunkSize);

      outputList = new ArrayList<>(totalNumberOfChunks);
      //i - current chunk index (0, 1, 2, ...)
      for (int i = 0; i < totalNumberOfChunks; i++) {
        //calculate index range of large list starting from zero
        //calculate "from index (inclusive)" for current chunk within input list
        int fromIndex = arrayItemsMaxCount * i;
        //calculate "to index (exclusive)" for current chunk within input list
        //note: it has little tricky logic to implement because what if "to index"
        //value would be higher than overall size of input list? in such case, the value
        //must be reduced here to the last item of input list (as list function does
        //not allow to do so). having array of lower size than arrayItemsMaxCount value
        //is valid here (same like last array in list may have smaller size)
        int toIndex = Math.min(fromIndex + arrayItemsMaxCount, largeList.size());
        ThermalLog.d(TAG, "Populate chunk #" + i + ", LargeList-fromIndex (inclusive):" +
                                       fromIndex + ", LargeList-toIndex (exclusive):" + toIndex);

        // For 250 items the ranges are [0,100), [100,200), [200,250). subList is a view, so
        // largeList must not be structurally changed before toArray runs.
        List<FileObject> sublist = largeList.subList(fromIndex, toIndex);

        // toArray copies the view, so each chunk stays independent of later changes to largeList.
        FileObject[] finalArray = sublist.toArray(arrayTemplate);
        outputList.add(finalArray);
      }
    }

    return outputList;
  }

  @Override
  public void importFile(@NotNull FileObject file, @NotNull OnReceived onReceived, @NotNull OnError onError, @NotNull ProgressCallback progressCallback) {
    if (mNativeInstance == 0) {
      throw new NullPointerException("Native instance pointer is null when calling importFileToMemory()");
    }
    nativeImportFileToMemory(mNativeInstance, file, onReceived, onError, progressCallback);
  }

  @Override
  public void cancelAll() {
    if (mNativeInstance == 0) {
      throw new NullPointerException("Native instance pointer is null when calling cancelAll()");
    }
    nativeCancelAll(mNativeInstance);
  }

  /**
   * The native methods are static and get the pointer explicitly, always taken unchanged from
   * mNativeInstance.
   */
  private static native FileObject[] nativeListImages(long nativeInstance, FolderObject rootFolder, boolean recursive, boolean showHidden);
  private static native FolderObject[] nativeListWorkfolders(long nativeInstance);
  private static native void nativeImportFile(long nativeInstance, FileObject file, String destinationPath, CollisionOption collisionOption, OnCompletion onCompletion, OnError onError, ProgressCallback progressCallback);
  private static native void nativeImportFiles(long nativeInstance, FileObject[] files, String destinationPath, CollisionOption collisionOption, OnFileCompletion onFileCompletion, OnFileError onFileError, ProgressCallback progressCallback);
  private static native void nativeImportFileToMemory(long nativeInstance, FileObject file, OnReceived onReceived, OnError onError, ProgressCallback progressCallback);
  private static native void nativeCancelAll(long nativeInstance);
}
