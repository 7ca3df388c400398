/*
 * Holds one logged reading: a recording rate, sensor description strings and LogItem entries,
 * filled through the private j-prefixed adders. toJson serializes only the @Expose fields with
 * Gson and caches the text, while toCsv returns stored text as is.
 */
package com.zentetor.thermalsdk.meterlink.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataReading {

    @Expose
    private int recordingRate;
    @Expose
    private final List<String> sensors;
    @Expose
    private final List<LogItem> log;
    private String readingInCsvFormat;
    private String readingInJsonFormat;

    private DataReading() {
        sensors = new ArrayList<>();
        log = new ArrayList<>();
    }

    private void jAddSensorStringItem(String sensorData) {
        sensors.add(sensorData);
    }

    private void jAddLogItem(double temperature, String unit, Date date) {
        log.add(new LogItem(temperature, unit, date));
    }

    public int getRecordingRate() {
        return recordingRate;
    }

    public List<String> getSensors() {
        return sensors;
    }

    public List<LogItem> getLog() {
        return log;
    }

    public String toCsv() {
        return readingInCsvFormat;
    }

    public String toJson() {
        // The JSON is built once, so items added after the first call do not show up in later
        // results.
        if (readingInJsonFormat == null) {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .setPrettyPrinting()
                    .create();
            readingInJsonFormat = gson.toJson(this);
        }
        return readingInJsonFormat;
    }


}
