package com.zentetor.thermalsdk.image.utils;

/**
 * Class to convert the values between different units.
 * 
 */
public class UnitsConverter {

	/**
	 * Distance units.
	 * 
	 */
	public enum DistanceUnit implements UnitInterface {

		/**
		 * meters
		 */
		METERS("m"),
		/**
		 * feet
		 */
		FEET("ft") {
			@Override
			public double getValue(final double siValue) {
				// 1 m gives 3.28084 ft. getSiValue divides by the same factor, so converting there
				// and back returns the value up to floating-point rounding.
				return siValue * 3.28084D;
			}

			@Override
			public double getSiValue(final double value) {
				return value / 3.28084D;
			}
		};

		/**
		 * The interface declares ordinal(), which each enum inherits from Enum. Reordering
		 * constants therefore changes the value it returns.
		 */
		private final String mUnit;

		private DistanceUnit(final String unit) {
			mUnit = unit;
		}

		@Override
		public String getUnit() {
			return mUnit;
		}

		@Override
		public double getValue(final double siValue) {
			// Identity conversion, used by the constant declared without a body (METERS), which is
			// the SI unit of this enum.
			return siValue;
		}

		@Override
		public double getSiValue(final double value) {
			return value;
		}

		@Override
		public UnitInterface getUnitByName(final String name) {
			// Searches all constants, so the result does not depend on which constant it is called
			// on. Matching ignores case, and an unknown name returns null.
			for (DistanceUnit u : DistanceUnit.values()) {
				if (compareUnits(u.mUnit, name)) {
					return u;
				}
			}
			return null;
		}
	}
	
	/**
	 * 
	 * Mass units.
	 * 
	 */
	public enum MassUnit implements UnitInterface {

		/**
		 * kilograms
		 */
		KILOGRAMS("kg"),
		/**
		 * pounds
		 */
		POUNDS("lbs") {
			@Override
			public double getValue(final double siValue) {
				// 1 kg gives 2.20462 lbs, and getSiValue divides by the same factor.
				return siValue * 2.20462D;
			}

			@Override
			public double getSiValue(final double value) {
				return value / 2.20462D;
			}
		};

		private final String mUnit;

		private MassUnit(final String unit) {
			mUnit = unit;
		}

		@Override
		public String getUnit() {
			return mUnit;
		}

		@Override
		public double getValue(final double siValue) {
			return siValue;
		}

		@Override
		public double getSiValue(final double value) {
			return value;
		}

		@Override
		public UnitInterface getUnitByName(final String name) {
			for (MassUnit u : MassUnit.values()) {
				if (compareUnits(u.mUnit, name)) {
					return u;
				}
			}
			return null;
		}
	}

	/**
	 * 
	 * Pressure units.
	 * 
	 */
	public enum PressureUnit implements UnitInterface {
		/**
		 * Pascal
		 */
		PASCAL("Pa"),
		/**
		 * bar
		 */
		BAR("Bar") {
			@Override
			public double getValue(final double siValue) {
				// 100000 Pa gives 1 Bar.
				return siValue * 1.0e-5D;
			}

			@Override
			public double getSiValue(final double value) {
				return value / 1.0e-5D;
			}
		};

		private final String mUnit;

		private PressureUnit(final String unit) {
			mUnit = unit;
		}

		@Override
		public String getUnit() {
			return mUnit;
		}

		@Override
		public double getValue(final double siValue) {
			return siValue;
		}

		@Override
		public double getSiValue(final double value) {
			return value;
		}

		@Override
		public UnitInterface getUnitByName(final String name) {
			for (PressureUnit u : PressureUnit.values()) {
				if (compareUnits(u.mUnit, name)) {
					return u;
				}
			}
			return null;
		}
	}

	/**
	 * 
	 * Humidity units.
	 * 
	 */
	public enum HumidityUnit implements UnitInterface {
		/**
		 * grams per kilogram
		 */
		GRAMS_PER_KILOGRAM("g/kg") {
			@Override
			public double getValue(final double siValue) {
				// An SI value of 0.01 gives 10 g/kg here and 70 GPP in the constant below.
				return siValue * 1000.0D;
			}

			@Override
			public double getSiValue(final double value) {
				return value / 1000.0D;
			}
		},
		/**
		 * grains per pound
		 */
		GRAINS_PER_POUND("GPP") {
			@Override
			public double getValue(final double siValue) {
				return siValue * 7000.0D;
			}

			@Override
			public double getSiValue(final double value) {
				return value / 7000.0D;
			}
		};

		private final String mUnit;

