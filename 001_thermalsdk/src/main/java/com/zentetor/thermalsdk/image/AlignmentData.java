/*
 * Mutable holder for alignment values: integer width, height and pan offsets plus float rotation
 * and zoom, each with a plain getter and setter. No value is checked, and every field stays at
 * zero until it is set.
 */
package com.zentetor.thermalsdk.image;

 /**
  * Package-private, so only classes in this package can use it.
  */
 class AlignmentData
{

    private int mWidth;
    private int mHeight;
    private int mPanX;
    private int mPanY;
    private float mRotation;
    private float mZoom;

    public int getWidth()
    {
        return mWidth;
    }

    public void setWidth(int width)
    {
        mWidth = width;
    }

    public int getHeight()
    {
        return mHeight;
    }

    public void setHeight(int height)
    {
        mHeight = height;
    }

    public int getPanX()
    {
        return mPanX;
    }

    public void setPanX(int panX)
    {
        mPanX = panX;
    }

    public int getPanY()
    {
        return mPanY;
    }

    public void setPanY(int panY)
    {
        mPanY = panY;
    }

    public float getRotation()
    {
        return mRotation;
    }

    public void setRotation(float rotation)
    {
        mRotation = rotation;
    }

    public float getZoom()
    {
        return mZoom;
    }

    public void setZoom(float zoom)
    {
        mZoom = zoom;
    }

    @Override
    public String toString()
    {
        // Labels keep the m prefix, so width 640 and zoom 1.5 print as mWidth=640 and mZoom=1.5.
        return "AlignmentData [mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mPanX=" + mPanX +
                ", mPanY=" + mPanY +
                ", mRotation=" + mRotation +
                ", mZoom=" + mZoom + "]";
    }

}
