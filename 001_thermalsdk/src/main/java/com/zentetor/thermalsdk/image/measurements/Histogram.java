package com.zentetor.thermalsdk.image.measurements;

/**
 * Package-private. Bins span ScaleMin to ScaleMax, and samples outside that range are counted in
 * Underflow and Overflow, not in any bin. ScaleMin must stay below ScaleMax whichever setter is
 * used.
 */
class Histogram {
    /**
     * Set the scaling of the X-axis is linear or logarithmic
     */
    public HistogramScaleType getScale() {
        return null;
    }

    /**
     * Set the scaling of the X-axis is linear or logarithmic
     */
    public void setScale(final HistogramScaleType scale) {
    }

    /**
     * ScaleMin must be less than ScaleMax.
     */
    public void setScale(final double scaleMin, final double scaleMax) {
    }

    /**
     * The number of sample that has contributed to the histogram.
     * A ‘sample’ is determined by the size of the histogram ROI (Region of interest)
     */
    public double getSampleCount() {
        return 0.0;
    }

    /**
     * Minimum value on the X-axis of the histogram
     */
    public double getScaleMin() {
        return 0.0;
    }

    /**
     * Minimum value on the X-axis of the histogram
     */
    public void setScaleMin(final double value) {
    }

    /**
     * Maximum value on the X-axis of the histogram
     */
    public double getScaleMax() {

        return 0.0;
    }

    /**
     * Maximum value on the X-axis of the histogram
     */
    public void setScaleMax(final double value) {
    }

    /**
     * Number of bins in the histogram
     */
    public int getCount() {

        return 0;
    }

    /**
     * Number of bins in the histogram
     */
    public void setCount(final int numBins) {
    }

    /**
     * The number of samples with lower values than given by binLimit[0]
     */
    public double getUnderflow() {

        // Underflow and Overflow are reported on their own, so per-bin items from getItem do not
        // include them.
        return 0.0;
    }

    /**
     * The number of samples with higher values than given by binLimit[binCount-1]
     */
    public double getOverflow() {

        return 0.0;
    }

    public double getItem(final int bin) {

        return 0.0;
    }

    /**
     *  Calculate the frequency, the sum of all items as well as the limits of all bins in the histogram.
     */
    public void calculate() {
    }

    /**
     * Resize the histogram to contain the same number of bins as the resizing histogram.
     */
    public void resize(final int binCount) {
    }

    /**
     * Clears the histogram data, including the Underflow and Overflow values
     */
    public void clear() {
    }

    public double frequency(final int item) {
        return 0.0;
    }
}
