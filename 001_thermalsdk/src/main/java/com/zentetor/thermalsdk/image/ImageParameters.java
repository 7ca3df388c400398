/*
 * Exposes eight parameters used to turn thermal values into visual ones: atmospheric temperature,
 * distance, emissivity, external optics temperature and transmission, reflected temperature,
 * relative humidity and transmission. Each is read and written through native methods rather than
 * Java fields, so toString, equals and hashCode call native code every time and reflect the
 * current native values. The private constructor keeps other Java classes from creating instances.
 */
package com.zentetor.thermalsdk.image;

import java.util.Objects;

/**
 * A class containing all image parameters used to convert a thermal value into
 * a visual value
 */
public final class ImageParameters
{
    private ThermalImage mThermalImage;

    private ImageParameters() {

    }
    public native double getAtmosphericTemperature();
    public native void setAtmosphericTemperature(double atmosphericTemperature);
    public native double getDistance();
    public native void setDistance(double distance);
    public native double getEmissivity();
    public native void setEmissivity(double emissivity);
    public native double getExternalOpticsTemperature();
    public native void setExternalOpticsTemperature(double externalOpticsTemperature);
    public native double getExternalOpticsTransmission();
    public native void setExternalOpticsTransmission(double externalOpticsTransmission);
    public native double getReflectedTemperature();
    public native void setReflectedTemperature(double reflectedTemperature);
    public native double getRelativeHumidity();
    public native void setRelativeHumidity(double relativeHumidity);
    public native double getTransmission();
    public native void setTransmission(double transmission);
    @Override
    public String toString()
    {
        // Labels carry an m prefix as if they named fields, but each value is fetched by its
        // native getter.
        return "ImageParameters [mAtmosphericTemperature=" + getAtmosphericTemperature() +
                ", mDistance=" + getDistance() +
                ", mEmissivity=" + getEmissivity() +
                ", mExternalOpticsTemperature=" + getExternalOpticsTemperature() +
                ", mExternalOpticsTransmission=" + getExternalOpticsTransmission() +
                ", mReflectedTemperature=" + getReflectedTemperature() +
                ", mRelativeHumidity=" + getRelativeHumidity() +
                ", mTransmission=" + getTransmission() + "]";
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // The class is final, so instanceof behaves like a getClass check here, and a null
        // argument fails it and returns false.
        if (!(o instanceof ImageParameters))
        {
            return false;
        }
        ImageParameters that = (ImageParameters) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0. Because the values
        // come from native state, setting a parameter later changes equality, so an instance
        // should not be changed while it is used as a hash key.
        return Double.compare(that.getAtmosphericTemperature(), getAtmosphericTemperature()) == 0 &&
                Double.compare(that.getDistance(), getDistance()) == 0 &&
                Double.compare(that.getEmissivity(), getEmissivity()) == 0 &&
                Double.compare(that.getExternalOpticsTemperature(), getExternalOpticsTemperature()) == 0 &&
                Double.compare(that.getExternalOpticsTransmission(), getExternalOpticsTransmission()) == 0 &&
                Double.compare(that.getReflectedTemperature(), getReflectedTemperature()) == 0 &&
                Double.compare(that.getRelativeHumidity(), getRelativeHumidity()) == 0 &&
                Double.compare(that.getTransmission(), getTransmission()) == 0;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same eight getter results that equals compares, so equal objects get equal
        // hashes.
        return Objects.hash(getAtmosphericTemperature(), getDistance(), getEmissivity(), getExternalOpticsTemperature(), getExternalOpticsTransmission(), getReflectedTemperature(), getRelativeHumidity(), getTransmission());
    }
}
