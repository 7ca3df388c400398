package com.zentetor.thermalsdk.image.utils;

/**
 * Utility class that converts all units in to SI units.
 */
public class UnitsConverter {
    /**
     * Interface defining a generic unit.
     */
    public interface UnitInterface {
        /**
         * Returns the real string representation of the unit meeting the specification.
         *
         * @return String of this unit.
         */
        String getUnit();

        /**
         * Converts from SI value from specific unit to specific unit value.
         * Example, DistanceUnit.FEET would return valueInSi * 3.28084
         *
         * @param valueInSi the value in SI units
         */
        double getValue(double valueInSi);

        /**
         * Converts from specific value to SI value.
         * Example, DistanceUnit.FEET would return value / 3.28084
         *
         * @param value of this unit to be converted into SI units
         */
        double getSiValue(double value);

        /**
         * Returns the defined order in the enumeration
         *
         * @return int position in the implementing enum
         */
        int ordinal();

        /**
         * Interface method for getting a {@code UnitInterface} by the name of the unit.
         *
         * @param name of unit, example "km"
         * @return UnitInterface or null if no unit is associated with the provided name.
         */
        UnitInterface getUnitByName(String name);
    }

    /**
     * Enumeration defining distance units currently with meters factor and feet.
     */
    public enum DistanceUnit implements UnitInterface {
        /**
         * SI base unit, so it keeps the default identity conversions declared below.
         */
        METERS("m"),
        FEET("ft") {
            public double getValue(double valueInSi) {
                // Example: 2 m gives 2 * 3.28084 = 6.56168 ft. getSiValue divides by the same
                // factor, so the pair round-trips.
                return valueInSi * 3.28084;
            }

            public double getSiValue(double value) {
                return value / 3.28084;
            }
        },
        ;

        private final String mUnit;

        DistanceUnit(String unit) {
            this.mUnit = unit;
        }

        public String getUnit() {
            return mUnit;
        }

        // Default is no change.
        public double getValue(double valueInSi) {
            return valueInSi;
        }

        // Default is no change.
        public double getSiValue(double value) {
            return value;
        }

        /**
         * Searches every constant regardless of which constant it is called on, e.g.
         * METERS.getUnitByName("FT") returns FEET. A null or unknown name returns null.
         */
        public UnitInterface getUnitByName(String name) {
            for (DistanceUnit u : DistanceUnit.values()) {
                if (compareUnits(u.mUnit, name)) {
                    return u;
                }
            }
            return null;
        }
    }

    /**
     * Enumeration defining mass units currently in kg and pounds.
     */
    public enum MassUnit implements UnitInterface {
        KILOGRAMS("kg"),
        POUNDS("lbs") {
            public double getValue(double valueInSi) {
                // Example: 10 kg gives 22.0462 lbs. Only "lbs" matches by name, and "LBS" matches
                // too.
                return valueInSi * 2.20462;
            }

            public double getSiValue(double value) {
                return value / 2.20462;
            }
        },
        ;

        private final String mUnit;

        MassUnit(String unit) {
            this.mUnit = unit;
        }

        public String getUnit() {
            return mUnit;
        }

        // Default is no change.
        public double getValue(double valueInSi) {
            return valueInSi;
        }

        // Default is no change.
        public double getSiValue(double value) {
            return value;
        }

        public UnitInterface getUnitByName(String name) {
            for (MassUnit u : MassUnit.values()) {
                if (compareUnits(u.mUnit, name)) {
                    return u;
                }
            }
            return null;
        }
    }

    /**
     * Enumeration defining pressure units currently in {@code Pa} and {@code Bar}.
     */
    public enum PressureUnit implements UnitInterface {
        PASCAL("Pa"),
        BAR("Bar") {
            public double getValue(double valueInSi) {
                // Example: 250000 Pa gives 2.5 Bar. Dividing by 1e-5 multiplies by 100000, so 2.5
                // Bar gives 250000 Pa.
                return valueInSi * 1e-5;
            }

            public double getSiValue(double value) {
                return value / 1e-5;
            }
        },
        ;

        private final String mUnit;

        PressureUnit(String unit) {
            mUnit = unit;
        }

        public String getUnit() {
            return mUnit;
        }

        // Default is no change.
        public double getValue(double valueInSi) {
            return valueInSi;
        }

        // Default is no change.
        public double getSiValue(double value) {
            return value;
        }


        public UnitInterface getUnitByName(String name) {
            for (PressureUnit u : PressureUnit.values()) {
                if (compareUnits(u.mUnit, name)) {
                    return u;
                }
            }
            return null;
        }
    }

