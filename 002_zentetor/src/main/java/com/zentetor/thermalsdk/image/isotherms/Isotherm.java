/*
 * Abstract base for isotherms attached to a thermal image, plus the types used to create them.
 * Subclasses report their IsothermType, and the custom color and blending mode are read back
 * through native calls. Builder collects the type-specific parameters, and build() checks them per
 * type. It returns an IsothermHolder whose fields not used by that type are null.
 * IsothermCollection.add reads that holder and picks the native add call by type. The
 * package-private mThermalImage and isoId let IsothermCollection check which image an isotherm
 * belongs to and address it natively.
 */
package com.zentetor.thermalsdk.image.isotherms;

import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.zentetor.thermalsdk.log.ThermalLog;

import org.jetbrains.annotations.Nullable;

/**
 * Allows to configure isotherms.
 * <p>
 * Isotherms allow to highlight temperatures in different ranges by coloring image pixels in these defined, optionally overlapping, regions with predefined color palette.
 */
public abstract class Isotherm {

    /**
     * Log tag for the warnings build() emits when it ignores a property.
     */
    private static final String TAG = Isotherm.class.getSimpleName();

    /**
     * IsothermCollection.remove and contains compare this by reference with their own image and
     * throw IllegalArgumentException when it differs.
     */
    ThermalImage mThermalImage;

    /**
     * Identifier handed to the native remove and contains calls of IsothermCollection.
     */
    int isoId;

    /**
     * Returns the type of the Isotherm.
     */
    public abstract IsothermType getType();

    /**
     * Retrieves the custom color of this isotherm.
     */
    @Nullable
    public native CustomColor getCustomColor();

    /**
     * Retrieves the blending mode for an isotherm entry within a thermal image.
     */
    public native BlendingMode getBlendingMode();

    /**
     * Result of Builder.build(), read field by field by IsothermCollection.add. Only the fields
     * for its type are non-null; the private constructor leaves Builder as the only way to create
     * it.
     */
    static public class IsothermHolder {
        IsothermType type;
        BlendingMode blendingMode;
        CustomColor customColor;

        /**
         * Used only by ABOVE and BELOW.
         */
        ThermalValue cutoff;

        /**
         * Used only by INTERVAL; build() ensures low is not above high.
         */
        ThermalValue intervalLow;
        ThermalValue intervalHigh;

        // humidity type
        Float airHumidity;
        Float airHumidityAlarmLevel;
        ThermalValue atmosphericTemperature;

        // insulation type
        ThermalValue indoorAirTemperature;
        ThermalValue outdoorAirTemperature;
        Float insulationFactor;

        /**
         * Arguments are positional, with blendingMode and customColor last, unlike the field
         * order. Swapping two arguments of the same type still compiles.
         */
        private IsothermHolder(IsothermType type, ThermalValue cutoff, ThermalValue intervalLow, ThermalValue intervalHigh, Float airHumidity, Float airHumidityAlarmLevel, ThermalValue atmosphericTemperature, ThermalValue indoorAirTemperature, ThermalValue outdoorAirTemperature, Float insulationFactor, BlendingMode blendingMode, CustomColor customColor) {
            this.type = type;
            this.cutoff = cutoff;
            this.intervalLow = intervalLow;
            this.intervalHigh = intervalHigh;
            this.airHumidity = airHumidity;
            this.airHumidityAlarmLevel = airHumidityAlarmLevel;
            this.atmosphericTemperature = atmosphericTemperature;
            this.indoorAirTemperature = indoorAirTemperature;
            this.outdoorAirTemperature = outdoorAirTemperature;
            this.insulationFactor = insulationFactor;
            this.blendingMode = blendingMode;
            this.customColor = customColor;
        }
    }

    /**
     * Helper class that simplifies creation of instance of a {@link Isotherm} class.
     */
    public static class Builder {
        /**
         * Type and blending mode are fixed at construction; every other property stays optional
         * until build() checks it.
         */
        private final IsothermType type;
        private final BlendingMode blendingMode;
        /**
         * Required for every type; build() throws before looking at the type when this is null.
         */
        private CustomColor customColor;

        private ThermalValue cutoff;

        private ThermalValue intervalLow;
        private ThermalValue intervalHigh;

        // humidity type
        private Float airHumidity;
        private Float airHumidityAlarmLevel;
        private ThermalValue atmosphericTemperature;

        // insulation type
        private ThermalValue indoorAirTemperature;
        private ThermalValue outdoorAirTemperature;
        private Float insulationFactor;

        /**
         * A null type gets past this constructor. Once a custom color is set, it matches no branch
         * in build() and ends in "Unsupported isotherm type".
         */
        public Builder(IsothermType type, BlendingMode blendingMode) {
            this.type = type;
            this.blendingMode = blendingMode;
        }

        /**
         * Each setter returns this for chaining. Calling one again overwrites the value, and
         * passing null clears it.
         */
        public Builder cutoff(ThermalValue cutoff) {
            this.cutoff = cutoff;
            return this;
        }

        public Builder intervalLow(ThermalValue intervalLow) {
            this.intervalLow = intervalLow;
            return this;
        }

