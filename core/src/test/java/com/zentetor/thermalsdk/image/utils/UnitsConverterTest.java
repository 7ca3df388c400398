/*
 * Checks unit conversion that passes through the SI unit: the source unit turns a value into its
 * SI form, the target unit turns it back out, and units can be looked up by name, with null for
 * names that match none.
 */
package com.zentetor.thermalsdk.image.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class UnitsConverterTest {

    @Test
    public void convertsThroughSiUnitsAndFindsUnitsByName() {
        UnitsConverter.TemperatureUnit celsius = UnitsConverter.TemperatureUnit.CELSIUS;
        UnitsConverter.TemperatureUnit fahrenheit = UnitsConverter.TemperatureUnit.FAHRENHEIGHT;
        // 26.85 °C becomes 300 K as its SI value, and 300 × 9/5 − 459.67 gives 80.33 in
        // FAHRENHEIGHT.
        assertEquals(80.33, fahrenheit.getValue(celsius.getSiValue(26.85)), 1e-9);
        assertEquals(3.28084, UnitsConverter.DistanceUnit.FEET.getValue(UnitsConverter.DistanceUnit.METERS.getSiValue(1)), 1e-4);
        assertEquals(2500, UnitsConverter.getSiValue(2.5, "km"), 1e-9);
        assertSame(UnitsConverter.TemperatureUnit.KELVIN, celsius.getUnitByName("k"));
    }

    @Test
    public void unknownUnitIsNotFoundAndLeavesValuesUnscaled() {
        assertNull(UnitsConverter.TemperatureUnit.KELVIN.getUnitByName("rankine"));
        assertNull(UnitsConverter.TemperatureUnit.KELVIN.getUnitByName(null));
        // A value given in K, the SI unit of temperature, comes back unchanged.
        assertEquals(7.0, UnitsConverter.getSiValue(7.0, "K"), 0);
    }
}
