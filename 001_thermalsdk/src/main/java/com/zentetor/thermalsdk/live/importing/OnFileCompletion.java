package com.zentetor.thermalsdk.live.importing;

/**
 * Called when one file of a multi-file import has been imported.
 */
public interface OnFileCompletion {
  void onFileCompletion(FileObject file);
}
