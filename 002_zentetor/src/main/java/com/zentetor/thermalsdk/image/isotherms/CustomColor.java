/*
 * Immutable three-component color value with equality and hashing by component, plus preset colors
 * whose components are fetched from native code once, when the class is initialized.
 */
package com.zentetor.thermalsdk.image.isotherms;

import java.util.Objects;

public class CustomColor {

    public final int y;
    public final int cb;
    public final int cr;

    public CustomColor(int y, int cb, int cr) {
        this.y = y;
        this.cb = cb;
        this.cr = cr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means an instance of any subclass never equals a plain
        // CustomColor, even when y, cb and cr match.
        if (o == null || getClass() != o.getClass()) return false;
        CustomColor that = (CustomColor) o;
        return y == that.y &&
            cb == that.cb &&
            cr == that.cr;
    }

    @Override
    public int hashCode() {
        // The hash covers the same three fields as equals, so equal colors hash alike and work as
        // map or set keys.
        return Objects.hash(y, cb, cr);
    }

    private static native CustomColor nativeGetCustomColorRed();

    private static native CustomColor nativeGetCustomColorGreen();

    private static native CustomColor nativeGetCustomColorBlue();

    private static native CustomColor nativeGetCustomColorYellow();

    private static native CustomColor nativeGetCustomColorCyan();

    private static native CustomColor nativeGetCustomColorMagenta();

    private static native CustomColor nativeGetCustomColorGray();

    //Define basic colors
    public static CustomColor RED = nativeGetCustomColorRed();
    /**
     * These presets are filled in declaration order during class initialization, so the native
     * methods must be linked before CustomColor is first used, or initialization fails.
     */
    public static CustomColor GREEN = nativeGetCustomColorGreen();
    public static CustomColor BLUE = nativeGetCustomColorBlue();
    public static CustomColor YELLOW = nativeGetCustomColorYellow();
    public static CustomColor CYAN = nativeGetCustomColorCyan();
    public static CustomColor MAGENTA = nativeGetCustomColorMagenta();
    public static CustomColor GRAY = nativeGetCustomColorGray();
}
