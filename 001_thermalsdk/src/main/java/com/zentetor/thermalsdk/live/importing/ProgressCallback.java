package com.zentetor.thermalsdk.live.importing;

/**
 * Reports how far the import of a file has come.
 */
public interface ProgressCallback {
  /**
   * @param file    the file being imported
   * @param current bytes imported so far
   * @param total   size of the file in bytes
   */
  void onProgress(FileObject file, long current, long total);
}
