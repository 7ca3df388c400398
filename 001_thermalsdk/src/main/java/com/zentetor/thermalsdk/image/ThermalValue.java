package com.zentetor.thermalsdk.image;

import java.util.Objects;

/**
 * Represents a temperature with a value and a unit of measurement. Possible units of measurements are:
 * {@link TemperatureUnit#CELSIUS}, {@link TemperatureUnit#FAHRENHEIT} and {@link TemperatureUnit#KELVIN}.
 */
public class ThermalValue {

    /**
     * The temperature value, expressed in {@link ThermalValue#unit}.
     */
    public final double value;

    /**
     * Unit in which value is expressed. It is compared by identity in equals.
     */
    public final TemperatureUnit unit;

    /**
     * Provides information on the status of the temperature value.
     */
    public final ThermalValueState state;

    /**
     * Creates a {@link ThermalValue} with the OK state.
     * @param value the temperature value, expressed in {@code units}.
     * @param units the unit of measurement.
     */
    public ThermalValue(double value, TemperatureUnit units) {
        // Public construction always yields the OK state. Other states only come through the
        // private constructor.
        this(value, units, ThermalValueState.OK);
    }

    /**
     * Creates a {@link ThermalValue} with a specific state.
     * @param value the temperature value, expressed in {@code units}.
     * @param units the unit of measurement.
     * @param state describes whether the given {@code value} was measured successfully or not.
     */
    private ThermalValue(double value, TemperatureUnit units, ThermalValueState state) {
        this.value = value;
        this.unit = units;
        this.state = state;
    }

    /**
     * Converts the temperature represented by this {@link ThermalValue} into Kelvin.
     * @return a {@link ThermalValue} with value expressed in Kelvin.
     */
    public native ThermalValue asKelvin();

    /**
     * Converts the temperature represented by this {@link ThermalValue} into Celsius.
     * @return a {@link ThermalValue} with value expressed in Celsius.
     */
    public native ThermalValue asCelsius();

    /**
     * Converts the temperature represented by this {@link ThermalValue} into Fahrenheit.
     * @return a {@link ThermalValue} with value expressed in Fahrenheit.
     */
    public native ThermalValue asFahrenheit();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a subclass instance is never equal to a ThermalValue.
        if (o == null || getClass() != o.getClass()) return false;
        ThermalValue that = (ThermalValue) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. No unit
        // conversion happens here, so 0 °C and 273.15 K are not equal.
        return Double.compare(that.value, value) == 0 &&
                unit == that.unit &&
                state == that.state;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes value, so Double.hashCode agrees with the Double.compare rule used in
        // equals.
        return Objects.hash(value, unit, state);
    }

    @Override
    public String toString() {
        return "ThermalValue{" +
                "value=" + value +
                ", unit=" + unit +
                ", state=" + state +
                '}';
    }
}
