package com.zentetor.thermalsdk.javasdk;

import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SystemUtils;

/**
 * Entry point that loads the Thermal SDK native libraries and initializes the SDK.
 */
@SuppressWarnings("WeakerAccess")
public class ThermalSdkJava {

    private final static String TAG = ThermalSdkJava.class.getSimpleName();

    /**
     * On Linux, tries to load jawt before the SDK libraries.
     */
    static
    {
        // A failed jawt load is only printed, so class initialization and later SDK loading
        // continue without it.
        if ( SystemUtils.IS_OS_LINUX)
        {
            try {
                System.loadLibrary("jawt" );
            }
            catch ( UnsatisfiedLinkError e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Contains paths for two separated native libraries: the loader library and the
     * main shared library.
     *
     * @see #loadJavaLibrary(String)
     */
    private static class SharedLibraries
    {
        /**
         * Holds absolute path to loader native library, which is loaded first.
         */
        public final String libraryLoaderPath;

        /**
         * Holds absolute path to the main shared library to be loaded.
         */
        public final String sharedLibraryPath;

        public SharedLibraries(String libraryLoaderPath, String sharedLibraryPath) {
            this.libraryLoaderPath = libraryLoaderPath;
            this.sharedLibraryPath = sharedLibraryPath;
        }
    }

    /**
     * Load all native libraries SDK needs to run
     *
     * @param filesystemRootPath SDK filesystem root path
     * @throws RuntimeException in case of any problem creating paths, accessing files, and such
     * @throws UnsatisfiedLinkError in case of any problem with system-specific loading mechanism
     */
    public static void init(File filesystemRootPath) {
        init(filesystemRootPath, ThermalLog.LogLevel.NONE);
    }

    /**
     * Load all native libraries SDK needs to run
     *
     * @param filesystemRootPath SDK filesystem root path
     * @param logLevel SDK log level
     * @throws RuntimeException in case of any problem creating paths, accessing files, and such
     * @throws UnsatisfiedLinkError in case of any problem with system-specific loading mechanism
     */
    public static void init(File filesystemRootPath, ThermalLog.LogLevel logLevel) {
        init(filesystemRootPath, logLevel, null);
    }

    /**
     * Load all native libraries SDK needs to run
     *
     * @param filesystemRootPath SDK filesystem root path
     * @param logLevel SDK log level
     * @param sharedLibPath where to find shared libraries
     * @throws RuntimeException in case of any problem creating paths, accessing files, and such
     * @throws UnsatisfiedLinkError in case of any problem with system-specific loading mechanism
     */
    public static void init(File filesystemRootPath, ThermalLog.LogLevel logLevel,
                            String sharedLibPath) {
        // Native loading comes first so the libraries are in place before ThermalSdk.init is
        // called by reflection.
        loadJavaLibrary(sharedLibPath);

        callThermalSdkInit(filesystemRootPath.getAbsolutePath(), logLevel,
                getAuthFilesDir(filesystemRootPath));
    }

    /**
     * Get the current version from the native SDK
     *
     * @return SDK version string
     *
     * @throws RuntimeException in case of problem accessing library
     */
    public static String getVersion() {
        return callThermalSdkGetVersion();
    }

    /**
     * Get the current commit hash from the native SDK
     *
     * @return commit hash string
     *
     * @throws RuntimeException in case of problem accessing library
     */
    public static String getCommitHash() {
        return callThermalSdkGetCommitHash();
    }

    private static void callThermalSdkInit(String filesystemRootPath, ThermalLog.LogLevel logLevel,
                                           File fullAuthenticationFilePath) {
        boolean enableOpenGl = true;

        boolean enableOpenCl = true;

        // OpenGL and OpenCL are always requested. The argument types must match the declared
        // parameters exactly, so the flags use boolean.class, not Boolean.class.
        reflectionCallStatic("com.zentetor.thermalsdk.ThermalSdk", "init",
                new Class[]{String.class, ThermalLog.LogLevel.class, boolean.class, boolean.class},
                new Object[]{filesystemRootPath, logLevel, enableOpenGl, enableOpenCl});

        // Runs after ThermalSdk.init, so the SDK is initialized before the authentication storage
        // is given its directory.
        reflectionCallStatic("com.zentetor.thermalsdk.live.AuthenticationFileStorage", "init",
                new Class[]{File.class}, new Object[]{fullAuthenticationFilePath});
    }

    private static String callThermalSdkGetVersion() {
        return (String) reflectionCallStatic("com.zentetor.thermalsdk.ThermalSdk", "getVersion");
    }

    private static String callThermalSdkGetCommitHash() {
        return (String) reflectionCallStatic("com.zentetor.thermalsdk.ThermalSdk", "getCommitHash");
    }

    private static String callEnvironmentGetTempDirectory() {
        return (String) reflectionCallStatic("com.zentetor.thermalsdk.Environment", "getTempDirectory");
    }

    /**
     * Call a static method using reflection
     *
     * @param classPath path to class (org.test.TestClass for example)
     * @param methodName name of static method from that class
     * @param argumentTypes array of all arguments' types
     * @param arguments array of all arguments
     * @return anything that method called returns
     * @throws RuntimeException in case of problem accessing class
     */
    private static Object reflectionCallStatic(String classPath, String methodName, Class[] argumentTypes, Object[] arguments)
            throws RuntimeException {

        Object object = null;

        try {
            Class<?> clazz = Class.forName(classPath);
            // getDeclaredMethod finds only methods declared by the class itself, not inherited
            // ones; setAccessible allows calling non-public methods.
            Method method = clazz.getDeclaredMethod(methodName, argumentTypes);
            method.setAccessible(true);
            object = method.invoke(null, arguments);
        }
        catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException |
                IllegalAccessException ex) {

            String clazzName = ex.getClass().getName();
            String argTypeList = Arrays.toString(argumentTypes);
            String argList = Arrays.toString(arguments);
            throw new RuntimeException(
                    clazzName + ", Unable to call " + classPath + "." + methodName + "(" + argTypeList + ") with arguments:" + argList,
                    ex
            );
        }

        return object;
    }

    /**
     * Call a static method using reflection
     *
     * @param classPath path to class (org.test.TestClass for example)
     * @param methodName name of static method from that class
     * @return anything that method called returns
     * @throws RuntimeException in case of problem accessing class
     */
    private static Object reflectionCallStatic(String classPath, String methodName)
            throws RuntimeException {
        return reflectionCallStatic(classPath, methodName, new Class[0], new Object[0]);
    }

    /**
     * Prepare all necessary libraries for Thermal SDK
     * <p>
     * This internal method gets absolute paths to the loader and the main shared library,
     * loads the loader, sets up the library path and then loads the main shared library.
     *
     * @param sharedLibDirParam if it is not null the shared libraries are taken from this
     *                          directory instead of being copied out of the JAR
     */
    private static void loadJavaLibrary(String sharedLibDirParam) {
        SharedLibraries sharedLibraries;
        String sharedLibDir;

        if (sharedLibDirParam != null) {
            sharedLibDir = sharedLibDirParam;
            String separator = "/";
            // Avoids a doubled separator when the path already ends with one; a trailing backslash
            // is accepted as well.
            if (sharedLibDir.endsWith("/") || sharedLibDir.endsWith("\\")) {
                separator = "";
            }

            File objDir = new File(sharedLibDir);
            // listFiles returns null when the path is not a directory or cannot be read.
            File[] allNativeLibs = objDir.listFiles();

            if (allNativeLibs == null) {
                throw new RuntimeException("Can't list shared objects under path: " + sharedLibDir);
            }

            List<File> filteredLibs = Arrays.stream(allNativeLibs)
                    .filter(file -> file.getName().contains("atlas_native")).collect(Collectors.toList());

            if (filteredLibs.isEmpty()) {
                throw new RuntimeException("Missing shared object: atlas_native under path:" + sharedLibDir);
            }

            // The debug flag comes from the first matching file only, and that suffix is then
            // stripped from every file in the directory, not only the libraries.
            boolean isDebugLib = filteredLibs.get(0).getName().contains("_d.");

            // Renames are made in the caller's directory and persist; a file whose name lacks the
            // suffix keeps its name.
            for (File libFile : allNativeLibs) {
                // Rename each file to its name without the platform suffix
                libFile.renameTo(new File(libFile.getParent(), removePlatformSuffix(libFile.getName(), isDebugLib)));
            }

            sharedLibraries =
                    new SharedLibraries(
                        sharedLibDir + separator + getLibPrefix() + "java_library_support" + getLibExtension(),
                        sharedLibDir + separator + getLibPrefix() + "atlas_native" + getLibExtension()
                    );
        } else {
            // Without an explicit directory, libraries are copied out of the jar's /jni folder
            // into the SDK temp directory.
            sharedLibDir = callEnvironmentGetTempDirectory();
            sharedLibraries = copySharedObjectFile(sharedLibDir);
        }

        // Load library loader
        System.load(sharedLibraries.libraryLoaderPath);

        // The library path is set only while the main library loads; the finally block below
        // restores it whether the load succeeds or throws.
        if (!setupLibraryPath(sharedLibDir)) {
            throw new RuntimeException("Could not setup shared library path");
        }

        // Load shared library
        try {
            System.load(sharedLibraries.sharedLibraryPath);
        } catch (UnsatisfiedLinkError e) {
            throw new RuntimeException("Can't load shared object: " +
                    sharedLibraries.sharedLibraryPath + " exception:" + e, e);
        } finally {
            resetLibraryPath();
        }
    }

    /**
     * Describe SharedObject. Basically it is source and destinations to put in temp folder
     */
    private static class SharedObjectFile {
        public final URL resourceUrl;
        public final File destination;

        public SharedObjectFile(URL resourceUrl, File destination) {
            this.resourceUrl = resourceUrl;
            this.destination = destination;
        }
    }

    /**
     * Copy java libraries from JAR to the SDK filesystem
     *
     * @param tempJarDirectory path to the copy directory
     * @throws RuntimeException in case of problem accessing filesystem, or JAR file
     */
    private static SharedLibraries copySharedObjectFile(String tempJarDirectory) {
        final String baseName = "atlas_native";
        final String supportLibraryName = "java_library_support";

        // First determine if libs are debug or release type
        boolean isDebug = isDebug(baseName);
        // Symlink table is only used on non-Windows systems
        final String symlinkTableFile = "symlinks" + getPlatformSuffix(isDebug) + ".txt";

        File tmpDir = new File(tempJarDirectory);

        if (!tmpDir.exists() || !tmpDir.isDirectory()) {
            throw new RuntimeException("copySharedObjectFile, temp directory doesn't exist or isn't a directory:" +
                    tmpDir.getAbsolutePath());
        }

        ArrayList<SharedObjectFile> nativeLibs = new ArrayList<>();

        forEachFileInJarDirectory("/jni", path -> {
            String libnameSource = path.getFileName().toString();

            if (isSharedLibrary(libnameSource, isDebug))
            {
                // Destination file name is the source name without the platform suffix
                String libnameDest = removePlatformSuffix(libnameSource, isDebug);
                // The URL is kept instead of the Path because the jar file system is closed once
                // the walk ends, while a jar: URL can still be opened later by copyFile.
                try {
                    nativeLibs.add(
                        new SharedObjectFile(path.toUri().toURL(), new File(tmpDir, libnameDest))
                    );
                } catch (MalformedURLException e) { ThermalLog.w(TAG, "URL error: " + e ); }
            }
            else if( libnameSource.equals( symlinkTableFile ) && !SystemUtils.IS_OS_WINDOWS )
            {
                try {
                    // Links are created during the walk, possibly before their targets are copied;
                    // createSymbolicLink does not require the target to exist.
                    generateSymlinksFromTable( path.toUri().toURL(), tmpDir );
                } catch (MalformedURLException e) { ThermalLog.w(TAG, "Symlinks URL error: " + e ); }
            }
        });

        String supportLibraryPath = null;
        String sharedLibraryPath = null;

        for (SharedObjectFile sharedObject : nativeLibs) {
            String fileName = sharedObject.destination.getName();
            // The main library name is checked first, so a file whose name contains both names
            // counts as the main library; if several files match, the last one wins.
            if (fileName.contains(baseName)) {
                sharedLibraryPath = sharedObject.destination.toString();
                continue;
            }
            else if( fileName.contains(supportLibraryName) ) {
                supportLibraryPath = sharedObject.destination.toString();
            }
        }

        // Both paths are checked before any library is copied, so a jar lacking either one leaves
        // no library copies behind.
        if (supportLibraryPath == null || sharedLibraryPath == null) {
            throw new RuntimeException("copySharedObjectFile, Can't find Shared object in JAR file");
        }

        for (SharedObjectFile sharedObject : nativeLibs) {
            // Deletion is registered before copying, so a file created by a failed copy is still
            // removed at exit.
            sharedObject.destination.deleteOnExit();
            copyFile(sharedObject.resourceUrl, sharedObject.destination);
        }

        return new SharedLibraries(supportLibraryPath, sharedLibraryPath);
    }

    /**
     * Check whether the JAR contains the release or the debug build of a library
     *
     * @param baseName Name of library, without extension or suffix
     * @return True if only the debug build is present
     * @throws RuntimeException if neither build is present
     */
    private static boolean isDebug(String baseName) {
        String libnameRelease = getLibPrefix() + baseName + getLibFileSuffix(false);
        String libnameDebug   = getLibPrefix() + baseName + getLibFileSuffix(true);

        URL resourceUrlRelease = ThermalSdkJava.class.getResource("/jni/" + libnameRelease);

        // The release build wins when both builds are present; the debug lookup happens only if
        // release is absent.
        if (resourceUrlRelease != null) {
            return false;
        }

        System.err.println("unable to find release libname:" + libnameRelease);

        URL resourceUrlDebug = ThermalSdkJava.class.getResource("/jni/" + libnameDebug);

        if (resourceUrlDebug != null) {
            return true;
        }

        System.err.println("unable to find debug libname:" + libnameDebug);

        throw new RuntimeException("copySharedObjectFile, Can't find Shared object in JAR file, " +
                "resourceUrl:" + resourceUrlRelease + " libname:" + libnameRelease);
    }

    /**
     * Copy single file from the JAR
     *
     * @param resourceUrl URL of the resource to copy
     * @param toFile File object where the file will be saved
     * @throws RuntimeException in case of problem accessing filesystem, or JAR file
     */
    private static void copyFile(URL resourceUrl, File toFile) {
        int length;
        FileOutputStream outputStream;

        try {
            outputStream = new FileOutputStream(toFile);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("copySharedObjectFile, can't open file:" + toFile.getAbsolutePath());
        }

        try (InputStream in = resourceUrl.openStream()) {
            byte[] buffer = new byte[1024];

            // With a non-empty buffer read blocks until at least one byte is available and returns
            // -1 at end of stream, so the loop ends only at end of stream.
            while ((length = in.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // A partly copied library must not be loaded.
            throw new RuntimeException("copySharedObjectFile, can't copy file:" + toFile.getAbsolutePath(), e);
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                throw new RuntimeException("copySharedObjectFile, can't close file:" + toFile.getAbsolutePath());
            }
        }
    }

    /**
     * Read a symlink table and generate the symlinks in the directory specified by 'destDir'
     *
     * @param tableResourceUrl URL of the symlink table
     * @param destDir Directory where the symlinks are to be created
     */
    private static void generateSymlinksFromTable( URL tableResourceUrl, File destDir )
    {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(tableResourceUrl.openStream()))) {
            while (reader.ready()) {
                // line format: linkName -> linkTarget
                String line = reader.readLine();
                System.out.println(line);
                String[] parts = line.split(" -> ");
                // The link name is resolved inside destDir and the target is kept as written, so a
                // relative target resolves against the link's own directory. Each line must
                // contain " -> ", otherwise parts[1] throws ArrayIndexOutOfBoundsException, which
                // is not caught here. Any IOException, such as a link that already exists, stops
                // processing of the remaining lines.
                java.nio.file.Files.createSymbolicLink(destDir.toPath().resolve(parts[0]), Paths.get(parts[1]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Consume the files in a directory inside the jar file
     *
     * @param pathInsideJar Path to the folder, e.g. "/my/folder"
     * @param action A function that processes a path from the specified folder
     */
    private static void forEachFileInJarDirectory( String pathInsideJar, Consumer<Path> action )
    {
        java.net.URL resourceBaseFolderUrl = ThermalSdkJava.class.getResource(pathInsideJar);

        // A missing folder only logs a warning, so the action is never called and the caller sees
        // no entries.
        if( resourceBaseFolderUrl == null )
        {
            ThermalLog.w( TAG, "JAR has no path \"" + pathInsideJar + "\"" );
            return;
        }

        FileSystem fileSystem = null;

        try {
            URI uri = resourceBaseFolderUrl.toURI();
            Path jniLibsPath;

            // From a jar, its contents are reached through a zip file system that is closed in
            // finally; from an unpacked class directory the file: URI is used directly.
            if (uri.getScheme().equals("jar")) {
                fileSystem = FileSystems.newFileSystem(uri, Collections.emptyMap());
                jniLibsPath = fileSystem.getPath(pathInsideJar);
            }
            else {
                jniLibsPath = Paths.get(uri);
            }

            // A depth of 1 lists only direct children, but the walk also yields the directory
            // itself first, so the action must ignore entries that match none of its names.
            java.nio.file.Files
                .walk(jniLibsPath, 1)
                .forEach(action);
        } catch (URISyntaxException e) {
            ThermalLog.w( TAG, "URI error: " + e);
        } catch (IOException e) {
            ThermalLog.w( TAG, "JAR io error: "+ e);
        } finally {
            try {
                if (fileSystem != null) {
                    fileSystem.close();
                }
            }
            catch (IOException e) {
                ThermalLog.w( TAG, "Could not close filesystem: "+ e);
            }
        }
    }

    /**
     * Return file prefix based on OS type
     *
     * @return prefix string depending on OS type
     * @throws RuntimeException if platform is not recognized
     */
    private static String getLibPrefix() {
        //noinspection ConstantConditions
        if (SystemUtils.IS_OS_LINUX) {
            return "lib";
        }
        //noinspection ConstantConditions
        else if (SystemUtils.IS_OS_WINDOWS) {
            return "";
        }
        //noinspection ConstantConditions
        else if (SystemUtils.IS_OS_MAC) {
            return "lib";
        }
        // Linux, Windows and macOS are the only recognized systems; anything else fails here and
        // in getLibExtension.
        throw new RuntimeException("Unable to determine OS");
    }

    /**
     * Return file extension based on OS type
     *
     * @return extension string depending on OS type
     * @throws RuntimeException if platform is not recognized
     */
    private static String getLibExtension() {
        //noinspection ConstantConditions
        if (SystemUtils.IS_OS_LINUX) {
            return ".so";
        }
        //noinspection ConstantConditions
        else if (SystemUtils.IS_OS_WINDOWS) {
            return ".dll";
        }
        //noinspection ConstantConditions
        else if( SystemUtils.IS_OS_MAC) {
            return ".dylib";
        }
        throw new RuntimeException("Unable to determine OS");
    }

    /**
     * Return file platform arch/debug suffix
     *
     * @param isDebug debug flag
     *
     * @return suffix string depending on architecture and debug flag
     * @throws RuntimeException if the architecture is not supported
     */
    private static String getPlatformSuffix(boolean isDebug) {

        System.err.println(">> getPlatformSuffix(): Detected OS arch: " + SystemUtils.OS_ARCH);

        String osType;

        //noinspection ConstantConditions
        if (SystemUtils.IS_OS_MAC) {
            osType = "OS Mac: " + SystemUtils.OS_NAME;
        }
        //noinspection ConstantConditions
        else if (SystemUtils.IS_OS_LINUX) {
            osType = "OS Linux: " + SystemUtils.OS_NAME;
        }
        //noinspection ConstantConditions
        else if (SystemUtils.IS_OS_WINDOWS) {
            osType = "OS Windows: " + SystemUtils.OS_NAME;
        }
        else {
            osType = "OS Other: " + SystemUtils.OS_NAME;
        }

        System.err.println( "getPlatformSuffix(): Detected OS: " + osType );

        // OS_ARCH is matched by substring: "aarch64" gives "_arm64", "amd64" or "x86_64" gives
        // "_x86_64", and a value without "aarch" or "64", such as "x86", gives "_x86". Debug
        // builds append "_d", e.g. "_arm64_d".
        boolean isArm = SystemUtils.OS_ARCH.contains("aarch");
        boolean isArch64 = SystemUtils.OS_ARCH.contains("64");
        String debugSuffix = isDebug ? "_d" : "";
        String archSuffix;

        if (isArm) {
            if (isArch64) {
                archSuffix = "_arm64";
            }
            else {
                throw new RuntimeException("Unsupported system architecture detected: " + SystemUtils.OS_ARCH);
            }
        }
        else {
            if (isArch64) {
                archSuffix = "_x86_64";
            }
            else {
                archSuffix = "_x86";
            }
        }

        // Only 64-bit architectures are supported on macOS
        if (SystemUtils.IS_OS_MAC && !isArch64) {
            throw new RuntimeException("Detected macOS but unsupported x86 32-bit system architecture: " + SystemUtils.OS_ARCH);
        }

        System.err.println("<< getPlatformSuffix(): Evaluated suffix: " + archSuffix + debugSuffix);

        return archSuffix + debugSuffix;
    }

    /**
     * Compute arch-specific library extension for filenames
     *
     * @return Library extension for the specific arch
     */
    private static String getLibFileSuffix(boolean isDebug) {
        return getPlatformSuffix(isDebug) + getLibExtension();
    }

    /**
     * Check if the file is a dylib/so/dll with the expected prefix and platform suffix
     *
     * @param fileName Name of a single file
     * @return True if the file has the library prefix, platform suffix and library extension
     */
    private static boolean isSharedLibrary(String fileName, boolean isDebug) {
        // Requiring "." right after the suffix keeps builds apart: with suffix "_x86",
        // "libatlas_native_x86_64.so" does not match, and with "_x86_64",
        // "libatlas_native_x86_64_d.so" does not.
        return fileName.startsWith( getLibPrefix() )
            && fileName.contains( getPlatformSuffix(isDebug) + "." )
            && fileName.contains( getLibExtension() );
    }

    /**
     * Removes platform suffix from a file name.
     * Platforms suffixes are defined in getPlatformSuffix()
     *
     * @return file name without the platform suffix
     **/
    private static String removePlatformSuffix(String fileName, boolean isDebug) {
        // Every occurrence is removed, e.g. "libatlas_native_x86_64_d.so" with the debug suffix
        // "_x86_64_d" becomes "libatlas_native.so".
        return fileName.replace(getPlatformSuffix(isDebug), "");
    }

    /**
     * Get a subfolder inside the root, to hold authentication files
     *
     * @param appRootDirectory The directory filesystem root of the application (File object)
     * @return Directory directory, rootDir + authenticationFiles
     */
    private static File getAuthFilesDir(File appRootDirectory) {
        // mkdirs also creates missing parents; an existing directory is left as is and its result
        // is not checked.
        File authDir = new File( appRootDirectory.getAbsolutePath(), "authenticationFiles" );
        authDir.mkdirs();
        return authDir;
    }

    /**
     * Fill in the paths required to load the native libraries
     *
     * @param libraryDirectory Directory where the libraries are located
     * @return success status
     */
    private static native boolean setupLibraryPath( String libraryDirectory );

    private static native void resetLibraryPath();
}
