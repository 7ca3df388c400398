package com.zentetor.thermalsdk.image.measurements;

/**
 * How the bins of a histogram are spread.
 */
enum HistogramScaleType {
    LINEAR,
    LOGARITHMIC
}
