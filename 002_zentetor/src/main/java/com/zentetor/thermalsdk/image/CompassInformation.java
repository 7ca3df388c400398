/*
 * Mutable device orientation made of heading degrees, pitch, roll and tilt, each held to its own
 * inclusive range. The public constructor and every setter throw IllegalArgumentException for a
 * value out of range. Equality and hashing use all four values exactly.
 */
package com.zentetor.thermalsdk.image;

import java.util.Objects;

/**
 * This class is used to encapsulate device orientation in the environment.
 */
public final class CompassInformation {

    /**
     * Allowed ranges: degrees [0, 359], pitch [-90, 90], roll [-180, 180], tilt [0, 360]. The
     * private no-argument constructor leaves all four at 0, which is inside every range.
     */
    private int degrees;
    private int pitch;
    private int roll;
    private int tilt;

    //Will only be used internally
    private CompassInformation() {}

    /**
     * All four checks run before any field is set, so a rejected call stores nothing. For example,
     * (360, 0, 0, 0) fails on degrees, while (0, 0, 0, 360) is accepted because tilt allows 360.
     */
    public CompassInformation(int degrees, int pitch, int roll, int tilt) {
        if (degrees < 0 || degrees > 359) {
            throw new IllegalArgumentException("Incorrect degrees parameter: " + degrees + " - it has to be in range of [0, 359]");
        }

        if (pitch < -90 || pitch > 90) {
            throw new IllegalArgumentException("Incorrect pitch parameter: " + pitch + " - it has to be in range of [-90, 90]");
        }

        if (roll < -180 || roll > 180) {
            throw new IllegalArgumentException("Incorrect roll parameter: " + roll + " - it has to be in range of [-180, 180]");
        }

        if (tilt < 0 || tilt > 360) {
            throw new IllegalArgumentException("Incorrect tilt parameter: " + tilt + " - it has to be in range of [0, 360]");
        }

        this.degrees = degrees;
        this.pitch = pitch;
        this.roll = roll;
        this.tilt = tilt;
    }

    public int getDegrees() {
        return degrees;
    }

    /**
     * These bounds repeat the constructor's checks, so a range change has to be made in both
     * places.
     */
    public void setDegrees(int degrees) {
        if (degrees < 0 || degrees > 359) {
            throw new IllegalArgumentException("Incorrect degrees parameter: " + degrees + " - it has to be in range of [0, 359]");
        }

        this.degrees = degrees;
    }

    public int getPitch() {
        return pitch;
    }

    public void setPitch(int pitch) {
        if (pitch < -90 || pitch > 90) {
            throw new IllegalArgumentException("Incorrect pitch parameter: " + pitch + " - it has to be in range of [-90, 90]");
        }

        this.pitch = pitch;
    }

    public int getRoll() {
        return roll;
    }

    public void setRoll(int roll) {
        if (roll < -180 || roll > 180) {
            throw new IllegalArgumentException("Incorrect roll parameter: " + roll + " - it has to be in range of [-180, 180]");
        }

        this.roll = roll;
    }

    public int getTilt() {
        return tilt;
    }

    /**
     * Tilt is the only value that accepts 360.
     */
    public void setTilt(int tilt) {
        if (tilt < 0 || tilt > 360) {
            throw new IllegalArgumentException("Incorrect tilt parameter: " + tilt + " - it has to be in range of [0, 360]");
        }

        this.tilt = tilt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CompassInformation that = (CompassInformation) o;
        return degrees == that.degrees &&
                pitch == that.pitch &&
                roll == that.roll &&
                tilt == that.tilt;
    }

    @Override
    public int hashCode() {
        return Objects.hash(degrees, pitch, roll, tilt);
    }

    @Override
    public String toString() {
        return "CompassInformation{" +
                "degrees=" + degrees +
                ", pitch=" + pitch +
                ", roll=" + roll +
                ", tilt=" + tilt +
                '}';
    }
}
