package com.zentetor.thermalsdk.image.fusion;

import com.zentetor.thermalsdk.image.ColorMode;
import com.zentetor.thermalsdk.image.JavaImageBuffer;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalImageFile;
import com.zentetor.thermalsdk.image.ThermalValue;

import org.jetbrains.annotations.Nullable;

/**
 * Photo accessors hand the parent image to native code explicitly; the other settings are native
 * methods with no Java-side state.
 */
public class Fusion {
    private ThermalImage mThermalImage;

    private Fusion(final ThermalImageFile parentThermalImage) {
        // The file is cast to ThermalImage and passed on, so both constructors end with the same
        // kind of parent reference.
        this((ThermalImage) parentThermalImage);
    }

    /**
     * Both constructors are private, so no Java class outside Fusion can create one.
     */
    private Fusion(final ThermalImage parentThermalImage) {
        this.mThermalImage = parentThermalImage;
    }

    /**
     * Configure fusion with the MultiSpectralDynamicImaging enhanced image
     *
     * @throws IllegalArgumentException when the level parameter is not accepted
     */
    public native void setMsx(final double level) throws IllegalArgumentException;

    /**
     * Get the current fusion msx settings
     * @return msx fusion settings
     */
    public native Msx getMsx();

    /**
     * Configure fusion for picture in picture
     */
    public void setPictureInPicture(final int x, final int y, final int width, final int height, ColorMode colorMode, double amount) throws IllegalArgumentException {
        // Convenience overload: builds the Rectangle from x, y, width and height and forwards it
        // with colorMode and amount unchanged to the native overload.
        setPictureInPicture(new Rectangle(x, y, width, height), colorMode, amount);
    }

    /**
     * Configure fusion for picture in picture
     */
    public native void setPictureInPicture(final Rectangle area, ColorMode colorMode, double amount);

    /**
     * Get current set fusion picture in picture settings
     * @return picture in picture fusion settings
     */
    public native PictureInPicture getPictureInPicture();

    /**
     * Configure fusion for visual only
     */
    public native void setVisualOnly(ColorMode colorMode);

    /**
     * Get current set fusion visual only settings
     * @return Fusion visual only settings
     */
    public native VisualOnly getVisualOnly();

    public native void setBlending(double alphaRatio, ColorMode mode);

    public native Blending getBlending();

    public native void setThermalFusion(ThermalValue min, ThermalValue max) throws IllegalArgumentException;

    public native void setThermalFusionAbove(ThermalValue value);

    public native void setThermalFusionBelow(ThermalValue value);

    public native ThermalFusion getThermalFusion();

    public native FusionMode getCurrentFusionMode();

    public native void setFusionMode(final FusionMode mode);

    @Nullable
    public JavaImageBuffer getPhoto() {
        // May return null when there is no photo, as the annotation states; check the result
        // before using it.
        return nativeGetPhoto(mThermalImage);
    }

    public int getPhotoHeight() {
        return nativeGetPhotoHeight(mThermalImage);
    }

    public int getPhotoWidth() {
        return nativeGetPhotoWidth(mThermalImage);
    }

    /**
     * The parent image is passed as an argument, so which image is queried is decided on the Java
     * side.
     */
    @Nullable
    private native JavaImageBuffer nativeGetPhoto(ThermalImage parentThermalImage);

    private native int nativeGetPhotoHeight(ThermalImage parentThermalImage);

    private native int nativeGetPhotoWidth(ThermalImage parentThermalImage);

    void setPanning(int panX, int panY) {
    }

    void getPanning(int panX, int panY) {
    }

    void setPanX(int panX) {
    }

    int getPanX() {
        return 0;
    }

    void setPanY(int panY) {
    }

    int getPanY() {
        return 0;
    }

    void setScale(float scale) {
    }

    float getScale() {
        return 0;
    }

    void setRotation(float rotation) {
    }

    float getRotation() {
        return 0;
    }
}
