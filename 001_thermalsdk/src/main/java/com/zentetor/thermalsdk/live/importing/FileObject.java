package com.zentetor.thermalsdk.live.importing;

import java.util.Objects;

/**
 * Value object; equals and hashCode cover all five fields.
 */
public class FileObject {

  /**
   * Name of the file object, e.g. 'FLIR1234.jpg'.
   */
  public final String name;

  /**
   * URL of the file object, e.g. 'http://192.168.1.3/ipc/recording'
   */
  public final String url;

  /**
   * Epoch time of the file.
   */
  public final long time;

  /**
   * Size of the file in bytes.
   */
  public final long size;

  /**
   * This path points to a directory if true.
   */
  public final boolean isDirectory;

  /**
   * Leaves name and url null; equals, hashCode and toString all accept null fields.
   */
  private FileObject() {
    this.name = null;
    this.url = null;
    this.time = 0;
    this.size = 0;
    this.isDirectory = false;
  }

  public FileObject(String name, String url, long time, long size) {
    // Objects made through this public constructor are never directories.
    this(name, url, time, size, false);
  }

  protected FileObject(String name, String url, long time, long size, boolean isDirectory) {
    this.name = name;
    this.url = url;
    this.time = time;
    this.size = size;
    this.isDirectory = isDirectory;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    // The getClass comparison means a subclass instance never equals a plain FileObject, even with
    // identical field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    FileObject that = (FileObject) o;
    return time == that.time &&
        size == that.size &&
        isDirectory == that.isDirectory &&
        Objects.equals(name, that.name) &&
        Objects.equals(url, that.url);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, url, time, size, isDirectory);
  }

  @Override
  public String toString() {
    return "FileObject{" +
        "name='" + name + '\'' +
        ", url='" + url + '\'' +
        ", time=" + time +
        ", size=" + size +
        ", isDirectory=" + isDirectory +
        '}';
  }
}