        public Builder intervalHigh(ThermalValue intervalHigh) {
            this.intervalHigh = intervalHigh;
            return this;
        }

        public Builder customColor(CustomColor customColor) {
            this.customColor = customColor;
            return this;
        }

        public Builder airHumidity(Float airHumidity) {
            this.airHumidity = airHumidity;
            return this;
        }

        public Builder airHumidityAlarmLevel(Float airHumidityAlarmLevel) {
            this.airHumidityAlarmLevel = airHumidityAlarmLevel;
            return this;
        }

        public Builder atmosphericTemperature(ThermalValue atmosphericTemperature) {
            this.atmosphericTemperature = atmosphericTemperature;
            return this;
        }

        public Builder indoorAirTemperature(ThermalValue indoorAirTemperature) {
            this.indoorAirTemperature = indoorAirTemperature;
            return this;
        }

        public Builder outdoorAirTemperature(ThermalValue outdoorAirTemperature) {
            this.outdoorAirTemperature = outdoorAirTemperature;
            return this;
        }

        public Builder insulationFactor(Float insulationFactor) {
            this.insulationFactor = insulationFactor;
            return this;
        }

        public IsothermHolder build() {
            if (customColor == null) {
                throw new IllegalStateException("Isotherm must define a customColor");
            }
            if (type == IsothermType.ABOVE || type == IsothermType.BELOW) {
                if (cutoff == null) {
                    throw new IllegalStateException("This type of isotherm requires cutoff value to be set.");
                }
                // Interval values set for ABOVE or BELOW are not fatal; they are logged and left
                // out of the holder.
                if (intervalLow != null) {
                    ThermalLog.w(TAG, "Ignoring property \"intervalLow\" set for isotherm type " + type.name());
                }
                if (intervalHigh != null) {
                    ThermalLog.w(TAG, "Ignoring property \"intervalHigh\" set for isotherm type " + type.name());
                }
                // Only cutoff, color and blending mode carry over for ABOVE and BELOW.
                return new IsothermHolder(type, cutoff, null, null, null, null, null, null, null, null, blendingMode, customColor);
            } else if (type == IsothermType.INTERVAL) {
                if (intervalLow == null) {
                    throw new IllegalStateException("This type of isotherm requires intervalLow value to be set.");
                }
                if (intervalHigh == null) {
                    throw new IllegalStateException("This type of isotherm requires intervalHigh value to be set.");
                }
                // A stray cutoff is only logged; the holder built below passes null for it.
                if (cutoff != null) {
                    ThermalLog.w(TAG, "Ignoring property \"cutoff\" set for isotherm type " + type.name());
                }

                // Both bounds go through asKelvin so the check below compares them on one scale.
                // For example, low 300 and high 295 give −5 and throw. Equal bounds give 0 and are
                // accepted as a zero-width interval.
                double lowKelvin = intervalLow.asKelvin().value;
                double highKelvin = intervalHigh.asKelvin().value;

                if (highKelvin - lowKelvin < 0.0) {
                    throw new IllegalStateException("High interval value cannot be smaller than low interval value.");
                }
                return new IsothermHolder(type, null, intervalLow, intervalHigh, null, null, null, null, null, null, blendingMode, customColor);
            } else if (type == IsothermType.HUMIDITY) {
                // Humidity values are optional, but a set value must lie within 0.0 to 100.0
                // inclusive. For example, 100.0 passes and 100.5 throws.
                if (airHumidity != null) {
                    if (airHumidity < 0.0) {
                        throw new IllegalStateException("Air humidity can't be below 0.0");
                    }
                    if (airHumidity > 100.0) {
                        throw new IllegalStateException("Air humidity can't be above 100.0");
                    }
                }
                if (airHumidityAlarmLevel != null) {
                    if (airHumidityAlarmLevel < 0.0) {
                        throw new IllegalStateException("Air humidity alarm level can't be below 0.0");
                    }
                    if (airHumidityAlarmLevel > 100.0) {
                        throw new IllegalStateException("Air humidity alarm level can't be above 100.0");
                    }
                }

                // atmosphericTemperature is not checked here; it and any unset humidity value
                // reach the native add call as null.
                return new IsothermHolder(type, null, null, null, airHumidity, airHumidityAlarmLevel, atmosphericTemperature, null, null, null, blendingMode, customColor);
            } else if (type == IsothermType.INSULATION) {

                // Same inclusive 0.0–100.0 range as humidity, checked only when a factor is set.
                if (insulationFactor != null) {
                    if (insulationFactor < 0.0) {
                        throw new IllegalStateException("Insulation factor can't be below 0.0");
                    }
                    if (insulationFactor > 100.0) {
                        throw new IllegalStateException("Insulation factor can't be above 100.0");
                    }
                }

                // The indoor and outdoor temperatures are passed on unchecked and may be null.
                return new IsothermHolder(type, null, null, null, null, null, null, indoorAirTemperature, outdoorAirTemperature, insulationFactor, blendingMode, customColor);
            } else {
                // Reached for a null type or any IsothermType constant not handled above.
                throw new IllegalStateException("Unsupported isotherm type");
            }
        }
    }
}