		private HumidityUnit(final String unit) {
			mUnit = unit;
		}

		@Override
		public String getUnit() {
			return mUnit;
		}

		@Override
		public double getValue(final double siValue) {
			return siValue;
		}

		@Override
		public double getSiValue(final double value) {
			return value;
		}

		@Override
		public UnitInterface getUnitByName(final String name) {
			for (HumidityUnit u : HumidityUnit.values()) {
				if (compareUnits(u.mUnit, name)) {
					return u;
				}
			}
			return null;
		}
	}

	/**
	 * Temperature units.
	 * 
	 */
	public enum TemperatureUnit implements UnitInterface {
		/**
		 * kelvins
		 */
		KELVIN("K"),
		/**
		 * Grad Celsius
		 */
		CELSIUS("C") {
			@Override
			public double getValue(final double siValue) {
				// 300 K gives 26.85 C, and getSiValue adds the same offset back.
				return siValue - 273.15D;
			}

			@Override
			public double getSiValue(final double value) {
				return value + 273.15D;
			}
		},
		/**
		 * Grad Fahrenheit
		 */
		FAHRENHEIGHT("F") {
			@Override
			public double getValue(final double siValue) {
				// Converts from kelvins directly: 273.15 K gives 491.67 - 459.67 = 32 F.
				return siValue * 9D / 5D - 459.67D;
			}

			@Override
			public double getSiValue(final double value) {
				// 212 F gives 180 * 5 / 9 + 273.15 = 373.15 K.
				return (value - 32D) * 5D / 9D + 273.15D;
			}
		};

		private final String mUnit;

		private TemperatureUnit(final String unit) {
			mUnit = unit;
		}

		@Override
		public String getUnit() {
			return mUnit;
		}

		@Override
		public double getValue(final double siValue) {
			return siValue;
		}

		@Override
		public double getSiValue(final double value) {
			return value;
		}

		@Override
		public UnitInterface getUnitByName(final String name) {
			for (TemperatureUnit u : TemperatureUnit.values()) {
				if (compareUnits(u.mUnit, name)) {
					return u;
				}
			}
			return null;
		}
	}

	/**
	 * The interface specifies the basic functions every units must support. It's expected that all values can be mapped to a SI-unit-system, which has its base units stored in kg, m, K, Pa...
	 * 
	 */
	public interface UnitInterface {

		/**
		 * Returns the unit name.
		 * 
		 * @return the name of the unit.
		 */
		String getUnit();

		/**
		 * Converts value (native SI value) to the given unit
		 * 
		 * @param value
		 *            the original SI value
		 * @return value in the corresponding unit
		 */
		double getValue(double value);

		/**
		 * Converts value (given unit to the corresponding SI value)
		 * 
		 * @param value
		 *            the value to convert
		 * @return SI value
		 */
		double getSiValue(double value);

		/**
		 * Returns the enum value
		 * 
		 * @return the enumeration value
		 */
		int ordinal();

		/**
		 * Returns the unit related to the given name
		 * 
		 * @param name
		 *            the name fo the required unit
		 * @return unit for the given name
		 */
		UnitInterface getUnitByName(String name);
	}
	
	/**
	 * This method transforms a given value that is related to the given unit in
	 * the corresponding SI-Unit value: - add prefixes as needed
	 * 
	 * @param value
	 *            the value to convert
	 * @param unit
	 *            the value related to the given unit value
	 * @return the SI value.
	 */
	public static double getSiValue(double value, final String unit) {
		// Scales by the first character only, checked in this order and case-sensitively, so "M"
		// is mega and "m" is milli. For example, 2 with "kPa" gives 2000, and 5 with "mV" gives
		// 0.005. The rest of the string is not checked, and a null unit throws
		// NullPointerException.
		if (unit.startsWith("T")) {
			value *= 1e12D;
		} else if (unit.startsWith("G")) {
			value *= 1e9D;
		} else if (unit.startsWith("M")) {
			value *= 1e6D;
		} else if (unit.startsWith("k")) {
			value *= 1e3D;
		} else if (unit.startsWith("p")) {
			value /= 1e12D;
		} else if (unit.startsWith("n")) {
			value /= 1e9D;
		} else if (unit.startsWith("\u00b5")) {
			value /= 1e6D;
		} else if (unit.startsWith("m")) {
			value /= 1e3D;
		}
		return value;
	}

	private static boolean compareUnits(final String unit1, final String unit2) {
		// A null stored unit never matches, and equalsIgnoreCase returns false for a null name, so
		// neither case throws.
		return unit1 != null && unit1.equalsIgnoreCase(unit2);
	}

}
