package com.zentetor.thermalsdk.image;

/**
 * These various colorization methods can be chosen.
 * They too can be configured with various to-be-picked settings,
 * all parametrizable, as such: ColorDistributionSettings.
 *
 * @see com.zentetor.thermalsdk.image.ColorDistributionSettings
 */
@Deprecated
public enum ColorDistribution {
    /**
     * Distributes the color palette across the minimum and maximum temperatures that are exposed in the image.
     */
    TEMPERATURE_LINEAR,

    /**
     * Constants are used by name and ordinal; reordering them changes every ordinal() value.
     */
    HISTOGRAM_EQUALIZATION,
    SIGNAL_LINEAR,

    PLATEAU_HISTOGRAM_EQUALIZATION,

    DDE,
    ENTROPY,
    ADE,

    FSX
}
