/*
 * Immutable pair of URLs for a stored image: the thermal image URL, annotated not-null, and the
 * visual image URL, which may be null.
 */
package com.zentetor.thermalsdk.live.remote;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LastStoredImageRequest {

  public final @NotNull String thermalImageUrl;
  public final @Nullable String visualImageUrl;

  private LastStoredImageRequest(String thermalImageUrl, String visualImageUrl) {
    this.thermalImageUrl = thermalImageUrl;
    this.visualImageUrl = visualImageUrl;
  }

}
