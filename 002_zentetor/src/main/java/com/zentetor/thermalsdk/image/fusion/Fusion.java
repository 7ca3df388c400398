package com.zentetor.thermalsdk.image.fusion;

import com.zentetor.thermalsdk.image.ColorMode;
import com.zentetor.thermalsdk.image.JavaImageBuffer;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalImageFile;
import com.zentetor.thermalsdk.image.ThermalValue;

import org.jetbrains.annotations.Nullable;

/**
 * Class used to control how a thermal image is overlaid on the visible image.
 */
@SuppressWarnings({"unused", "WeakerAccess", "CanBeFinal"})
public class Fusion {

    // The thermal image this fusion belongs to. It is set only in the constructor.
    private ThermalImage mThermalImage;

    private Fusion(ThermalImageFile parentThermalImage) {
        // Delegates to the ThermalImage constructor, so a file-backed image is handled exactly
        // like any ThermalImage parent.
        this((ThermalImage) parentThermalImage);
    }

    // Both constructors are private, so Fusion instances are created only from within this class
    // or the native side.
    private Fusion(ThermalImage parentThermalImage) {
        super();

        mThermalImage = parentThermalImage;
    }


    /**
     * Sets MSX mode to active with the given radius.
     *
     * @param radius The MSX radius
     * @throws IllegalArgumentException if the value is outside its limits
     */
    public native void setMsx(double radius) throws IllegalArgumentException;

    /**
     * The current MSX settings.
     *
     * @return The MSX settings
     */
    public native Msx getMsx();

    /**
     * Sets the area and mode of the picture in picture
     *
     * @param xStart    The x start coordinate for the picture
     * @param yStart    The y start coordinate for the picture
     * @param width     The width of the picture
     * @param height    The height of the picture
     * @param colorMode The color mode of the picture
     * @param blending  The blending value
     * @throws IllegalArgumentException if the values are invalid
     */
    public void setPictureInPicture(int xStart, int yStart, int width, int height, ColorMode colorMode, double blending)
            throws IllegalArgumentException {
        // Convenience overload that packs the four values into a Rectangle. Range checks and the
        // IllegalArgumentException come from the native overload it calls.
        setPictureInPicture(new Rectangle(xStart, yStart, width, height), colorMode, blending);
    }


    /**
     * Sets the area and mode of the picture in picture
     *
     * @param rectangle The area of the image where the picture will be
     * @param colorMode The color mode of the picture
     * @param blending  The blending value
     * @throws IllegalArgumentException if the values are invalid
     */
    public native void setPictureInPicture(Rectangle rectangle, ColorMode colorMode, double blending) throws
            IllegalArgumentException;

    /**
     * Gets the current Picture in Picture.
     *
     * @return the current pip.
     */
    public native PictureInPicture getPictureInPicture();

    /**
     * Shows only the visual image.
     *
     * @param colorMode The color of the visual image
     */
    public native void setVisualOnly(ColorMode colorMode);

    /**
     * The settings used for visual only fusion on the image
     *
     * @return the fusion settings.
     */
    public native VisualOnly getVisualOnly();

    /**
     * A mode where the thermal and visual images are blended
     *
     * @param blending  The blending value
     * @param colorMode The color mode of the visual image
     */
    public native void setBlending(double blending, ColorMode colorMode);

    /**
     * The current blending settings
     *
     * @return The blending settings
     */
    public native Blending getBlending();

    /**
     * A mode where areas within the thermal range will have the thermal palette and areas outside the range will have
     * the visual source
     *
     * @param min the lower bound of the range
     * @param max the upper bound of the range
     * @throws IllegalArgumentException if the range is invalid
     */
    public native void setThermalFusion(ThermalValue min, ThermalValue max) throws IllegalArgumentException;

    /**
     * A mode where areas above the threshold will have the thermal palette and other areas will have
     * the visual source.
     *
     * @param min the threshold
     */
    public native void setThermalFusionAbove(ThermalValue min);

    /**
     * A mode where areas below the threshold will have the thermal palette and other areas will have
     * the visual source.
     *
     * @param max the threshold
     */
    public native void setThermalFusionBelow(ThermalValue max);

    /**
     * The settings used for thermal fusion on the image
     *
     * @return the thermal fusion settings.
     */
    public native ThermalFusion getThermalFusion();

    /**
     * Gets the current fusion mode.
     *
     * @return the current fusion mode
     */
    public native FusionMode getCurrentFusionMode();

    /**
     * Sets the FusionMode of the image
     *
     * @param fusionMode The mode of the fusion
     */
    public native void setFusionMode(FusionMode fusionMode);


    /**
     * Gets the visual image
     *
     * @return The visual image
     */
    @Nullable
    public JavaImageBuffer getPhoto() {
        // Returns null when no visual image is available; callers must check.
        return nativeGetPhoto();
    }

    /**
     * @return The height of the visual component
     */
    public int getPhotoHeight() {
        // Height of the visual image. It can differ from the thermal image size.
        return nativeGetPhotoHeight();
    }


    /**
     * @return The width of the visual component
     */
    public int getPhotoWidth() {
        // Width of the visual image. It can differ from the thermal image size.
        return nativeGetPhotoWidth();
    }

    /**
     * Sets transformation on visual image.
     *
     * @param transformation the transformation.
     */
    public native void setTransformation(Transformation transformation);

    /**
     * The transformation currently set on the visual image.
     *
     * @return the transformation.
     */
    public native Transformation getTransformation();

    @Nullable
    private native JavaImageBuffer nativeGetPhoto();

    private native int nativeGetPhotoHeight();

    private native int nativeGetPhotoWidth();

    void setPanning(int x, int y) {
    }

    void getPanning(int x, int y) {
    }

    void setPanX(int x) {
    }

    int getPanX() {
        return 0;
    }

    void setPanY(int y) {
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
