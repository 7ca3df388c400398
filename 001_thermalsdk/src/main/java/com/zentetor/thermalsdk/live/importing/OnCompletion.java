package com.zentetor.thermalsdk.live.importing;

/**
 * Called when an import has finished.
 */
public interface OnCompletion {
  void onCompletion();
}
