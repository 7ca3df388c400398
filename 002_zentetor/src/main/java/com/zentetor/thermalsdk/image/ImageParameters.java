package com.zentetor.thermalsdk.image;

import java.util.Objects;

/**
 * Image parameter manipulation class.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class ImageParameters {
    private ThermalImage mThermalImage;
    // No public constructor, so code outside this class cannot create instances with new.
    private ImageParameters () { }

    /**
     * Method returns atmospheric temperature value.
     *
     * @return atmospheric temperature value.
     */
    public native ThermalValue getAtmosphericTemperature();

    /**
     * Method sets atmospheric temperature value.
     *
     * @param atmosphericTemperature atmospheric temperature value.
     */
    public native void setAtmosphericTemperature(ThermalValue atmosphericTemperature);

    /**
     * Method returns the current distance.
     *
     * @return current distance value.
     */
    public native double getDistance();

    /**
     * Method sets distance.
     *
     * @param distance distance value.
     */
    public native void setDistance(double distance);

    /**
     * Method returns current emissivity.
     *
     * @return current emissivity value.
     */
    public native double getEmissivity();

    /**
     * Method sets emissivity.
     *
     * @param emissivity emissivity value.
     */
    public native void setEmissivity(double emissivity);

    /**
     * Method returns current external optics temperature.
     *
     * @return external optics temperature value.
     */
    public native ThermalValue getExternalOpticsTemperature();

    /**
     * Method sets external optics temperature value.
     *
     * @param externalOpticsTemperature external optics temperature value.
     */
    public native void setExternalOpticsTemperature(ThermalValue externalOpticsTemperature);

    /**
     * Method returns current external optics transmission.
     *
     * @return external optics transmission value.
     */
    public native double getExternalOpticsTransmission();

    /**
     * Method sets external optics transmission value.
     *
     * @param externalOpticsTransmission external optics transmission value.
     */
    public native void setExternalOpticsTransmission(double externalOpticsTransmission);

    /**
     * Method returns current temperature of  reflected objects.
     *
     * @return reflected object temperature value.
     */
    public native ThermalValue getReflectedTemperature();

    /**
     * Method sets temperature of reflected object value.
     *
     * @param reflectedTemperature reflected object temperature value.
     */
    public native void setReflectedTemperature(ThermalValue reflectedTemperature);

    /**
     * Method returns current relative humidity.
     *
     * @return relative humidity value.
     */
    public native double getRelativeHumidity();

    /**
     * Method sets relative humidity value.
     *
     * @param relativeHumidity relative humidity value.
     */
    public native void setRelativeHumidity(double relativeHumidity);

    /**
     * Method returns current transmission.
     *
     * @return transmission value.
     */
    public native double getTransmission();

    /**
     * Method sets current transmission.
     *
     * @param transmission transmission value.
     */
    public native void setTransmission(double transmission);

    // Every getter is a native read, so the text reflects the values at the time of the call
    // rather than a snapshot.
    @Override
    public String toString() {
        return "ImageParameters [mAtmosphericTemperature=" + getAtmosphericTemperature()
            + ", mDistance=" + getDistance() + ", mEmissivity=" + getEmissivity()
            + ", mExternalOpticsTemperature=" + getExternalOpticsTemperature()
            + ", mExternalOpticsTransmission=" + getExternalOpticsTransmission()
            + ", mReflectedTemperature=" + getReflectedTemperature() + ", mRelativeHumidity="
            + getRelativeHumidity() + ", mTransmission=" + getTransmission() + "]";
    }

    /**
     * An overridden function for the {@link ImageParameters} class.
     * It provides functionality to  comparison of objects as well equivalence of
     * objects of  {@link ImageParameters} class. It compares
     * all {@link ImageParameters} parameters.
     *
     * @return true if both the objects have all its parameters equal (value-wise).
     */
    @Override
    public boolean equals(final Object rhs) {
        if (this == rhs) {
            return true;
        }
        // Because the class is final, instanceof matches only ImageParameters itself, which keeps
        // equals symmetric.
        if (!(rhs instanceof ImageParameters)) {
            return false;
        }
        final ImageParameters that = (ImageParameters) rhs;
        // Compares the current native values of both objects, so the result can change after any
        // setter call. Doubles use Double.compare, so NaN matches NaN and 0.0 differs from -0.0.
        // ThermalValue fields use their own equals.
        return that.getAtmosphericTemperature().equals(getAtmosphericTemperature())
            && (Double.compare(that.getDistance(), getDistance()) == 0)
            && (Double.compare(that.getEmissivity(), getEmissivity()) == 0)
            && that.getExternalOpticsTemperature().equals(getExternalOpticsTemperature())
            && (Double.compare(that.getExternalOpticsTransmission(), getExternalOpticsTransmission()) == 0)
            && that.getReflectedTemperature().equals(getReflectedTemperature())
            && (Double.compare(that.getRelativeHumidity(), getRelativeHumidity()) == 0)
            && (Double.compare(that.getTransmission(), getTransmission()) == 0);
    }

    /**
     * Method returns the hash code value for this object.
     *
     * @return An integer hashcode value.
     */
    @Override
    public int hashCode() {
        // Built from live native values, so the hash changes whenever a parameter is set. An
        // instance modified after being put in a hash-based collection will no longer be found
        // there. It uses the same fields as equals.
        return Objects.hash(getAtmosphericTemperature(),
            getDistance(),
            getEmissivity(),
            getExternalOpticsTemperature(),
            getExternalOpticsTransmission(),
            getReflectedTemperature(),
            getRelativeHumidity(),
            getTransmission());
    }
}
