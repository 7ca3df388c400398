/*
 * Holds the GPS metadata of an image as a mutable value object: coordinates, altitude with its
 * reference, precision, map datum, satellites and a timestamp. The full constructor and the two
 * reference setters accept only an empty string or one of two letters per hemisphere, and throw
 * IllegalArgumentException for anything else. The validity flag is worked out once, in the full
 * constructor, from the coordinates. equals, hashCode and toString all cover every field,
 * including that flag.
 */
package com.zentetor.thermalsdk.image;

import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * GPS information representation
 */
public final class GpsInformation {

    /**
     * Tells how the altitude value is to be read; the two-argument constructor picks SEA_LEVEL.
     */
    public enum AltitudeReference {
        SEA_LEVEL, BELOW_SEA_LEVEL
    }

    /**
     * Only the full constructor sets this, to true when both coordinates are nonzero. The setters
     * leave it unchanged, so a later setLatitude(0) still reports true.
     */
    private boolean isValid;
    private float dop;
    private float altitude;
    private AltitudeReference altitudeRef;
    private double latitude;
    private String latitudeRef;
    private double longitude;
    private String longitudeRef;
    @NotNull
    private String mapDatum;
    @NotNull
    private String satellites;
    private Date timeStamp;

    private GpsInformation() {
    }

    /**
     * Fills the rest with zero altitude and dop, empty references, datum and satellites,
     * SEA_LEVEL, and Date(0). Empty references pass the checks, so this path never throws. For
     * example, (59.3, 18.0) is valid, while (0.0, 18.0) is not.
     */
    public GpsInformation(double latitude, double longitude) {
        this(
                latitude,
                longitude,
                0,
                "",
                "",
                AltitudeReference.SEA_LEVEL,
                0,
                "",
                "",
                new Date(0));
    }

    /**
     * Coordinates and altitude are stored before the reference checks run. A throw still aborts
     * construction, so no half-built object escapes. A null reference string fails on isEmpty()
     * with a NullPointerException rather than the IllegalArgumentException.
     */
    public GpsInformation(double latitude, double longitude, float altitude, @NotNull String latitudeRef, @NotNull String longitudeRef, AltitudeReference altitudeRef, float dop, @NotNull String mapDatum, @NotNull String satellites, @NotNull Date timeStamp) throws IllegalArgumentException {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        // The match is exact and case-sensitive, so "n" or "North" is rejected; only "", "N" and
        // "S" pass.
        if ( ! (
                latitudeRef.isEmpty() ||
                "N".equals(latitudeRef) ||
                "S".equals(latitudeRef)
            )) {
            throw new IllegalArgumentException(
                "Provided LatitudeRef value is incorrect: " + latitudeRef + " - valid values are " +
                "'N' for the north latitude, and " +
                "'S' for the south latitude."
            );
        } else {
            this.latitudeRef = latitudeRef;
        }
        if ( ! (
                longitudeRef.isEmpty() ||
                "E".equals(longitudeRef) ||
                "W".equals(longitudeRef)
        )) {
            throw new IllegalArgumentException(
                    "Provided LongitudeRef value is incorrect: " + longitudeRef + " - valid values are " +
                    "'E' for the east longitude, and " +
                    "'W' for the west longitude."
            );

        } else {
            this.longitudeRef = longitudeRef;
        }
        this.altitudeRef = altitudeRef;
        this.dop = dop;
        this.mapDatum = mapDatum;
        this.satellites = satellites;
        this.timeStamp = timeStamp;

        // Both coordinates must be nonzero. A point exactly on either zero line, such as (0.0,
        // 25.0) or (48.0, 0.0), leaves isValid false. Negative coordinates count as valid.
        if (latitude != 0 && longitude != 0) {
            this.isValid = true;
        }
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * Widens the stored float to double. setDop takes a float, so a value set here keeps only
     * float precision.
     */
    public double getDop() {
        return dop;
    }

    public void setDop(float dop) {
        this.dop = dop;
    }

    /**
     * Same float-to-double widening as getDop; setAltitude takes a float.
     */
    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public AltitudeReference getAltitudeRef() {
        return altitudeRef;
    }

    public void setAltitudeRef(AltitudeReference altitudeRef) {
        this.altitudeRef = altitudeRef;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLatitudeRef() {
        return latitudeRef;
    }

    /**
     * Applies the constructor's rule. On rejection the previous value is kept, because the
     * assignment sits in the else branch.
     */
    public void setLatitudeRef(@NotNull String latitudeRef) throws IllegalArgumentException {
        if ( ! (
                latitudeRef.isEmpty() ||
                "N".equals(latitudeRef) ||
                "S".equals(latitudeRef)
        )) {
            throw new IllegalArgumentException(
                    "Provided LatitudeRef value is incorrect: " + latitudeRef + " - valid values are " +
                    "'N' for the north latitude, and " +
                    "'S' for the south latitude."
            );
        } else {
            this.latitudeRef = latitudeRef;
        }
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLongitudeRef() {
        return longitudeRef;
    }

    /**
     * Accepts only "", "E" or "W", matched exactly; a rejected value leaves the field as it was.
     */
    public void setLongitudeRef(@NotNull String longitudeRef) throws IllegalArgumentException {
        if ( ! (
                longitudeRef.isEmpty() ||
                "E".equals(longitudeRef) ||
                "W".equals(longitudeRef)
        )) {
            throw new IllegalArgumentException(
                    "Provided LongitudeRef value is incorrect: " + longitudeRef + " - valid values are " +
                    "'E' for the east longitude, and " +
                    "'W' for the west longitude."
            );

        } else {
            this.longitudeRef = longitudeRef;
        }
    }

    public String getMapDatum() {
        return mapDatum;
    }

    public void setMapDatum(@NotNull String mapDatum) {
        this.mapDatum = mapDatum;
    }

    public String getSatellites() {
        return satellites;
    }

    public void setSatellites(@NotNull String satellites) {
        this.satellites = satellites;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Method checks for the equality of the two objects.
     *
     * @param o object to compare
     * @return true if equal false if not equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final GpsInformation that = (GpsInformation) o;

        // Float.compare and Double.compare treat NaN as equal to itself and tell 0.0 from -0.0,
        // which plain == would not. This keeps equals consistent with hashCode, which hashes the
        // boxed values.
        return isValid == that.isValid &&
                Float.compare(that.dop, dop) == 0 &&
                Float.compare(that.altitude, altitude) == 0 &&
                altitudeRef == that.altitudeRef &&
                Double.compare(that.latitude, latitude) == 0 &&
                Double.compare(that.longitude, longitude) == 0 &&
                Objects.equals(timeStamp, that.timeStamp) &&
                Objects.equals(latitudeRef, that.latitudeRef) &&
                Objects.equals(longitudeRef, that.longitudeRef) &&
                Objects.equals(mapDatum, that.mapDatum) &&
                Objects.equals(satellites, that.satellites);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal objects give equal hashes.
        return Objects.hash(isValid, dop, altitude, altitudeRef, latitude, latitudeRef, longitude, longitudeRef, mapDatum, satellites, timeStamp);
    }

    @Override
    public String toString() {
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
