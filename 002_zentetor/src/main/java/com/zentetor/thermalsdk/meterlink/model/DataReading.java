/*
 * Holds one reading from a meter: a recording rate, a list of sensor description strings and a
 * list of logged value, unit and time entries. The constructor and both add methods are private,
 * so instances are created and filled by code with private access rather than by ordinary callers.
 * toJson turns the three exposed fields into pretty-printed JSON and keeps the result for later
 * calls.
 */
package com.zentetor.thermalsdk.meterlink.model;

import com.zentetor.thermalsdk.live.remote.LocalDateTime;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Data reading retrieved from MeterLink capable device.
 */
public class DataReading {
    @Expose
    private int recordingRate;
    @Expose
    private final List<String> sensors = new ArrayList<String>();
    @Expose
    private final List<LogItem> log = new ArrayList<LogItem>();
    private String readingInCsvFormat;
    private String readingInJsonFormat;

    private DataReading() {
    }

    private void jAddSensorStringItem(String sensorData) {
        sensors.add(sensorData);
    }

    private void jAddLogItem(double value, String unit, LocalDateTime time) {
        log.add(new LogItem(value, unit, time));
    }

    public int getRecordingRate() {
        return recordingRate;
    }

    /**
     * Sensor descriptions contained in this reading.
     */
    public List<String> getSensors() {
        // The field's own list is returned, so a caller's changes alter this reading directly.
        return sensors;
    }

    /**
     * Logged items contained in this reading.
     */
    public List<LogItem> getLog() {
        return log;
    }

    public String toCsv() {
        return readingInCsvFormat;
    }

    /**
     * Creates a complete JSON-object string from this instance.
     */
    public String toJson() {
        // The JSON is built only on the first call; entries added to sensors or log afterwards do
        // not appear in later results.
        if (readingInJsonFormat == null) {
            final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create();

            readingInJsonFormat = gson.toJson(this);
        }

        return readingInJsonFormat;
    }
}
