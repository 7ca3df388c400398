package com.zentetor.thermalsdk.live;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Network adapter information.
 *
 * <p>This class is used to store network adapter information. This data includes about adapter
 * entry:
 *
 * <ul>
 *   <li><code>name</code> Unique name of the adapter, for printing
 *   <li><code>isWireless</code> True for WLAN, else LAN
 *   <li><code>macAddress</code> MAC-Address of the adapter.
 *   <li><code>ipAddress</code> IP-Address is IPv4 form.
 *   <li><code>mask</code> IP subnet mask is IPv4 form.
 * </ul>
 */
public final class AdapterInfo implements Cloneable {

  /**
   * Construct a immutable {@link AdapterInfo} one only assign the members at creation.
   */
  public static final class Builder {
    /**
     * Unset strings stay null until build maps them to empty; an unset isWireless is false.
     */
    private String name;
    private boolean isWireless;
    private String macAddress;
    private String ipAddress;
    private String mask;


    public Builder name(@NotNull String name){
      this.name = name;
      return this;
    }

    public Builder isWireless(boolean isWireless) {
      this.isWireless = isWireless;
      return this;
    }

    public Builder macAddress(@NotNull String macAddress){
      this.macAddress = macAddress;
      return this;
    }

    public Builder ipAddress(@NotNull String ipAddress){
      this.ipAddress = ipAddress;
      return this;
    }

    public Builder mask(@NotNull String subnetMask){
      this.mask = subnetMask;
      return this;
    }

    public AdapterInfo build(){
      // No field of a built AdapterInfo is ever null.
      return new AdapterInfo(setNullToEmpty(name), isWireless, setNullToEmpty(macAddress), setNullToEmpty(ipAddress), setNullToEmpty(mask));
    }
  }

  /**
   * Unique name of the adapter, for printing.
   */
  public final String name;

  /**
   * True for WLAN, else LAN.
   */
  public final boolean isWireless;

  /**
   * MAC-Address of the adapter.
   */
  public final String macAddress;

  /**
   * IP-Address is IPv4 form.
   */
  public final String ipAddress;

  /**
   * IP subnet mask is IPv4 form.
   */
  public final String mask;

  /**
   * Yields the same field values as new Builder().build().
   */
  AdapterInfo(){
    name = "";
    isWireless = false;
    macAddress = "";
    ipAddress = "";
    mask = "";
  }

  AdapterInfo(String name, boolean isWireless, String macAddress, String ipAddress, String mask){
    // Repeats the null-to-empty mapping, so instances made directly in this package never hold
    // null either.
    this.name = setNullToEmpty(name);
    this.isWireless = isWireless;
    this.macAddress = setNullToEmpty(macAddress);
    this.ipAddress = setNullToEmpty(ipAddress);
    this.mask = setNullToEmpty(mask);
  }

  private static String setNullToEmpty(String value){
    return value != null ? value : "";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    AdapterInfo that = (AdapterInfo) o;
    // Null and empty never need telling apart, since both constructors store null as an empty
    // string.
    return isWireless == that.isWireless &&
        Objects.equals(name, that.name) &&
        Objects.equals(macAddress, that.macAddress) &&
        Objects.equals(ipAddress, that.ipAddress) &&
        Objects.equals(mask, that.mask);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields compared in equals, so equal objects share a hash.
    return Objects.hash(name, isWireless, macAddress, ipAddress, mask);
  }

  @Override
  public String toString() {
    return "AdapterInfo{" +
        "name='" + name + '\'' +
        ", isWireless=" + isWireless +
        ", macAddress='" + macAddress + '\'' +
        ", ipAddress='" + ipAddress + '\'' +
        ", mask='" + mask + '\'' +
        '}';
  }
}
