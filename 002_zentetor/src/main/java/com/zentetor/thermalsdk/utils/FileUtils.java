package com.zentetor.thermalsdk.utils;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

/**
 * The helper class providing a set of methods helpful during writing the file to a given location.
 */
public final class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();


    /**
     * Prepares a new unique name for a copy of the file referenced by the {@param absPath}.
     * Name of the new file will be composed according to the pattern: "&lt;name&gt;_&lt;n&gt;.&lt;ext&gt;",
     * so if loop.avi was specified, the name returned will result in loop_1.avi, and then incremented.
     *
     * @param absPath The original file to be copied.
     * @param extension Extension of the new file if it should differ from the original one.
     * @return The path on which the name generated was found included.
     */
    public static String prepareFileNameCopy(@NotNull String absPath, @NotNull String extension) {
        // The copy is placed in the same directory as the original path.
        File containingDir = new File(absPath).getParentFile();
        // Only the part after the last dot is dropped: 'a.tar.gz' gives 'a.tar', so with extension
        // 'gz' the copy is 'a.tar_1.gz'.
        String plainName = plainName(absolutePathToName(absPath));

        // Counting starts at 1, so the original name is never returned: 'loop.avi' gives
        // 'loop_1.avi', or 'loop_2.avi' if that already exists.
        int i = 1;
        String newName;
        // The directory is listed again for every candidate, so n existing copies cost n+1
        // listings.
        do {
            newName = plainName + "_" + i + (extension.isEmpty() ? "" : "." + extension);
            i++;
        } while (containsFile(containingDir, newName));

        return containingDir.getAbsolutePath() + File.separator + newName;
    }

    /**
     * Prepares a new unique name for a copy of the file referenced by the {@param absPath}.
     * Name of the new file will be composed according to the pattern: "&lt;name&gt;_&lt;n&gt;.&lt;ext&gt;",
     * so if loop.avi was specified, the name returned will result in loop_1.avi, and then incremented.
     *
     * @param absPath The original file to be copied.
     * @return The path on which the name generated was found included.
     */
    public static String prepareFileNameCopy(@NotNull String absPath){
        // The extension comes after the last dot of the file's name and has no dot, because the
        // overload above inserts the dot itself.
        return prepareFileNameCopy(absPath, plainExt(absolutePathToName(absPath)));
    }

    /**
     * Generates and returns a absolute file path of a new file, which name won't collide with any files'
     * names inside the specified directory.
     * The name is built from the prefix followed by the current date and time. If there is a file
     * with the same name, it's name will be suffixed by "-x", where x is an integer that is being
     * incremented in every step, until a unique name is obtained.
     * The directory is created if it does not exist yet.
     *
     * @param parentDir directory in which the file will be placed
     * @param filePrefix file's prefix to which there will date and time appended,
     *                   can be an empty string. In that instance the file's name will be the string
     *                   built from current date and time.
     * @param fileExtension extension of the new file, with or without the leading dot, cannot be null
     * @return absolute path of the new file
     * @throws IllegalArgumentException if the parent directory or the file prefix are null, the
     * parent path points to something other than a directory, or the extension is null or empty
     */
    public static String prepareUniqueFileName(@NotNull String parentDir, @NotNull String filePrefix,
                                               @NotNull String fileExtension) {
        String unifiedFileExtension;
        StringBuilder tempFilePathBuilder;
        StringBuilder absFilePathBuilder;
        File dir;

        if (parentDir == null) {
            throw new IllegalArgumentException("Parent directory path cannot be null!");
        }

        dir = new File(parentDir);

        // This check runs before mkdirs, so an existing non-directory is rejected while a missing
        // directory passes and is created below.
        if (dir.exists() && !dir.isDirectory()) {
            throw new IllegalArgumentException("Given path does not point to a directory: " + parentDir);
        }
        if (filePrefix == null) {
            throw new IllegalArgumentException("File prefix cannot be null! It may be empty instead.");
        }
        if (fileExtension == null || fileExtension.isEmpty()) {
            throw new IllegalArgumentException("File extension cannot be null or empty.");
        }

        // 'csv' and '.csv' both become '.csv', so the filter and the suffix stripping below always
        // see the dotted form.
        unifiedFileExtension = fileExtension.startsWith(".") ? fileExtension : "." + fileExtension;

        if (!dir.exists()) {
            // If the directory still does not exist afterwards, dir.list below returns null and
            // findUniqueName keeps the initial name.
            dir.mkdirs();
        }

        tempFilePathBuilder = new StringBuilder();
        tempFilePathBuilder.append(filePrefix);
        // The name is the prefix followed by year_MM_dd_HH-mm-ss, and an empty prefix leaves only
        // the timestamp.
        tempFilePathBuilder.append(getDateString());

        // Only names ending in the extension are listed, which lets findUniqueName strip
        // fileExtension.length() characters from each one.
        final String[] existingLogFilesList =
                dir.list((dir1, name) -> name.endsWith(unifiedFileExtension));
        String fileName = findUniqueName(existingLogFilesList, tempFilePathBuilder.toString(), unifiedFileExtension);

        absFilePathBuilder = new StringBuilder();
        absFilePathBuilder.append(parentDir);
        absFilePathBuilder.append(File.separator);
        absFilePathBuilder.append(fileName);
        absFilePathBuilder.append(unifiedFileExtension);
        return absFilePathBuilder.toString();
    }

    /**
     * Gets the current date and time.
     *
     * @return date and time in format: year_month_day_hour-minute-second
     */
    private static String getDateString() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based.
        String month = timePadding(Calendar.getInstance().get(Calendar.MONTH) + 1);
        String day = timePadding(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        String hour = timePadding(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        String minute = timePadding(Calendar.getInstance().get(Calendar.MINUTE));
        String second = timePadding(Calendar.getInstance().get(Calendar.SECOND));
        return year + "_" + month + "_" + day + "_" + hour + "-" + minute + "-" + second;
    }

    private static String timePadding(int nr) {
        // Pads to two digits: 7 becomes '07', and 12 stays '12'.
        return nr > 9 ? String.valueOf(nr) : "0" + nr;
    }

    /**
     * Saves {@param data} string to a file under {@param absoluteFilePath}.
     *
     * @param absoluteFilePath path under which the file should be created
     * @param data string to be written
     * @return true if the saving was successful and false otherwise
     */
    public static boolean saveToFile(String absoluteFilePath, String data) {
        boolean successful = false;
        try {
            File f = new File(absoluteFilePath);
            // The result of createNewFile is ignored; an existing file is truncated and
            // overwritten by the stream below.
            f.createNewFile();
            try (OutputStreamWriter outputStreamWriter =
                    new OutputStreamWriter(new FileOutputStream(f))) {
                outputStreamWriter.write(data);
                outputStreamWriter.flush();
            }
            successful = true;
        } catch (IOException e) {
            ThermalLog.e(TAG, "IOException: saveToFile() failed: " + e.toString());
        }
        return successful;
    }

    /**
     * Saves {@param data} byte array to a file under {@param absoluteFilePath}.
     *
     * @param absoluteFilePath path under which the file should be created
     * @param data bytes to be written
     * @return true if the saving was successful and false otherwise
     */
    public static boolean saveToFile(String absoluteFilePath, byte[] data) {
        boolean successful = false;
        try {
            File f = new File(absoluteFilePath);
            f.createNewFile();
            // An existing file is truncated and overwritten, not appended to.
            try (FileOutputStream fos = new FileOutputStream(f)) {
                fos.write(data);
                fos.flush();
            }
            successful = true;
        } catch (IOException e) {
            ThermalLog.e(TAG, "IOException: saveToFile() failed: " + e.toString());
        }
        return successful;
    }


    /**
     * Looks for a unique name of the file to be created among the given existing file names.
     * If a file with the same name as the one being produced already exists, suffix in the
     * pattern of "-x" is added to it, where x is an integer that is being incremented until
     * it produces unique name.
     *
     * @param existingFiles names of the files already present, including the extension
     * @param initialName name to be checked for conflicts with other files
     * @param fileExtension extension shared by the existing files, including the dot
     * @return Name to be given to the new file.
     */
    private static String findUniqueName(String[] existingFiles, String initialName,
                                         String fileExtension) {
        // A null listing or an empty one means nothing can collide, so the initial name is used as
        // is.
        if(existingFiles == null || existingFiles.length == 0){
            return initialName;
        }

        String tempFileName = initialName;
        int appendIndex = 1;
        // i is reset after each collision, so the loop ends only after a full pass finds no match.
        for (int i = 0; i < existingFiles.length; ) {
            // Every listed name ends with fileExtension, so this cuts off exactly the extension.
            String existingName = existingFiles[i].substring(0,
                    existingFiles[i].length() - fileExtension.length());
            if (existingName.equals(tempFileName)) {
                // Example with name N: a match gives N-1, and a match on N-1 swaps the last digit
                // to give N-2. When the index reaches 11, two characters are dropped, so N-10
                // becomes N-11.
                tempFileName = appendIndex == 1 ?
                        tempFileName + "-" + appendIndex :
                        tempFileName.substring(0,
                                tempFileName.length() - (appendIndex > 10 ? 2 : 1)) + appendIndex;
                appendIndex++;
                // the new candidate has to be checked against all files again
                i = 0;
            } else {
                i++;
            }
        }
        return tempFileName;
    }

    /**
     * Extracts name of the file found at the end of HTTP {@param url} string.
     *
     * @param url url string
     * @return file name with the extension
     */
    @NotNull
    public static String urlToName(@NotNull String url){
        final String URL_SEPARATOR = "/";
        String formattedUrl = url;
        // Only one trailing slash is removed: 'a/b/c.jpg/' gives 'c.jpg'. With no slash,
        // lastIndexOf is -1 and the whole string is returned.
        if(url.endsWith(URL_SEPARATOR)){
            formattedUrl = url.substring(0, url.length() - 1);
        }
        int lastSeparator = formattedUrl.lastIndexOf(URL_SEPARATOR);
        return formattedUrl.substring(lastSeparator + 1);
    }

    /**
     * Extracts name of the file found at the end of {@param absolutePath} string.
     *
     * @param absolutePath absolute file's path
     * @return file name with the extension
     */
    @NotNull
    public static String absolutePathToName(@NotNull String absolutePath){
        return new File(absolutePath).getName();
    }

    /**
     * Adds {@param suffix} to the name of the file at {@param path}, before its extension:
     * "/x/IR_1.jpg" with "_vis" gives "/x/IR_1_vis.jpg".
     *
     * @param path file's path
     * @param suffix text to append to the file's name
     * @return the path with the suffixed name, in the same directory
     */
    @NotNull
    public static String addNameSuffix(@NotNull String path, @NotNull String suffix) {
        File file = new File(path);
        String name = file.getName();
        String ext = plainExt(name);
        String newName = plainName(name) + suffix + (ext.isEmpty() ? "" : "." + ext);
        return file.getParent() == null ? newName : file.getParent() + File.separator + newName;
    }

    /**
     * Extracts name of the file without the extension.
     *
     * @param name file name string with the extension
     * @return file name without the extension
     */
    private static String plainName(String name) {
        // point > 0 keeps names that start with a dot whole: '.hidden' stays '.hidden', and
        // 'a.tar.gz' becomes 'a.tar'.
        int point = name.lastIndexOf(".");
        if (point > 0)
            return name.substring(0, point);
        return name;
    }

    /**
     * Extracts extension of a file from its name.
     *
     * @param name file name string with the extension
     * @return extension of the file
     */
    private static String plainExt(String name) {
        int point = name.lastIndexOf(".");
        // The rule is the same as plainName: '.hidden' has no extension, and 'a.tar.gz' yields
        // 'gz' without the dot.
        return point > 0 ? name.substring(point + 1) : "";
    }

    /**
     * Checks if a given directory contains a file of a specified name.
     * @param dir directory to check
     * @param name name of a file to look for
     * @return true if the directory contains a file of given name, false otherwise
     */
    private static boolean containsFile(File dir, String name) {
        // Names are compared exactly and case-sensitively with String.equals.
        File[] files = dir.listFiles();
        for (File f : files)
            if (f.getName().equals(name))
                return true;
        return false;
    }
}
