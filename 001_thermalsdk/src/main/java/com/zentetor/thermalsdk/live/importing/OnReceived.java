package com.zentetor.thermalsdk.live.importing;

/**
 * Called with the result of an import or a listing.
 */
public interface OnReceived<T> {
  void onReceived(T value);
}
