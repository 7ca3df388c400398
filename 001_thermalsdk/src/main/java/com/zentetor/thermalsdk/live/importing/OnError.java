package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.ErrorCode;

/**
 * Called when an import fails.
 */
public interface OnError {
  void onError(ErrorCode errorCode);
}
