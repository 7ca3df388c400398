/*
 * Lists the physical quantities a channel can report and maps them to unit symbols.
 * Channel.getFormatted passes quantity.ordinal() to native code, so the position of each constant
 * is part of that contract: INVALID is 0, CURRENT is 1 and so on. Inserting, removing or
 * reordering constants shifts every later ordinal.
 */
package com.zentetor.thermalsdk.meterlink.model;

public enum SensorQuantity {
    INVALID,
    CURRENT,
    VOLTAGE,
    RESISTANCE,
    REACTANCE,
    IMPEDANCE,
    CONDUCTANCE,
    CAPACITANCE,
    INDUCTANCE,
    EL_FIELD,
    MAG_FIELD,
    MAG_FLUX,
    CHARGE,
    TEMPERATURE,
    FREE_SLOT,
    TIME,
    FREQUENCY,
    MASS,
    FORCE,
    PRESSURE,
    MOMENTUM,
    TORQUE,
    SPEED,
    ACCELERATION,
    ENERGY,
    POWER,
    ENTHALPY,
    REL_HUMIDITY,
    ABS_HUMIDITY,
    REL_MOISTURE,
    DISTANCE,
    ANGLE,
    RADIOACTIVITY,
    RAD_EXPOSURE,
    RAD_ABS_DOSE,
    RAD_EQ_DOSE,
    MASS_MASS_FRAC,
    MASS_VOL_FRAC,
    VOL_VOL_FRAC,
    RAD_FLUX,
    LUM_FLUX,
    LUM_INTENSITY,
    ILLUMINANCE,
    POWER_FACTOR,
    NONE,
    NO_IMPL,
    ADMITTANCE,
    RPM,
    DUTY_CYCLE,
    TEST_VOLT,
    POLAR_INDEX,
    DAR,
    EBOND_TEST_VOLT,
    EBOND_TEST,
    MA20,
    PHASE,
    HARMONIC_LEV,
    HARMONIC_THD,
    CREST,
    QUALITY_FACT,
    DISSIPATION,
    ESR,
    AC_TESTER_LOAD,
    AC_TESTER_UNLOAD_VOLT,
    AC_TESTER_LOAD_VOLT,
    AC_TESTER_DROP,
    RECEPTACLE_TEST,
    AFCI,
    GFCI,
    GFCI_TRIP_CURR,
    GFCI_TRIP_TIME,
    EDP_TRIP_CURR,
    NEUTRAL_GROUND,
    HOT_IMP,
    NEUTRAL_IMP,
    GROUND_IMP,
    SHORT_CIRC_CURRENT,
    EMISSIVITY,
    RES_MOISTURE,
    GROUP,
    CAP_MOISTURE,
    SOIL_MOISTURE,
    AREA,
    VOLUME,
    EMF_FREQ,
    EMF_STRENGTH,
    WEIGHT,
    IRRADIANCE,
    COMPBEARING,
    PITCH,
    LATITUDE,
    LONGITUDE,
    ALTITUDE,
    /**
     * This is the last declared constant; a quantity added after it gets a new ordinal without
     * moving any existing one.
     */
    LAST;

    /**
     * Returns an SI-style symbol for the quantity, and several quantities share one, such as Ohm
     * for resistance, reactance and impedance, and % for relative humidity, relative moisture and
     * power factor.
     */
    private String getUnit() {
        switch (this) {
            // INVALID, FREE_SLOT and LAST return marker text rather than a unit symbol.
            case INVALID:
                return "INVALID";
            case CURRENT:
                return "A";
            case VOLTAGE:
                return "V";
            case RESISTANCE:
                return "Ohm";
            case REACTANCE:
                return "Ohm";
            case IMPEDANCE:
                return "Ohm";
            case CONDUCTANCE:
                return "S";
            case CAPACITANCE:
                return "F";
            case INDUCTANCE:
                return "H";
            case EL_FIELD:
                return "V/m";
            case MAG_FIELD:
                return "T";
            case MAG_FLUX:
                return "Wb";
            case CHARGE:
                return "C";
            // Temperature is given in K, matching the Kelvin default that Channel uses in getValue
            // and getFormatted.
            case TEMPERATURE:
                return "K";
            case FREE_SLOT:
                return "FREESLOT";
            case TIME:
                return "s";
            case FREQUENCY:
                return "Hz";
            case MASS:
                return "kg";
            case FORCE:
                return "N";
            case PRESSURE:
                return "Pa";
            case MOMENTUM:
                // Compound units use a space for multiplication and ^ for powers, as in "kg m/s"
                // and "m/s^2".
                return "kg m/s";
            case TORQUE:
                return "N m";
            case SPEED:
                return "m/s";
            case ACCELERATION:
                return "m/s^2";
            case ENERGY:
                return "J";
            case POWER:
                return "W";
            case ENTHALPY:
                return "J/kg";
            case REL_HUMIDITY:
                return "%";
            case ABS_HUMIDITY:
                return "g/m^3";
            case REL_MOISTURE:
                return "%";
            case DISTANCE:
                return "m";
            case ANGLE:
                return "deg";
            case RADIOACTIVITY:
                return "Bq";
            case RAD_EXPOSURE:
                return "R";
            case RAD_ABS_DOSE:
                return "Gy";
            case RAD_EQ_DOSE:
                return "Sv";
            case MASS_MASS_FRAC:
                return "kg/kg";
            case MASS_VOL_FRAC:
                return "kg/V";
            case VOL_VOL_FRAC:
                return "V/V";
            case RAD_FLUX:
                return "W m^2";
            case LUM_FLUX:
                return "lm";
            case LUM_INTENSITY:
                return "lm";
            case ILLUMINANCE:
                return "lx";
            case POWER_FACTOR:
                return "%";
            case LAST:
                return "LAST";
        }

        // Constants without a case, for example RPM, AREA or NONE, fall through the switch and
        // return their own name, so RPM yields "RPM".
        return name();
    }
}
