/*
 * Immutable snapshot of GPS metadata: latitude and longitude with their reference strings,
 * altitude with a numeric reference, dilution of precision, map datum, satellites, a timestamp and
 * a validity flag. All eleven fields are public final and set once by the private constructor, and
 * equals, hashCode and toString each cover every field.
 */
package com.zentetor.thermalsdk.image;

import java.util.Objects;

public class GpsInformation
{
    public final boolean isValid;
    public final double dop;
    public final double altitude;
    public final long altitudeRef;
    public final double latitude;
    public final String latitudeRef;
    public final double longitude;
    public final String longitudeRef;
    public final String mapDatum;
    public final String satellites;
    public final long timeStamp;


    /**
     * Parameter order differs from field order, starting with latitude, longitude and altitude and
     * ending with isValid, so callers must match this signature rather than the field list.
     */
    private GpsInformation(double latitude,
                           double longitude,
                           double altitude,
                           String latitudeRef,
                           String longitudeRef,
                           long altitudeRef,
                           double dop,
                           String mapDatum,
                           String satellites,
                           long timeStamp,
                           boolean isValid)
    {

        this.latitude     = latitude;
        this.longitude    = longitude;
        this.altitude     = altitude;
        this.latitudeRef  = latitudeRef;
        this.longitudeRef = longitudeRef;
        this.altitudeRef  = altitudeRef;
        this.dop          = dop;
        this.mapDatum     = mapDatum;
        this.satellites   = satellites;
        this.timeStamp    = timeStamp;
        this.isValid      = isValid;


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
        GpsInformation that = (GpsInformation) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, so a latitude of
        // NaN in both objects matches. String fields go through Objects.equals, so two null map
        // datums also match.
        return isValid == that.isValid &&
                Double.compare(that.dop, dop) == 0 &&
                Double.compare(that.altitude, altitude) == 0 &&
                altitudeRef == that.altitudeRef &&
                Double.compare(that.latitude, latitude) == 0 &&
                Double.compare(that.longitude, longitude) == 0 &&
                timeStamp == that.timeStamp &&
                Objects.equals(latitudeRef, that.latitudeRef) &&
                Objects.equals(longitudeRef, that.longitudeRef) &&
                Objects.equals(mapDatum, that.mapDatum) &&
                Objects.equals(satellites, that.satellites);
    }

    @Override
    public int hashCode()
    {
        // Objects.hash boxes the doubles and uses Double.hashCode, which agrees with
        // Double.compare, so equal objects always get equal hashes.
        return Objects.hash(isValid, dop, altitude, altitudeRef, latitude, latitudeRef, longitude, longitudeRef, mapDatum, satellites, timeStamp);
    }

    @Override
    public String toString()
    {
        // String fields are quoted, and a null one prints as 'null'.
        return "GpsInformation{" +
                "isValid=" + isValid +
                ", dop=" + dop +
                ", altitude=" + altitude +
                ", altitudeRef=" + altitudeRef +
                ", latitude=" + latitude +
                ", latitudeRef='" + latitudeRef + '\'' +
                ", longitude=" + longitude +
                ", longitudeRef='" + longitudeRef + '\'' +
                ", mapDatum='" + mapDatum + '\'' +
                ", satellites='" + satellites + '\'' +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
