package com.zentetor.thermalsdk.live.importing;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implemented by CppImporter; ImporterCreator.create() also returns this type.
 */
public interface Importer {

  /**
   * This method lists the files recursively or non-recursively based on on the flag.
   *
   * @param rootFolder        Search start.
   * @param flags             See {@link ListFlag}
   * @return FileObjects found.
   * @throws IOException on communication error.
   * @deprecated Please use {@link #listImages(FolderObject)}
   */
  @Deprecated
  @NotNull
  List<FileObject> listImages(@Nullable FolderObject rootFolder, @Nullable ListFlag... flags) throws IOException;

  /**
   * This method recursivly lists every possible import image folder and file.
   * Root folder listing gives all storage folders and all images stored within these folders.
   *
   * @param rootFolder        Search start.
   * @return FileObjects found.
   * @throws IOException on communication errors.
   */
  @NotNull
  List<FileObject> listImages(@Nullable FolderObject rootFolder) throws IOException;

  /**
   * This method lists the available folders recursively or non-recursively based on the flag.
   *
   * @param rootFolder        Search start.
   * @param flags             {@link ListFlag}
   * @return FolderObjects found.
   * @throws IOException on communication error.
   * @deprecated Please use {@link #listWorkfolders()}
   */
  @Deprecated
  @NotNull
  List<FolderObject> listWorkfolders(@Nullable FolderObject rootFolder, @Nullable ListFlag... flags) throws IOException;

  /**
   * This method lists all available folders recursively.
   *
   * @return FolderObjects found.
   * @throws IOException on communication errors.
   */
  @NotNull
  List<FolderObject> listWorkfolders() throws IOException;

  /**
   * Starts importing a file.
   *
   * @param file           to be importing.
   * @param destinationFolder      path to store file in.
   * @param collisionOption        instruction for handling collition when a file with same name exist on target path.
   * @param onCompletion           callback for successful case.
   * @param onError                callback for failure cases.
   * @param progressCallback       callback for more granular import progress.
   */
  void importFile(@NotNull FileObject file,
                  @NotNull String destinationFolder,
                  @NotNull CollisionOption collisionOption,
                  @NotNull OnCompletion onCompletion,
                  @NotNull OnError onError,
                  @NotNull ProgressCallback progressCallback);

  /**
   * Starts importing multiple files.
   *
   * @param fileList            to be importing.
   * @param destinationPath     path to store file in, if files in different sub paths then folder structure is mimicked.
   * @param collisionOption     instruction for handling collision when a file with same name exist on target path.
   * @param onFileCompletion    callback for successful case.
   * @param onError             callback for failure.
   * @param progressCallback    callback for more granular import progress.
   */
  void importFiles(@NotNull List<FileObject> fileList,
                   @NotNull String destinationPath,
                   @NotNull CollisionOption collisionOption,
                   @NotNull OnFileCompletion onFileCompletion,
                   @NotNull OnFileError onError,
                   @NotNull ProgressCallback progressCallback);

  /**
   * Starts importing a file to a {@code byte[]} then returns the data through the onReceived callback.
   *
   * @param file                   to be importing.
   * @param onReceived             callback for successful case.
   * @param onError                callback for failure cases.
   * @param progressCallback       callback for more granular import progress.
   */
  void importFile(@NotNull FileObject file,
                  @NotNull OnReceived<byte[]> onReceived,
                  @NotNull OnError onError,
                  @NotNull ProgressCallback progressCallback);

  /**
   * Cancels all ongoing imports.
   */
  void cancelAll();
}
