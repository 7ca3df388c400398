package com.zentetor.thermalsdk.image.fusion;

/**
 * Object which keeps transformation information for visual image.
 */
public final class Transformation {
    /**
     * Visual image pann on x-axis.
     */
    public int panX;
    /**
     * Visual image pann on y-axis.
     */
    public int panY;
    /**
     * Visual image scale.
     */
    public float scale;
    /**
     * Visual image rotation.
     */
    public float rotation;

    /**
     * Constructor.
     *
     * @param panX x pann
     * @param panY y pann
     * @param scale scale
     * @param rotation rotation
     */
    public Transformation(int panX, int panY, float scale, float rotation){
        // Values are stored as given, with no range check. The fields stay public and mutable
        // after construction.
        this.panX = panX;
        this.panY = panY;
        this.scale = scale;
        this.rotation = rotation;
    }

    @Override
    public String toString() {
        return "Transformation{" +
                "panX=" + panX +
                ", panY=" + panY +
                ", scale=" + scale +
                ", rotation=" + rotation +
                '}';
    }
}
