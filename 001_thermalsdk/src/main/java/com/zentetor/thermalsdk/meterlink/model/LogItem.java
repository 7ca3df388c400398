/*
 * Holds one reading from a meter's log as a value, its unit and its time, and the Expose
 * annotations mark all three fields for Gson serialization.
 */
package com.zentetor.thermalsdk.meterlink.model;

import com.google.gson.annotations.Expose;

import java.util.Date;

/**
 * One reading of a meter's log.
 */
public class LogItem {
    @Expose
    private final double value;
    @Expose
    private final String unit;
    @Expose
    private final Date time;

    public LogItem(double value, String unit, Date time) {
        this.value = value;
        this.unit = unit;
        this.time = time;
    }

}
