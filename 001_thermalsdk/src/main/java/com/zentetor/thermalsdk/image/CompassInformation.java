/*
 * Immutable value of four integer compass readings: degrees, pitch, roll and tilt. The private
 * constructor keeps other Java classes from creating instances, and equals, hashCode and toString
 * each use all four fields.
 */
package com.zentetor.thermalsdk.image;

import java.util.Objects;

public class CompassInformation
{

    public final int degrees;
    public final int pitch;
    public final int roll;
    public final int tilt;

    private CompassInformation(int degrees, int pitch, int roll, int tilt)
    {
        this.degrees = degrees;
        this.pitch = pitch;
        this.roll = roll;
        this.tilt = tilt;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        CompassInformation that = (CompassInformation) o;
        // Exact int comparison, so readings of 90 and 91 degrees differ even when all else
        // matches, and the getClass check excludes subclasses.
        return degrees == that.degrees &&
                pitch == that.pitch &&
                roll == that.roll &&
                tilt == that.tilt;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(degrees, pitch, roll, tilt);
    }

    @Override
    public String toString()
    {
        return "CompassInformation{" +
                "degrees=" + degrees +
                ", pitch=" + pitch +
                ", roll=" + roll +
                ", tilt=" + tilt +
                '}';
    }
}
