package com.zentetor.thermalsdk.image;

import java.util.Objects;

/**
 * Image metadata holding information about the camera, its lens and the filter applied to the image.
 */
public final class CameraInformation
{
    /**
     * Public final fields. References cannot change after construction, and all six fields form
     * the identity used by equals and hashCode.
     */
    public final String filter;
    public final String lens;
    public final String model;
    public final String serialNumber;
    public final ThermalValue rangeMin;
    public final ThermalValue rangeMax;

    /**
     *
     * @param filter Filter applied for smoothing
     * @param lens Camera lens
     * @param model Camera model
     * @param serialNumber Camera serial number
     * @param min Min temperature for which an value is trustworthy
     * @param max Max temperature for which an value is trustworthy
     */
    private CameraInformation(final String filter, final String lens, String model, String serialNumber, final ThermalValue min, final ThermalValue max)
    {
        this.filter = filter;
        this.lens = lens;
        this.model = model;
        this.serialNumber = serialNumber;
        rangeMin = min;
        rangeMax = max;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null ||   getClass() != o.getClass())
        {
            return false;
        }
        CameraInformation that = (CameraInformation) o;
        // Objects.equals tolerates null fields, and rangeMin and rangeMax are compared through
        // ThermalValue.equals. The field set matches hashCode.
        return Objects.equals(that.rangeMin, rangeMin)  &&
                Objects.equals(that.rangeMax, rangeMax) &&
                Objects.equals(filter, that.filter) &&
                Objects.equals(lens, that.lens) &&
                Objects.equals(model, that.model) &&
                Objects.equals(serialNumber, that.serialNumber);
    }

    @Override
    public int hashCode()
    {
        // Same six fields as equals, keeping equal objects on equal hashes.
        return Objects.hash(filter, lens, model, serialNumber, rangeMin, rangeMax);
    }

    @Override
    public String toString()
    {
        // Strings are quoted. A null field prints as 'null'.
        return "CameraInformation{" +
                "filter='" + filter + '\'' +
                ", lens='" + lens + '\'' +
                ", model='" + model + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", rangeMin=" + rangeMin +
                ", rangeMax=" + rangeMax +
                '}';
    }
}
