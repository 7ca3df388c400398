package com.zentetor.thermalsdk.image;

import java.util.Objects;

/**
 * This class is used to supply information available about a camera device.
 */
public final class CameraInformation {

    /**
     * Descriptive string for filter type used on or in camera
     */
    public final String filter;

    /**
     * Descriptive string for the lens-setup this camera is using.
     */
    public final String lens;

    /**
     * Camera MODEL string
     */
    public final String model;

    /**
     * Camera SERIALNUMBER string that allows for unique identification of a camera
     */
    public final String serialNumber;

    /**
     * Min calibration range for camera
     */
    public final ThermalValue rangeMin;

    /**
     * Max calibration range for camera
     */
    public final ThermalValue rangeMax;

    /**
     * Camera version
     */
    public final String programVersion;

    /* Flir One specific stuff */

    /**
     * Calib configuration string, used together with serialNumber and articleNumber to determine flir one type
     */
    public final String articleNumber;
    /**
     * Descriptive string with camera-specific details, such as orientation of imager
     */
    public final String calibrationTitle;
    /**
     * Lens serial number
     */
    public final String lensSerialNumber;
    /**
     * Product family / version number
     */
    public final String arcVersion;
    /**
     * Date of camera calibration
     */
    public final String arcDate;
    /**
     * Definition and signature of supported features
     */
    public final String arcSignature;
    /**
     * 'Hardware origin':
     * '00' ... factory default (e.g. 'Lepton Basic', 'Lepton Advanced'), or Flir USB
     * other ... customization in SW/HW
     */
    public final String countryCode;

    /**
     * A flir-one specific int, that ties serial number and article number together
     */
    public final int horizontalFoV;

    /**
     * A flir-one specific float, that ties serial number and article number together
     */
    public final float focalLength;

    /**
     * horizontalFoV and focalLength arrive boxed and are unboxed here, so both must be non-null or
     * a NullPointerException is thrown.
     */
    private CameraInformation(String filter, String lens, String model, String serialNumber, ThermalValue rangeMin, ThermalValue rangeMax, String programVersion, String articleNumber, String calibrationTitle, String lensSerialNumber, String arcVersion, String arcDate, String arcSignature, String countryCode, Integer horizontalFoV, Float focalLength) {
        this.filter = filter;
        this.lens = lens;
        this.model = model;
        this.serialNumber = serialNumber;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
        this.programVersion = programVersion;
        this.articleNumber = articleNumber;
        this.calibrationTitle = calibrationTitle;
        this.lensSerialNumber = lensSerialNumber;
        this.arcVersion = arcVersion;
        this.arcDate = arcDate;
        this.arcSignature = arcSignature;
        this.countryCode = countryCode;
        this.horizontalFoV = horizontalFoV;
        this.focalLength = focalLength;
    }

    /**
     * Uses only serialNumber and articleNumber; every other field has no effect on the result.
     */
    public FlirOneType determineF1Type() {
        return nativeDetermineF1Type(serialNumber, articleNumber);
    }

    private native static FlirOneType nativeDetermineF1Type(String serialNumber, String articleNumber);

    /**
     * focalLength uses Float.compare, so two NaN values are equal and 0.0 differs from -0.0; all
     * other fields must match exactly, and null fields are equal only to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CameraInformation that = (CameraInformation) o;
        return horizontalFoV == that.horizontalFoV &&
                Float.compare(that.focalLength, focalLength) == 0 &&
                Objects.equals(filter, that.filter) &&
                Objects.equals(lens, that.lens) &&
                Objects.equals(model, that.model) &&
                Objects.equals(serialNumber, that.serialNumber) &&
                Objects.equals(rangeMin, that.rangeMin) &&
                Objects.equals(rangeMax, that.rangeMax) &&
                Objects.equals(programVersion, that.programVersion) &&
                Objects.equals(articleNumber, that.articleNumber) &&
                Objects.equals(calibrationTitle, that.calibrationTitle) &&
                Objects.equals(lensSerialNumber, that.lensSerialNumber) &&
                Objects.equals(arcVersion, that.arcVersion) &&
                Objects.equals(arcDate, that.arcDate) &&
                Objects.equals(arcSignature, that.arcSignature) &&
                Objects.equals(countryCode, that.countryCode);
    }

    /**
     * Covers the same sixteen fields as equals, which keeps equal objects hashing alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(filter, lens, model, serialNumber, rangeMin, rangeMax, programVersion, articleNumber, calibrationTitle, lensSerialNumber, arcVersion, arcDate, arcSignature, countryCode, horizontalFoV, focalLength);
    }

    /**
     * Calls the native type lookup through determineF1Type, so printing needs the native library,
     * and the result must be non-null for name() to work.
     */
    @Override
    public String toString() {
        return "CameraInformation{" +
                "filter='" + filter + '\'' +
                ", lens='" + lens + '\'' +
                ", model='" + model + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", rangeMin=" + rangeMin +
                ", rangeMax=" + rangeMax +
                ", programVersion='" + programVersion + '\'' +
                ", articleNumber='" + articleNumber + '\'' +
                ", calibrationTitle='" + calibrationTitle + '\'' +
                ", lensSerialNumber='" + lensSerialNumber + '\'' +
                ", arcVersion='" + arcVersion + '\'' +
                ", arcDate='" + arcDate + '\'' +
                ", arcSignature='" + arcSignature + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", determinedF1Type='" + determineF1Type().name() + '\'' +
                ", horizontalFoV=" + horizontalFoV +
                ", focalLength=" + focalLength +
                '}';
    }
}
