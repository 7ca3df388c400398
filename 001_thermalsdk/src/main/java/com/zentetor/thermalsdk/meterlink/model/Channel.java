package com.zentetor.thermalsdk.meterlink.model;

import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * One reading of a single meter channel. The fields are public and mutable, and SensorPoll writes
 * them in place, so equals and hashCode change whenever a field changes.
 */
public class Channel {

    private static final String TAG = Channel.class.getSimpleName();

    public SensorQuantity quantity;
    public SensorAuxInfo auxInfo;
    public SensorMeasureInfo measure;

    /**
     * Provides access to the less abstracted and error prone way of calling {@link #getValue()} or {@link #getUnit()} -
     * in those you end up splitting {@link #getFormatted()} to value + unit.
     */
    @Deprecated
    public double rawValue;
    public long timestamp;
    public int timestampMillis;

    public int precision;
    public boolean isDifference;
    public boolean isValueValid;
    public boolean isActive;

    /**
     * This describes the value channel and unit (e.g. 'Current' and 'A').
     */
    public String rawQuantity;

    @Deprecated
    public String rawUnit;

    /**
     * Both nullable Integers are passed boxed to getFormattedNative, so null reaches it unchanged.
     */
    @Nullable
    public Integer index;
    @Nullable
    public Integer unitPrefix;

    /**
     * Package-private: SensorPoll.jInitializeChannels creates these. quantity, auxInfo and measure
     * stay null until jSetSensorEnumsData fills them.
     */
    Channel(){

    }

    /**
     * Returns a numerical value only of the measurement in Kelvin units.
     * This value is sometimes good for further computation of measurements.
     */
    public double getValue() {
        return getValue(TemperatureUnit.KELVIN);
    }

    /**
     * Returns a numerical value only formatted in a given unit.
     * This value is sometimes good for further computation of measurements.
     *
     * @param tempUnit unit in which the value should be formatted.
     */
    public double getValue(TemperatureUnit tempUnit) {
        // Recovers the number by parsing the formatted text. The text must split on single spaces
        // into exactly two parts, "value unit".
        final String formatted = getFormatted(tempUnit);
        final String[] splitted = formatted.split(" ");
        // No space, or a unit that itself holds a space, gives a part count other than two. In
        // that case rawValue is returned without any conversion to tempUnit.
        if (splitted.length != 2) {
            ThermalLog.e(TAG, "getValue(): returning rawValue, because can't split input: " + formatted);
            return rawValue;
        }

        // rawValue is the fallback when parsing fails, again without conversion to tempUnit.
        double val = rawValue;
        try {
            // getFormatted(tempUnit) uses the default locale, so the separator may be a comma, and
            // parseDouble accepts only '.'. For example, "23,5" becomes "23.5" and parses to 23.5.
            // Any other separator fails to parse and falls through to rawValue.
            val = Double.parseDouble(splitted[0].replace(',', '.'));
        } catch (final NumberFormatException e) {
            ThermalLog.e(TAG, "getValue(): NumberFormatException parsing value: " + splitted[0]);
        }

        return val;
    }

    /**
     * Returns a string unit of the Channel measurements in Kelvin units.
     */
    public String getUnit() {
        return getUnit(TemperatureUnit.KELVIN);
    }

    /**
     * Returns a string unit of the Channel measurements based on a given tempUnit.
     *
     * @param tempUnit unit which should be returned.
     */
    public String getUnit(TemperatureUnit tempUnit) {
        final String formatted = getFormatted(tempUnit);
        final String[] splitted = formatted.split(" ");
        // Splits the same way as getValue(TemperatureUnit). On fallback, rawUnit is returned as
        // stored, whatever tempUnit was asked for.
        if (splitted.length != 2) {
            ThermalLog.e(TAG, "getValue(): returning rawUnit, because can't split input: " + formatted);
            return rawUnit;

        }

        return splitted[1];
    }

    /**
     * Returns user readable String representation of the Channel. It contains the physical value of
     * the measurement and as well as its unit obtained from the sensor. It incorporates unit
     * prefixes like Kilo or milli - represented by K or m respectively. These units are appended to
     * the physical unit. The default locale is used for the decimal separator and temperatures
     * are formatted in Kelvin.
     */
    public String getFormatted() {
        return getFormatted(Locale.getDefault());
    }

