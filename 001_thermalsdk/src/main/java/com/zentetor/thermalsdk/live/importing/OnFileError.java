package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * Called when one file of a multi-file import fails.
 */
public interface OnFileError {
  void onFileError(FileObject file, ErrorCode errorCode);
}
