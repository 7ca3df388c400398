package com.zentetor.thermalsdk.live.importing;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An interface to Importer that has methods for importing image files from SD-cards and built-in storage on camera
 */
public interface Importer
{
    /**
     * Returns a list of all image files under the given folder path
     *
     * @param rootFolder where to search for files, pass null to start at root
     * @param flags      options that can be passed for example ListFlag.RECURSIVE to recurse the list
     * @return list of files
     * @deprecated This method is now deprecated, use listImages(FolderReference) instead
     */
    @Deprecated
    @NotNull List<FileInfo> listImages(@Nullable FolderReference rootFolder, @Nullable ListFlag... flags) throws IOException;

    /**
     * Returns a list of all image files under the given folder path
     *
     * @param rootFolder where to search for files, pass null to start at root
     * @return list of files
     */
    @NotNull List<FileInfo> listImages(@Nullable FolderReference rootFolder) throws IOException;

    /**
     * Returns a list of all subfolders under the current folder
     *
     * @param flags options that can be passed for example ListFlag.SHOW_HIDDEN to also list hidden folders
     * @return list of folders
     * @deprecated This method is now deprecated, use listWorkfolders() instead
     */
    @Deprecated
    @NotNull List<FolderInfo> listWorkfolders(@Nullable FolderReference rootFolder, @Nullable ListFlag... flags) throws IOException;

    /**
     * Returns a list of all subfolders under the current folder
     *
     * @return list of folders
     */
    @NotNull List<FolderInfo> listWorkfolders() throws IOException;

    /**
     * Request file to be downloaded on remote camera
     *
     * @param file of file to request
     */
    void importFile(@NotNull FileReference file, @NotNull String destinationPath, @NotNull CollisionOption collisionOption,
                    @NotNull OnCompletion onCompletion, @NotNull OnError onError, @NotNull ProgressCallback progressCallback);

    /**
     * Request bulk files to be downloaded on remote camera
     *
     * @param fileList of file to request
     */
    void importFiles(@NotNull List<FileReference> fileList, @NotNull String destinationPath, @NotNull CollisionOption collisionOption,
                     @NotNull OnFileCompletion onCompletion, @NotNull OnFileError onError, @NotNull ProgressCallback progressCallback);

    /**
     * Request file to be downloaded into memory
     *
     * @param file of file to request
     */
    void importFile(@NotNull FileReference file, @NotNull OnReceived<byte[]> onReceived, @NotNull OnError onError, @NotNull ProgressCallback progressCallback);

    /**
     * Requests any ongoing import function to be canceled
     */
    void cancelAll();
}