    /**
     * Returns user readable String representation of the Channel. It contains the physical value of
     * the measurement and as well as its unit obtained from the sensor. It incorporates unit
     * prefixes like Kilo or milli - represented by K or m respectively. These units are appended to
     * the physical unit. All described statements in {@link #getFormatted()} remain true, only
     * now {@code locale} is used instead of {@link Locale#getDefault()}
     *
     * @param locale {@link Locale} used for formatting the String representation of a resulting measurement.
     */
    public String getFormatted(Locale locale) {
        return getFormatted(locale, TemperatureUnit.KELVIN);
    }

    /**
     * Analogical to {@link #getFormatted()} but see {@code tempUnit} used for formatting a temperature.
     *
     * @param tempUnit Desired temperature unit in which the String should be formatted.
     */
    public String getFormatted(TemperatureUnit tempUnit) {
        return getFormatted(Locale.getDefault(), tempUnit);
    }

    /**
     * See description of {@link #getFormatted(Locale)} and {@link #getFormatted(TemperatureUnit)}.
     * Both {@link Locale} and {@link TemperatureUnit} can be specified; the {@link Locale} supplies
     * the decimal separator.
     *
     * @param locale   {@link Locale} used for formatting the String representation of a resulting measurement.
     * @param tempUnit Desired temperature unit in which the String should be formatted.
     */
    public String getFormatted(Locale locale, TemperatureUnit tempUnit) {

        // Only the decimal separator is taken from the locale. All other formatting happens in
        // native code.
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(locale);
        char decimalSeparator = formatSymbols.getDecimalSeparator();

        // Enum constants cross to native code as ordinals, so the declaration order of these enums
        // matters. quantity, auxInfo and measure must be non-null here, or ordinal() throws
        // NullPointerException.
        return getFormattedNative(
                decimalSeparator,
                tempUnit.ordinal(),
                quantity.ordinal(),
                auxInfo.ordinal(),
                measure.ordinal(),
                rawValue,
                timestamp,
                timestampMillis,
                precision,
                isDifference,
                isValueValid,
                isActive,
                rawQuantity,
                rawUnit,
                index,
                unitPrefix
        );
    }

    private native static String getFormattedNative(
            char decimalSeparator,
            int tempUnitOrdinal,
            int quantityOrdinal,
            int auxInfoOrdinal,
            int measureOrdinal,
            double rawValue,
            long timestamp,
            int timestampMillis,
            int precision,
            boolean isDifference,
            boolean isValueValid,
            boolean isActive,
            String rawQuantity,
            String rawUnit,
            @Nullable Integer index,
            @Nullable Integer unitPrefix
    );

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Channel channel = (Channel) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the doubleToLongBits hashing in hashCode.
        if (Double.compare(channel.rawValue, rawValue) != 0) {
            return false;
        }
        if (channel.timestamp != timestamp) {
            return false;
        }
        if (channel.timestampMillis != timestampMillis) {
            return false;
        }
        if (channel.precision != precision) {
            return false;
        }
        if (channel.isDifference != isDifference) {
            return false;
        }
        if (channel.isValueValid != isValueValid) {
            return false;
        }
        if (channel.isActive != isActive) {
            return false;
        }
        if (quantity != channel.quantity) {
            return false;
        }
        if (auxInfo != channel.auxInfo) {
            return false;
        }
        if (measure != channel.measure) {
            return false;
        }
        if (!Objects.equals(rawQuantity, channel.rawQuantity)) {
            return false;
        }
        if (!Objects.equals(rawUnit, channel.rawUnit)) {
            return false;
        }
        if (!Objects.equals(index, channel.index)) {
            return false;
        }
        return Objects.equals(unitPrefix, channel.unitPrefix);
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Covers the same fields as equals and tolerates nulls. Keep both methods in step when
        // adding a field.
        result = quantity != null ? quantity.hashCode() : 0;
        result = 31 * result + (auxInfo != null ? auxInfo.hashCode() : 0);
        result = 31 * result + (measure != null ? measure.hashCode() : 0);
        temp = Double.doubleToLongBits(rawValue);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (timestampMillis ^ (timestampMillis >>> 32));
        result = 31 * result + (precision ^ (precision >>> 32));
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
        // rawValue is printed under the label "value".
        return "Channel{" +
                "quantity=" + quantity +
                ", auxInfo=" + auxInfo +
                ", measure=" + measure +
                ", value=" + rawValue +
                ", timestamp=" + timestamp +
                ", timestampMillis=" + timestampMillis +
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
}
