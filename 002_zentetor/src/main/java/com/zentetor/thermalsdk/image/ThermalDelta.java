package com.zentetor.thermalsdk.image;

import java.util.Objects;

/**
 * A value class to represent a temperature delta. Use this were ever you want the difference
 * between two temperatures instead the absolute value itself.
 *
 * Temperature deltas are temperature units still but they have no absolute value.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ThermalDelta {

    public final double value;

    public final TemperatureUnit unit;

    public final ThermalValueState state;

    public ThermalDelta (double value, TemperatureUnit unit) {
        // Public construction always gives the OK state; any other state can be set only through
        // the private constructor.
        this(value, unit, ThermalValueState.OK);
    }

    private ThermalDelta (double value, TemperatureUnit unit, ThermalValueState state) {
        this.value = value;
        this.unit = unit;
        this.state = state;
    }

    /**
     * Converts this thermal delta to Kelvin.
     *
     * @return same delta but in Kelvin unit.
     */
    public native ThermalDelta asKelvin();

    /**
     * Converts this thermal delta to Celsius.
     *
     * @return same delta but in Celsius unit.
     */
    public native ThermalDelta asCelsius();

    /**
     * Converts this thermal delta to Fahrenheit.
     *
     * @return same delta but in Fahrenheit unit.
     */
    public native ThermalDelta asFahrenheit();

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ThermalDelta that = (ThermalDelta) o;
        // state takes part, so deltas with the same value and unit but different states are not
        // equal. Double.compare makes NaN equal to NaN.
        return Double.compare(that.value, value) == 0 &&
                unit == that.unit &&
                state == that.state;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, unit, state);
    }

    @Override
    public String toString() {
        // The text is produced by native formatting rather than from the fields here.
        return formatValue();
    }
    private native String formatValue();
}
