package com.zentetor.thermalsdk.meterlink.model;

import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * Channel data retrieved from MeterLink capable device.
 */
public class Channel {

    public SensorQuantity quantity;

    public SensorAuxInfo auxInfo;

    public SensorMeasureInfo measure;

    /**
     * The raw numeric value of the measurement.
     */
    @Deprecated
    public double rawValue;

    @Deprecated
    public String rawUnit;

    public Date timestamp;

    public int precision;

    public boolean isDifference;

    public boolean isValueValid;

    public boolean isActive;

    public String rawQuantity;

    /**
     * Sensor channel being reported. Meaning of index may vary depending on meter type.
     */
    @Nullable
    public Integer index;

    /**
     * Nullable, like index. Both are passed as null to native formatting when absent.
     */
    @Nullable
    public Integer unitPrefix;

    /**
     * Package-private, so instances are created only inside this package.
     */
    Channel() {}

    /**
     * Gets the value of measurement reported by this Channel in Kelvin.
     * @return double value in Kelvin
     */
    public double getValue() {
        // Defaults to Kelvin. This only matters when the channel measures temperature.
        return getValue(TemperatureUnit.KELVIN);
    }

    /**
     * Gets the value of measurement reported by this Channel, parsed from the formatted value
     * for the given temperature unit.
     * @param temperatureUnit the {@link TemperatureUnit} that should be used in conversion
     * @return double value in the given temperature unit, or "rawValue" if the formatted value can't be parsed
     */
    public double getValue(TemperatureUnit temperatureUnit) {
        // The value is re-parsed from the native formatted text, which must be "<number> <unit>"
        // with exactly one space. Any other shape returns rawValue instead.
        String formatted = getFormatted(temperatureUnit);
        String[] splitted = formatted.split(" ");
        if (splitted.length != 2) {
            ThermalLog.e(TAG, "getValue(): returning rawValue, because can't split input: " + formatted);
            return rawValue;
        }
        double val;
        try {
            // Commas become dots so comma-decimal locales still parse, e.g. "21,5 K" gives 21.5. A
            // number with more than one separator fails and falls back to rawValue.
            val = Double.parseDouble(splitted[0].replace(',', '.'));
        } catch (NumberFormatException e) {
            ThermalLog.e(TAG, "getValue(): NumberFormatException parsing value: " + splitted[0]);
            // A parse failure returns the unconverted rawValue, which may not be in the requested
            // temperature unit.
            val = rawValue;
        }
        return val;
    }

    /**
     * Gets the unit that is presented by this Channel, with temperatures in Kelvin.
     * @return the unit String in Kelvin
     */
    public String getUnit() {
        return getUnit(TemperatureUnit.KELVIN);
    }

    /**
     * Gets the unit that is presented by this Channel in the requested Temperature Unit
     * @return the unit String in the provided temperature unit, or "rawUnit" if the formatted value can't be split
     * @see #rawUnit
     */
    public String getUnit(TemperatureUnit temperatureUnit) {
        String formatted = getFormatted(temperatureUnit);
        String[] splitted = formatted.split(" ");
        if (splitted.length != 2) {
            ThermalLog.e(TAG, "getValue(): returning rawUnit, because can't split input: " + formatted);
            return rawUnit;
        }
        // The unit is the text after the single space. A unit that contains a space fails the
        // split and returns rawUnit.
        return splitted[1];
    }

    /**
     * Gets the measured value formatted by native C++ code, as a String, using DecimalFormatSymbols and locale returned by Locale#getDefault.
     * This method will return the value formatted in Kelvin
     * @see DecimalFormatSymbols
     * @see Locale
     * @return formatted value and temperature unit in Kelvin
     */
    public String getFormatted() {
        return getFormatted(Locale.getDefault());
    }

    /**
     * Gets the measured value formatted by native C++ code, as a String, using DecimalFormatSymbols and provided locale.
     * This method will return the formatted value in Kelvin.
     * @see DecimalFormatSymbols
     * @see Locale
     * @return formatted value and temperature unit in Kelvin
     */
    public String getFormatted(Locale locale) {
        return getFormatted(locale, TemperatureUnit.KELVIN);
    }

