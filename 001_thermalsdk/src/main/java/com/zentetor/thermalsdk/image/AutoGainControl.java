/*
 * Getter and setter pairs for an enable flag, lower and upper thresholds and a Rectangle region;
 * as written, the getters return false, 0 and null.
 */
package com.zentetor.thermalsdk.image;

class AutoGainControl
{
    public boolean isEnabled()
    {
        return false;
    }

    public void setEnabled(boolean enable)
    {
    }

    public float getLowerThreshold()
    {
        return 0;
    }

    public void setLowerThreshold(float lower)
    {
    }

    public float getUpperThreshold()
    {
        return 0;
    }

    public void setUpperThreshold(float upper)
    {
    }

    public Rectangle getRectangle()
    {
        return null;
    }

    public void setRectangle(Rectangle rectangle)
    {
    }
}
