package com.zentetor.thermalsdk.meterlink;

import com.zentetor.thermalsdk.log.ThermalLog;
import com.zentetor.thermalsdk.utils.FileUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Performs cross-platform processing of image files.
 */
public final class MeterlinkImageProcessor {


    /** File name prefix to generate a unique file name for meterlink images in a specific resource group. */
    private static final String METERLINK_IMAGE_FILE_NAME_PREFIX = "Img_";

    /** File name extension to generate correct files for meterlink images in a specific resource group. */
    private static final String METERLINK_IMAGE_FILE_NAME_EXTENSION = ".jpg";

    /**
     * Information returned from the {@link MeterlinkImageProcessor} to inform the caller how the processing was handled.
     */
    public  static final class ProcessingResult {
        //Success of the processing
        public final boolean success;

        //Filepath for the processed image from the {@link MeterlinkImageProcessor#processImageData). No meaningful data if {@link success} is false.
        public final String absoluteFilePath;

        /**
         * Private, so only processImageData creates results. The path is filled in even when
         * saving failed.
         */
        private ProcessingResult(final boolean success, final String absoluteFilePath) {
            this.success = success;
            this.absoluteFilePath = absoluteFilePath;
        }
    }


    private static final String TAG = MeterlinkImageProcessor.class.getSimpleName();

    /**
     * Process and save the given image data on disk. Will generate a unique default filename for the image.
     *
     * @param imageData       the image bytes to save.
     * @param outputDirectory the directory where the image is saved.
     * @return the processing result.
     * @throws IllegalArgumentException if input parameters are invalid.
     */
    public ProcessingResult processImageData(final byte[] imageData, final String outputDirectory) {
        return processImageData(imageData, outputDirectory, null);
    }

    /**
     * Process and save the given image data on disk.
     *
     * @param imageData       the imagebytes to save.
     * @param outputDirectory the directory where the image is saved.
     * @param outputFileName  outputFileName to use for saving the file to disk.
     * @return the processing result.
     * @throws IllegalArgumentException if input parameters are invalid.
     */
    public ProcessingResult processImageData(final byte[] imageData, final String outputDirectory, final String outputFileName) {
        // Logged before validation, so null data is reported as "null" rather than failing on
        // imageData.length.
        ThermalLog.d(TAG, "processImageData() imageData length:" + (imageData != null ? imageData.length : "null") + " bytes, outputDir=" + outputDirectory + ", outputFile=" + outputFileName);

        // Null data is rejected before the directory is checked or any file name is generated.
        if (imageData == null) {
            throw new IllegalArgumentException("processImageData, Can't process image data when data is null");
        }

        // The directory must exist, be a directory and be writable. A null directory makes new
        // File throw NullPointerException instead.
        throwIfInvalidDirectory(outputDirectory);

        final String currentImageFile;
        // With no name given, a unique name with the Img_ prefix and .jpg extension is generated.
        if (outputFileName == null) {
            //Generate unique image filename
            currentImageFile = FileUtils.prepareUniqueFileName(outputDirectory, METERLINK_IMAGE_FILE_NAME_PREFIX, METERLINK_IMAGE_FILE_NAME_EXTENSION);
        } else {
            // A given name is joined to the directory. For example, "/data/out" and "a.jpg" give
            // "/data/out/a.jpg".
            currentImageFile = outputDirectory + File.separator + outputFileName;
        }

        // A failed save is reported through success being false, not through an exception.
        final boolean saveResult = FileUtils.saveToFile(currentImageFile, imageData);

        return new ProcessingResult(saveResult, currentImageFile);
    }

    /**
     * Validates the output directory to ensure that we will be able to store the image in the directory.
     * @param outputDirectory the directory to validate.
     */
    private void throwIfInvalidDirectory(final @NotNull String outputDirectory) {
        final File outputDir = new File(outputDirectory);

        // All three checks run before the test, so the error message reports each one, not just
        // the first that failed.
        final boolean exist = outputDir.exists();
        final boolean isDirectory = outputDir.isDirectory();
        final boolean canWrite = outputDir.canWrite();

        if (!exist || !isDirectory || !canWrite) {
            String error = "processImageData, Can't process image, outputDirectory:" + outputDirectory;
            error += " exist:" + exist;
            error += " is a Directory:" + isDirectory;
            error += " canWrite:" + canWrite;
            throw new IllegalArgumentException(error);
        }
    }
}