    /**
     * Gets the measured value formatted by native C++ code, as a String, using DecimalFormatSymbols and
     * locale returned by Locale#getDefault, for the provided {@link TemperatureUnit}.
     * @see DecimalFormatSymbols
     * @see Locale
     * @return formatted String with value adhering to the provided temperature unit
     */
    public String getFormatted(TemperatureUnit temperatureUnit) {
        return getFormatted(Locale.getDefault(), temperatureUnit);
    }

    /**
     * Gets the measured value formatted by native C++ code, as a String, using DecimalFormatSymbols and provided locale,
     * for the provided {@link TemperatureUnit}.
     * @return formatted String with value adhering to the provided temperature unit
     */
    public String getFormatted(Locale locale, TemperatureUnit temperatureUnit) {
        // Only the locale's decimal separator reaches native code. Grouping and other symbols are
        // not used.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        char decimalSeparator = symbols.getDecimalSeparator();
        // Enums are passed by ordinal, so the native side depends on their declaration order, and
        // reordering constants changes the output. A null quantity, auxInfo or measure throws
        // NullPointerException here.
        return getFormattedNative(decimalSeparator, temperatureUnit.ordinal(), quantity.ordinal(), auxInfo.ordinal(), measure.ordinal(),
                rawValue, timestamp, precision, isDifference, isValueValid, isActive, rawQuantity, rawUnit, index, unitPrefix);
    }

    /**
     * Gets the value formatted by SDK using a provided char that acts as decimalSeparator.
     * It's the caller's responsibility to pass the correct symbol for the wanted locale.
     * @param decimalSeparator char representing decimalSeparator indicator for provided locale
     * @see #getFormatted
     * @return formatted value and unit
     */
    private static native String getFormattedNative(char decimalSeparator, int temperatureUnitOrdinal, int quantity, int aux, int measure, double rawValue, Date timestamp,
                                                    int prec, boolean isDiff, boolean isValueValid, boolean isActive, String rawQuantity,
                                                    String rawUnit, @Nullable Integer index, @Nullable Integer unitPrefix);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel channel = (Channel) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // doubleToLongBits in hashCode.
        if (Double.compare(channel.rawValue, rawValue) != 0) return false;
        if (!Objects.equals(timestamp, channel.timestamp)) return false;
        if (precision != channel.precision) return false;
        if (isDifference != channel.isDifference) return false;
        if (isValueValid != channel.isValueValid) return false;
        if (isActive != channel.isActive) return false;
        if (quantity != channel.quantity) return false;
        if (auxInfo != channel.auxInfo) return false;
        if (measure != channel.measure) return false;
        if (!Objects.equals(rawQuantity, channel.rawQuantity)) return false;
        if (!Objects.equals(rawUnit, channel.rawUnit)) return false;
        if (!Objects.equals(index, channel.index)) return false;
        return Objects.equals(unitPrefix, channel.unitPrefix);
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Uses the same fields as equals, with nulls hashed as 0, so equal channels always hash
        // equally.
        result = quantity != null ? quantity.hashCode() : 0;
        result = 31 * result + (auxInfo != null ? auxInfo.hashCode() : 0);
        result = 31 * result + (measure != null ? measure.hashCode() : 0);
        temp = Double.doubleToLongBits(rawValue);
        // Folds the 64-bit pattern into 32 bits the way Double.hashCode does.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + precision;
        result = 31 * result + (isDifference ? 1 : 0);
        result = 31 * result + (isValueValid ? 1 : 0);
        result = 31 * result + (isActive ? 1 : 0);
        result = 31 * result + (rawQuantity != null ? rawQuantity.hashCode() : 0);
        result = 31 * result + (rawUnit != null ? rawUnit.hashCode() : 0);
        result = 31 * result + (index != null ? index.hashCode() : 0);
        result = 31 * result + (unitPrefix != null ? unitPrefix.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // "value" shows rawValue, not the parsed getValue().
        return "Channel{" +
                "quantity=" + quantity +
                ", auxInfo=" + auxInfo +
                ", measure=" + measure +
                ", value=" + rawValue +
                ", timestamp=" + timestamp +
                ", precision=" + precision +
                ", isDifference=" + isDifference +
                ", isValueValid=" + isValueValid +
                ", isActive=" + isActive +
                ", rawQuantity='" + rawQuantity + '\'' +
                ", rawUnit='" + rawUnit + '\'' +
                ", index='" + index + '\'' +
                ", unitPrefix='" + unitPrefix + '\'' +
                '}';
    }

    private static final String TAG = Channel.class.getSimpleName();
}
