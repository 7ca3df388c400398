package com.zentetor.thermalsdk.image.utils;

import com.zentetor.thermalsdk.image.TemperatureUnit;

/**
 * Thermal calculations.
 * 
 */
class ThermalCalculator {

	/**
	 * Returns the value for Signal R, B or F
	 * 
	 * @param signal Signal R, B or F
	 * @return the calculated temperature value
	 */
	public static double getValueFromSignal(int signal) {
		// The class is package-private, so these public static methods are reachable only from
		// within this package.
		return 0.0D;
	}
	
	/**
	 * This method calculates the emissivity out of the given measured temperature and the actual one.
	 * 
	 * @param tempUnit
	 *            the temperature unit of the measured values
	 * @param measured
	 *            measured temperature that represents the target
	 * @param adjusted
	 *            temperature to adjust for (actual temperature)
	 * @return emissivity
	 */
	public static double getEmissivityFromValue(TemperatureUnit tempUnit, double measured, double adjusted)  {
		// TemperatureUnit here is the type imported from com.zentetor.thermalsdk.image, not
		// UnitsConverter.TemperatureUnit.
		return 0.0D;
	}

	/**
	 * Relates the emissivity to the temperature at a given position.
	 * 
	 * @param tempUnit
	 *            the temperature unit of the given temperature
	 * @param emissivity
	 *            The emissivity of the object
	 * @param tempAtSpot
	 *            The temperature measured at the given position
	 * @return the actual temperature at the spot
	 */
	public static double getValueFromEmissivity(TemperatureUnit tempUnit,  double emissivity, double tempAtSpot) {
		return 0.0D;
	}

	/**
	 * Calculates the emissivity of an object with the given reflection corrected measured temperature and the a known temperature of an actual emissivity.
	 * 
	 * @param tempUnit
	 *            the temperature unit of the temperature values
	 * @param correctedTemperature
	 *            the measured temperature with reflection corrected, but emissivity uncorrected measured value that represents the target
	 * @param temperatureAtSpot
	 *            the temperature of an object with a known emissivity
	 * @param emissivityAtSpot
	 *            the known emissivity of that object
	 * @param ambientTemperature
	 *            the temperature of the objects impact to the measurement, i.e. surroundings
	 * @return the emissivity
	 */
	public double calculateEmissivity(TemperatureUnit tempUnit , double correctedTemperature, double temperatureAtSpot, double emissivityAtSpot, double ambientTemperature) {
		// Unlike the other methods this is an instance method, so a ThermalCalculator object is
		// needed to call it.
		return 0.0D;
	}
}
