/*
 * Holds one immutable temperature reading as a number, its unit and a state; unit conversion and
 * text formatting are done in native code.
 */
package com.zentetor.thermalsdk.image;

import java.util.Objects;

/**
 * The actual thermal value.
 */
@SuppressWarnings("WeakerAccess")
public class ThermalValue {

    public final double value;
    public final TemperatureUnit unit;
    public final ThermalValueState state;

    public ThermalValue(double value, TemperatureUnit unit) {
        // Readings built from Java always get the OK state, since the constructor taking a state
        // is private.
        this(value, unit, ThermalValueState.OK);
    }

    private ThermalValue(double value, TemperatureUnit unit, ThermalValueState state) {
        this.value = value;
        this.unit = unit;
        this.state = state;
    }

    public native ThermalValue asKelvin();

    public native ThermalValue asCelsius();

    public native ThermalValue asFahrenheit();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ThermalValue that = (ThermalValue) o;
        // Double.compare makes NaN equal itself and tells 0.0 from -0.0, matching how boxed
        // doubles hash in hashCode.
        return Double.compare(that.value, value) == 0 && unit == that.unit && state == that.state;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, unit, state);
    }

    @Override
    public String toString() {
        return formatValue();
    }

    private native String formatValue();
}
