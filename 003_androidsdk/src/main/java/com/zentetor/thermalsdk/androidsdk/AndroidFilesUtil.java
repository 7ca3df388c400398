package com.zentetor.thermalsdk.androidsdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers for finding and copying .jpg files in a directory and for working with the
 * Android media store.
 */
public class AndroidFilesUtil {

    /**
     * The match is a case-sensitive suffix check, so files ending in ".JPG" or ".jpeg" are never
     * listed or copied.
     */
    private static final String THERMAL_IMAGE_EXTENSION = ".jpg" ;

    /**
     * Sort flags for listFilesUnderDir.
     */
    public enum ListSortFlag {
        /**
         * Sort files by last modified time.
         */
        SORT_BY_LAST_MODIFIED,
        /**
         * Sort files by name.
         */
        SORT_BY_NAME
    }

    /**
     * List all .jpg files under specified absolute directory path.
     * Same functionality as {@link #listFilesUnderDir(String, ListSortFlag)} without sorting.
     *
     * @param absoluteDirectoryPath - the absolute directory path to look for files in.
     * @return a String array containing .jpg files under specified absolute directory path.
     * null is returned if given input path is not valid.
     */
    @SuppressWarnings("WeakerAccess")
    public static String[] listFilesUnderDir(@NotNull String absoluteDirectoryPath) {
        return listFilesUnderDir(absoluteDirectoryPath, null);
    }

    /**
     * Function to filter .jpg files under specified absolute directory path.
     * It is possible to do some basic sorting.
     * Sorting is done with {@link java.util.Arrays#sort(Object[])} or with a {@link java.util.Comparator}
     *
     * @param absoluteDirectoryPath - the directory to list files from
     * @param flag - the sort flag, null is allowed if no sorting is required
     * @return a String[] with files matching extension of {@link #THERMAL_IMAGE_EXTENSION}
     * null is returned if given input path is not valid.
     */
    @SuppressWarnings("WeakerAccess")
    public static String[] listFilesUnderDir(@NotNull String absoluteDirectoryPath, @Nullable ListSortFlag flag) {
        File dir = new File(absoluteDirectoryPath);

        // A missing path or a regular file returns null rather than an empty array, so callers
        // must check for null.
        if (!dir.exists() || !dir.isDirectory()) {
            return null;
        }

        FilenameFilter filter = (parentDir, filename) -> filename.endsWith(THERMAL_IMAGE_EXTENSION);
        // Only bare file names are returned, not full paths. An existing directory with no
        // matching files gives an empty array.
        String[] filesList = dir.list(filter);

        // With a null flag, the order is whatever File.list returns, which is not guaranteed.
        if (flag != null) {
            if (flag == ListSortFlag.SORT_BY_NAME) {
                // Sort by name
                Arrays.sort(filesList);
            } else if (flag == ListSortFlag.SORT_BY_LAST_MODIFIED) {
                // Sort by timestamp (last modified)
                Arrays.sort(filesList, (str1, str2) -> {
                    // Names are relative, so they are resolved against the listed directory.
                    // Sorting is ascending (oldest first). A file that disappears reports
                    // lastModified 0 and sorts first.
                    File f1 = new File(dir, str1);
                    File f2 = new File(dir, str2);
                    return Long.compare(f1.lastModified(), f2.lastModified());
                });
            }
        }

        return filesList;
    }

    /**
     * Function to copy all .jpg files from input directory to output directory.
     * The output directory is created if it doesn't exist.
     *
     * @param inputPath - the directory to copy from
     * @param outputPath - the directory to copy files to
     * @param override - not used
     * @return int value indicating success rate of copying.
     *         0 or positive values indicate how many files copied successfully.
     *         -1 indicates input dir doesn't exist or is not a directory.
     */
    @SuppressWarnings("WeakerAccess")
    public static int copyFiles(String inputPath, String outputPath, boolean override) {
        File inputDir = new File(inputPath);
        File outputDir = new File(outputPath);

        // -1 is kept apart from 0 so that a bad input directory can be told from a directory with
        // nothing copied.
        if (!inputDir.exists() || !inputDir.isDirectory()) {
            return -1;
        }

        // Create directory
        outputDir.mkdirs();

        int filesCopiedCount = 0;
        // The override flag is never read. An existing file of the same name in the output
        // directory is overwritten.
        String[] inputFiles = listFilesUnderDir(inputPath);

        if (inputFiles != null) {
            for (String file : inputFiles) {
                // A failed file does not stop the loop; only successful copies are counted.
                if (copyFile(inputPath, file, outputPath)) {
                    filesCopiedCount++;
                }
            }
        }

        return filesCopiedCount;
    }

    /**
     * Help function of {@link #copyFiles(String, String, boolean)}.
     *
     * @param inputPath - the directory to copy from
     * @param inputFile - the name of the file to copy
     * @param outputPath - the directory to copy files to
     * @return true if copy success
     *         false if copy failed.
     */
    private static boolean copyFile(String inputPath, String inputFile, String outputPath) {

        // Create new file path for input file. Opening a FileOutputStream truncates any existing
        // target file before the copy starts. Both streams are closed on every path.
        try (InputStream in = new FileInputStream(inputPath + File.separator + inputFile );
             OutputStream out = new FileOutputStream(outputPath + File.separator + inputFile )) {

            // Copy file
            byte[] buffer = new byte[1024];
            int read;
            // The last chunk is usually short, so only the bytes actually read are written. For
            // example, a 2500-byte file is written as 1024 + 1024 + 452 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        }
        catch (Exception e) {
            // Any failure, including a missing source or an unwritable target, returns false
            // instead of throwing.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Get a thumbnail for a specific file in MediaStore
     *
     * @param cr   - A content resolver
     * @param path - A path to the file
     * @return Thumbnail bitmap, null if thumbnail for the file not found
     */
    public static Bitmap getThumbnail(ContentResolver cr, String path) {

        // MINI_KIND: 512 x 384,
        // MICRO_KIND: 96 x 96
        int kind = MediaStore.Images.Thumbnails.MICRO_KIND;

        // Looks up the media store row whose DATA column equals the path exactly. Only the first
        // match is used.
        Cursor ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (ca != null && ca.moveToFirst()) {
            int id = ca.getInt(ca.getColumnIndex(MediaStore.MediaColumns._ID));
            ca.close();
            // The cursor is closed first, because only the row id is needed to fetch the micro
            // thumbnail.
            return MediaStore.Images.Thumbnails.getThumbnail(cr, id, kind, null);
        }

        // This also covers a cursor that exists but has no rows.
        if ( ca != null ) {
            ca.close();
        }
        return null;
    }

    /**
     * Tell the media scanner about new file so that it is immediately available to the user.
     *
     * @param context - App context
     * @param filename - the file name to scan
     */
    @SuppressWarnings("WeakerAccess")
    public static void scanMedia(Context context, String filename) {
        Set<String> set = new HashSet<>(1);
        set.add(filename);
        scanMedia(context, set);
    }

    /**
     * Tell the media scanner about new files so that they are immediately available to the user.
     *
     * @param context - App context
     * @param filenames - the file names to scan
     */
    @SuppressWarnings("WeakerAccess")
    public static void scanMedia(Context context, Set<String> filenames) {
        // Passing null for the MIME types lets the scanner infer the type from each file
        // extension. The scan runs asynchronously and the empty callback ignores its completion,
        // so the file may not be indexed yet when this returns.
        MediaScannerConnection.scanFile(context, filenames.toArray(new String[0]), null,
                (path, uri) -> {
                });
    }
}
