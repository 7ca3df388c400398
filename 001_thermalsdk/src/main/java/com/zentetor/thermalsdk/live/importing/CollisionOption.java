package com.zentetor.thermalsdk.live.importing;

/**
 * What an import does when the destination already holds a file of the same name.
 */
public enum CollisionOption {
  /** Replace the existing file. */
  OVERWRITE,
  /** Keep the existing file and import nothing. */
  SKIP,
  /** Import under a new, unique name beside the existing file. */
  RENAME
}
