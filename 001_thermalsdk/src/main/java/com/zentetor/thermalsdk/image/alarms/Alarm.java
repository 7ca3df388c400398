package com.zentetor.thermalsdk.image.alarms;

/**
 * Common base of HumidityAlarm and InsulationAlarm; both inherit the name, isoCoverage and
 * isoIndication accessors unchanged.
 */
abstract class Alarm {

    private boolean isoCoverage;
    private boolean isoIndication;
    private String name;

    /**
     * The true coverage is used when accounting for anisothermal objects,
     * that is, objects with a non-uniform temperature distribution, to calculate the
     * area covered by a particular alarm.
     */
    public boolean isIsoCoverage() {
        return isoCoverage;
    }

    public void setIsoCoverage(boolean isoCoverage) {
        this.isoCoverage = isoCoverage;
    }

    /**
     * It is used to give an additional graphical indication to the user
     * when objects (like moisture containing areas inside a wall) are covered by the alarms.
     */
    public boolean isIsoIndication() {
        return isoIndication;
    }

    public void setIsoIndication(boolean isoIndication) {
        this.isoIndication = isoIndication;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
