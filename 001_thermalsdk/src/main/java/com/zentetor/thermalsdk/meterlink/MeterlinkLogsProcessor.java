package com.zentetor.thermalsdk.meterlink;

import com.zentetor.thermalsdk.log.ThermalLog;
import com.zentetor.thermalsdk.meterlink.model.DataReading;
import com.zentetor.thermalsdk.utils.FileUtils;

import java.io.File;

/**
 * Performs cross-platform processing of logs.
 */
public final class MeterlinkLogsProcessor {
    /**
     * Log format that the processor can handle.
     */
    public enum LogFormat {
        JSON,
        CSV
    }

    private static final String TAG = MeterlinkLogsProcessor.class.getSimpleName();

    /** File name prefix to generate correct files for json log files in a specific resource group. */
    private static final String METERLINK_LOG_FILE_NAME_PREFIX_JSON = "Log_JSON_";

    /** File name prefix to generate correct files for csv log files in a specific resource group. */
    private static final String METERLINK_LOG_FILE_NAME_PREFIX_CSV = "Log_CSV_";

    /** File name extension to generate correct files for log files in a specific resource group. */
    private static final String METERLINK_LOG_FILE_NAME_EXTENSION = ".log";

    /**
     * Process and save the given log reading on disk. Will generate a unique default filename for the logs.
     *
     * @param reading       the reading to save.
     * @param outputDirectory the directory where the log is saved.
     * @param format          the format of the log data.
     * @return true if saving was successful.
     */
    public boolean processLogData(final DataReading reading, final String outputDirectory, final LogFormat format)  {
        return processLogData(reading, outputDirectory, null, format);
    }

    /**
     * Process and save the given log reading on disk.
     *
     * @param reading     the reading to save.
     * @param outputDirectory the directory where the log is saved.
     * @param outputFileName  outputFileName to use for saving the file to disk.
     * @param format          the format of the log data.
     * @return true if saving was successful.
     */
    public boolean processLogData(final DataReading reading, final String outputDirectory, final String outputFileName, final LogFormat format) {
        // The reading is concatenated through its string form, so a null reading logs as "null"
        // here.
        ThermalLog.d(TAG, "processLogData() reading=" + reading + ", outputDir=" + outputDirectory + ", outputFile=" + outputFileName);

        // A given name is saved in outputDirectory, as MeterlinkImageProcessor does.
        String currentLogFile = outputFileName == null ? null : outputDirectory + File.separator + outputFileName;
        // Switching on a null format throws NullPointerException.
        switch (format) {
            case JSON:
                // A file name is generated only when none is given.
                if (currentLogFile == null) {
                    //Generate unique logfilename
                    currentLogFile = FileUtils.prepareUniqueFileName(outputDirectory, METERLINK_LOG_FILE_NAME_PREFIX_JSON, METERLINK_LOG_FILE_NAME_EXTENSION);
                }
                // A null reading throws NullPointerException at toJson; the CSV branch behaves the
                // same at toCsv.
                return FileUtils.saveToFile(currentLogFile, reading.toJson());
            case CSV:
                if (currentLogFile == null) {
                    //Generate unique logfilename
                    currentLogFile = FileUtils.prepareUniqueFileName(outputDirectory, METERLINK_LOG_FILE_NAME_PREFIX_CSV, METERLINK_LOG_FILE_NAME_EXTENSION);
                }
                return FileUtils.saveToFile(currentLogFile, reading.toCsv());
        }

        // Reached only for a LogFormat constant that this switch does not handle.
        return false;
    }
}
