package com.zentetor.thermalsdk.live.importing;

import org.jetbrains.annotations.Nullable;

/**
 * Options of a listing: descend into sub-folders, and include hidden files.
 */
public enum ListFlag {
  RECURSIVE,
  SHOW_HIDDEN;

  /**
   * @return true if the flags hold {@link #RECURSIVE}; a null array or null elements are allowed
   */
  public static boolean isRecursive(@Nullable ListFlag... flags) {
    return contains(RECURSIVE, flags);
  }

  /**
   * @return true if the flags hold {@link #SHOW_HIDDEN}; a null array or null elements are allowed
   */
  public static boolean isShowHidden(@Nullable ListFlag... flags) {
    return contains(SHOW_HIDDEN, flags);
  }

  private static boolean contains(ListFlag flag, @Nullable ListFlag... flags) {
    if (flags != null) {
      for (ListFlag f : flags) {
        if (f == flag) {
          return true;
        }
      }
    }
    return false;
  }
}
