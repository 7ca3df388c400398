package com.zentetor.thermalsdk.image.isotherms;

import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalValue;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Collection of {@link Isotherm}.
 */
public class IsothermCollection {

    /**
     * Image this collection belongs to. Isotherms are checked against it so that an id from
     * another image's isotherm never reaches removeNative or containsNative.
     */
    private ThermalImage mThermalImage;

    /**
     * Retrieves the total number of isotherms defined for the current image.
     */
    public native int size();

    /**
     * Removes an isotherm attached to the current thermal image.
     *
     * @param isotherm the isotherm configuration to be removed
     * @throws IllegalArgumentException if provided isotherm belongs to another image
     */
    public void remove(@NotNull Isotherm isotherm) {
        // Comparison is by identity. A null isotherm throws NullPointerException here before
        // anything reaches native code.
        if (mThermalImage != isotherm.mThermalImage) {
            throw new IllegalArgumentException("Provided isotherm belongs to another image");
        }

        removeNative(isotherm.isoId);
    }

    /**
     * Removes all isotherms attached to the current image.
     */
    public native void clear();

    /**
     * Returns if specified isotherm belongs to this collection.
     *
     * @param isotherm the isotherm configuration to be checked.
     * @throws IllegalArgumentException if provided isotherm belongs to another image
     */
    public boolean contains(@NotNull Isotherm isotherm) {
        // Same identity check as remove. A foreign isotherm throws rather than returning false.
        if (mThermalImage != isotherm.mThermalImage) {
            throw new IllegalArgumentException("Provided isotherm belongs to another image");
        }

        return containsNative(isotherm.isoId);
    }

    /**
     * Creates list of attached isotherms.
     */
    public List<Isotherm> getAll() {
        // Arrays.asList returns a fixed-size list, so add and remove on it throw
        // UnsupportedOperationException. Use add and remove on this collection instead.
        return Arrays.asList(getAllNative());
    }

    /**
     * Adds isotherm defined by {@link Isotherm.IsothermHolder}.
     *
     * @param holder Isotherm configuration holder. {@link Isotherm.Builder} can be use to simplify creation of {@link Isotherm} class specification.
     * @return {@link Isotherm} object representing added isotherm.
     */
    public Isotherm add(@NotNull Isotherm.IsothermHolder holder) {
        // A holder from Builder.build has only the fields for its type set. The rest are null and
        // are not passed to the native call.
        switch (holder.type) {
            case ABOVE:
                return addIsothermAboveCustomColorNative(holder.cutoff, holder.customColor, holder.blendingMode);
            case BELOW:
                return addIsothermBelowCustomColorNative(holder.cutoff, holder.customColor, holder.blendingMode);
            case INTERVAL:
                return addIsothermIntervalCustomColorNative(holder.intervalLow, holder.intervalHigh, holder.customColor, holder.blendingMode);
            case HUMIDITY:
                return addIsothermHumidityCustomColorNative(holder.airHumidity, holder.airHumidityAlarmLevel, holder.atmosphericTemperature, holder.customColor, holder.blendingMode);
            case INSULATION:
                return addIsothermInsulationCustomColorNative(holder.indoorAirTemperature, holder.outdoorAirTemperature, holder.insulationFactor, holder.customColor, holder.blendingMode);
            default:
                // Holders built by Builder never reach this, because build already throws for any
                // type not listed above.
                throw new RuntimeException("Invalid or unknown isotherm type");
        }
    }

    /**
     * Retrieves the values of custom colors from a thermal image.
     * This function returns the values of two pre-defined custom colors from a thermal image.
     */
    public native CustomColor getCustomColorPalette1();

    /**
     * Second of the two pre-defined custom colors read from the image. See getCustomColorPalette1.
     */
    public native CustomColor getCustomColorPalette2();

    /**
     * Removes an existing isotherm attached to the instance of a thermal image.
     */
    private native void removeNative(int isoId);

    private native boolean containsNative(int isoId);

    /**
     * Creates array of attached isotherms.
     */
    private native Isotherm[] getAllNative();


    private native Isotherm addIsothermAboveCustomColorNative(ThermalValue cutoff, CustomColor customColor, BlendingMode mode);

    private native Isotherm addIsothermBelowCustomColorNative(ThermalValue cutoff, CustomColor customColor, BlendingMode mode);

    private native Isotherm addIsothermIntervalCustomColorNative(ThermalValue intervalLow, ThermalValue intervalHigh, CustomColor customColor, BlendingMode mode);

    private native Isotherm addIsothermHumidityCustomColorNative(Float airHumidity, Float airHumidityAlarmLevel, ThermalValue atmosphericTemperature, CustomColor customColor, BlendingMode mode);

    private native Isotherm addIsothermInsulationCustomColorNative(ThermalValue indoorAirTemperature, ThermalValue outdoorAirTemperature, Float insulationFactor, CustomColor customColor, BlendingMode mode);

}