    /**
     * Enumeration defining humidity units currently in grams per {@code kg} and grains per pound ({@code GPP}).
     */
    public enum HumidityUnit implements UnitInterface {
        /**
         * Both humidity constants override the conversions. The SI value is a mass ratio, so 0.01
         * gives 10 g/kg.
         */
        GRAMS_PER_KILOGRAM("g/kg") {
            public double getValue(double valueInSi) {
                return valueInSi * 1000;
            }

            public double getSiValue(double value) {
                return value / 1000;
            }
        },
        GRAINS_PER_POUND("GPP") {
            public double getValue(double valueInSi) {
                // Example: 0.01 gives 70 GPP, since there are 7000 grains in a pound.
                return valueInSi * 7000;
            }

            public double getSiValue(double value) {
                return value / 7000;
            }
        },
        ;

        private final String mUnit;

        HumidityUnit(String unit) {
            mUnit = unit;
        }

        public String getUnit() {
            return mUnit;
        }

        // Default is no change.
        public double getValue(double valueInSi) {
            return valueInSi;
        }

        // Default is no change.
        public double getSiValue(double value) {
            return value;
        }

        public UnitInterface getUnitByName(String name) {
            for (HumidityUnit u : HumidityUnit.values()) {
                if (compareUnits(u.mUnit, name)) {
                    return u;
                }
            }
            return null;
        }
    }

    /**
     * Enumeration defining temperature units currently in {@code Kelvin},
     * {@code Celsius} and {@code Fahrenheit}.
     */
    public enum TemperatureUnit implements UnitInterface {
        KELVIN("K"),
        CELSIUS("C") {
            public double getValue(double valueInSi) {
                // Example: 300 K gives 26.85 C, and 26.85 C gives 300 K back.
                return valueInSi - 273.15;
            }

            public double getSiValue(double value) {
                return value + 273.15;
            }
        },
        FAHRENHEIGHT("F") {
            public double getValue(double valueInSi) {
                // Example: 300 K gives 540 - 459.67 = 80.33 F. The reverse gives (80.33 - 32) * 5
                // / 9 + 273.15 = 300 K.
                return valueInSi * 9 / 5 - 459.67;
            }

            public double getSiValue(double value) {
                return (value - 32) * 5 / 9 + 273.15;
            }
        },
        ;

        private final String mUnit;

        TemperatureUnit(String unit) {
            this.mUnit = unit;
        }

        public String getUnit() {
            return mUnit;
        }

        // Default is no change.
        public double getValue(double valueInSi) {
            // Used only by KELVIN, the SI unit. CELSIUS and FAHRENHEIGHT override it.
            return valueInSi;
        }

        // Default is no change.
        public double getSiValue(double value) {
            return value;
        }

        /**
         * Matching ignores case, so "k" also finds KELVIN.
         */
        public UnitInterface getUnitByName(String name) {
            for (TemperatureUnit u : TemperatureUnit.values()) {
                if (compareUnits(u.mUnit, name)) {
                    return u;
                }
            }
            return null;
        }
    }

    /**
     * Scales the given {@code value} by the metric prefix that starts {@code unitSymbol}
     * (T, G, M, k, p, n, \u00B5 or m). Symbols without one of these prefixes leave the value unchanged.
     *
     * @param value  value to be converted into SI-value
     * @param unitSymbol unit value the {@code value} is representing.
     * @return the SI-value
     */
    public static double getSiValue(double value, String unitSymbol) {
        // Only the first character is examined, and case matters: "M" scales by 1e6 and "m" by
        // 1e-3. For example, 2.5 with "km" gives 2500. A null symbol throws NullPointerException.
        if (unitSymbol.startsWith("T")) {
            value *= 1000000000000.0;
        } else if (unitSymbol.startsWith("G")) {
            value *= 1000000000.0;
        } else if (unitSymbol.startsWith("M")) {
            value *= 1000000;
        } else if (unitSymbol.startsWith("k")) {
            value = value * 1000;
        } else if (unitSymbol.startsWith("p")) {
            value /= 1000000000000.0;
        } else if (unitSymbol.startsWith("n")) {
            value /= 1000000000.0;
        } else if (unitSymbol.startsWith("\u00B5")) {
            value = value / 1000000;
        } else if (unitSymbol.startsWith("m")) {
            value /= 1000;
        }
        return value;
    }

    /**
     * Compares units string ignoring case, returns false if the first one is NULL.
     *
     * @param unit1
     * @param unit2
     * @return true if both units are equal ignoring case
     */
    private static boolean compareUnits(String unit1, String unit2) {
        if (unit1 == null) {
            return false;
        }

        // equalsIgnoreCase returns false for a null second argument, so lookups by a null name
        // return null instead of throwing.
        return unit1.equalsIgnoreCase(unit2);
    }
}
