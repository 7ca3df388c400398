package com.zentetor.thermalsdk.image.measurements;

/**
 * Created at the respective measurement factory functions and configure the measurements in areas of the ThermalImage.
 * <p>
 * These are thermography parameters that influences all measurements which is based on a non-contact measurement technique and therefore sensitive to external influences.
 * But it does not affects the basic value of one pixel both the ‘raw’ and the ‘temperature’ values. That’s why this parameters are put under a measurement area.
 * Especially not the spotmeter value  in the center of the image.
 * On the other hand, the thermography parameters affects all measurement areas averages (like center/hot/cold areas) as well as the sample-area.
 */
public class MeasurementParameters {
    /**
     * A null mParentGuid means detached: setters then only keep the value locally. Once it is set,
     * every setter also pushes the value to native code.
     */
    private Guid mParentGuid;
    @SuppressWarnings("unused")
    private int jniParentId;
    private double mDistance;
    private double mEmissivity;
    private double mReflectedTemperature;
    private boolean mUseCustomObjectParameters;

    /**
     * Package-private and detached at first; distance, emissivity and reflected temperature start
     * at 0, and custom parameters start off.
     */
    MeasurementParameters() {
    }

    private boolean isAttached() {
        return (mParentGuid != null);
    }

    public double getDistance() {
        return mDistance;
    }

    /**
     * Sets distance.
     */
    public void setDistance(double distance) {
        // The local field is updated before the native call, so the getter returns the new value
        // even if the native call throws.
        mDistance = distance;
        if (isAttached()) {
            setDistanceNative(mParentGuid, distance);
        }
    }

    /**
     * Getters return the local copy only and never read back from native code.
     */
    public double getEmissivity() {
        return mEmissivity;
    }

    /**
     * Sets Emissivity of target.
     */
    public void setEmissivity(final double emissivity) {
        mEmissivity = emissivity;

        if (isAttached()) {
            setEmissivityNative(mParentGuid, emissivity);
        }
    }

    public double getReflectedTemperature() {
        return mReflectedTemperature;
    }

    /**
     * Sets the temperature of the environment
     */
    public void setReflectedTemperature(final double reflectedTemperature) {
        mReflectedTemperature = reflectedTemperature;

        if (isAttached()) {
            setReflectedTemperatureNative(mParentGuid, reflectedTemperature);
        }
    }

    public boolean areCustomObjectParametersEnabled() {
        return mUseCustomObjectParameters;
    }

    /**
     * Use reflectedTemperature, emissivity, distance and cameraparameters for calculation of measurement
     */
    public void enableCustomObjectParameters(final boolean enable) {
        // The flag is stored locally first, then sent on only when attached, as with the other
        // setters.
        mUseCustomObjectParameters = enable;
        if (isAttached()) {
            setUseCustomObjectParametersNative(mParentGuid, enable);
        }
    }

    private native void setDistanceNative(final Guid parentGuid, final double distance);

    private native void setEmissivityNative(Guid parentGuid, double emissivity);

    private native void setReflectedTemperatureNative(Guid parentGuid, double reflectedTemperature);

    private native void setUseCustomObjectParametersNative(Guid parentGuid, boolean enable);
}
