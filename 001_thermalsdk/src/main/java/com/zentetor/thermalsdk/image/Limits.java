/*
 * Holds static min/max limits for image parameters such as distance, emissivity, relative
 * humidity, transmission and several temperatures, each read through its own static getter. Each
 * getter hands out the stored Range object itself, so a caller's setMinimum or setMaximum changes
 * the limit that every later caller sees. Range is a non-static inner class, so constructing one
 * needs an enclosing Limits instance. Range equality and hashing use only its two bounds.
 */
package com.zentetor.thermalsdk.image;

import java.util.Objects;

class Limits {
    /**
     * Atmospheric temperature range min/max.
     */
    private static Range<Double> mAtmosphericTemperature;

    /**
     * Distance range min/max.
     */
    private static Range<Double> mDistance;

    /**
     * Emissivity range min/max.
     */
    private static Range<Double> mEmissivity;

    /**
     * External optics temperature range min/max.
     */
    private static Range<Double> mExternalOpticsTemperature;

    /**
     * External optics transmission range min/max.
     */
    private static Range<Double> mExternalOpticsTransmission;

    /**
     * Reference temperature range min/max.
     */
    private static Range<Double> mReferenceTemperature;

    /**
     * Reflected temperature range min/max.
     */
    private static Range<Double> mReflectedTemperature;

    /**
     * Relative humidity range min/max.
     */
    private static Range<Double> mRelativeHumidity;

    /**
     * Atmospheric transmission range min/max.
     */
    private static Range<Double> mTransmission;

    public static Range<Double> getAtmosphericTemperature() {
        return mAtmosphericTemperature;
    }

    public static Range<Double> getDistance() {
        return mDistance;
    }

    public static Range<Double> getEmissivity() {
        return mEmissivity;
    }

    public static Range<Double> getExternalOpticsTemperature() {
        return mExternalOpticsTemperature;
    }

    public static Range<Double> getExternalOpticsTransmission() {
        return mExternalOpticsTransmission;
    }

    public static Range<Double> getReferenceTemperature() {
        return mReferenceTemperature;
    }

    public static Range<Double> getReflectedTemperature() {
        return mReflectedTemperature;
    }

    public static Range<Double> getRelativeHumidity() {
        return mRelativeHumidity;
    }

    public static Range<Double> getTransmission() {
        return mTransmission;
    }

    /**
     * Mutable pair of bounds; the constructor stores from as the minimum and to as the maximum in
     * the order given, with no reordering, and null bounds are kept as they are.
     */
    class Range<T> {
        /**
         * Minimum value of range.
         */
        private T mMinimum;


        /**
         * Maximum value of range.
         */
        private T mMaximum;

        Range(T from, T to) {
            mMinimum = from;
            mMaximum = to;
        }

        public T getMinimum() {
            return mMinimum;
        }

        public void setMinimum(T value) {
            mMinimum = value;
        }

        public T getMaximum() {
            return mMaximum;
        }

        public void setMaximum(T value) {
            mMaximum = value;
        }

        boolean containsRange(Range<T> range) {
            return false;
        }

        boolean isInsideRange(Range<T> range) {
            return false;
        }

        boolean containsValue(T value) {
            return false;
        }

        boolean isValid() {
            return false;
        }

        @Override
        public String toString() {
            // The type name comes from the minimum's runtime class, so a null minimum throws
            // NullPointerException here; bounds 0.0 and 1.0 give "Range<Double>: from=0.0,
            // to=1.0".
            return "Range<" + mMinimum.getClass().getSimpleName() + ">: from=" + mMinimum + ", to=" + mMaximum;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            // Because of erasure this accepts a Range of any type argument, and the bounds' own
            // equals then decides, so an Integer 1 bound and a Double 1.0 bound are unequal.
            if (!(o instanceof Range)) {
                return false;
            }

            Range<?> range = (Range<?>) o;
            return java.util.Objects.equals(mMinimum, range.mMinimum) &&
                    java.util.Objects.equals(mMaximum, range.mMaximum);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal ranges always get equal
            // hash codes.
            return java.util.Objects.hash(mMinimum, mMaximum);
        }
    }
}
