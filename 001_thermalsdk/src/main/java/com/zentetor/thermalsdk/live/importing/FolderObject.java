package com.zentetor.thermalsdk.live.importing;

/**
 * A folder on the camera's storage: a {@link FileObject} that is a directory.
 */
public class FolderObject extends FileObject {
  public FolderObject(String name, String url, long time) {
    super(name, url, time, 0, true);
  }
}
