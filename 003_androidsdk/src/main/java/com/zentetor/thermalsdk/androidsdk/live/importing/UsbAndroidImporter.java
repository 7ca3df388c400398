/*
 * Imports JPEG images from a USB mass storage device into local files or byte arrays through
 * libaums. Every public entry point first calls ensureStorageReady, which runs prepareMassStorage
 * until it finds a DCIM folder on the first partition and caches it in mMassStorageImagesRoot;
 * later calls reuse that folder without touching the device. The listing methods walk the tree
 * below it with getFiles or getWorkfolders and return AndroidUsbFileObject entries that carry
 * their UsbFile handle. The importFile overloads read through that handle in 4096-byte chunks, and
 * cancelAll sets a flag that the import loops check between files and chunks.
 */
package com.zentetor.thermalsdk.androidsdk.live.importing;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.zentetor.thermalsdk.live.importing.CollisionOption;
import com.zentetor.thermalsdk.live.importing.FileObject;
import com.zentetor.thermalsdk.live.importing.FolderObject;
import com.zentetor.thermalsdk.live.importing.Importer;
import com.zentetor.thermalsdk.live.importing.ListFlag;
import com.zentetor.thermalsdk.live.importing.OnCompletion;
import com.zentetor.thermalsdk.live.importing.OnError;
import com.zentetor.thermalsdk.live.importing.OnFileCompletion;
import com.zentetor.thermalsdk.live.importing.OnFileError;
import com.zentetor.thermalsdk.live.importing.OnReceived;
import com.zentetor.thermalsdk.live.importing.ProgressCallback;
import com.zentetor.thermalsdk.log.ThermalLog;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class UsbAndroidImporter implements Importer {

    private static final String TAG = UsbAndroidImporter.class.getSimpleName();

    /**
     * Chunk size for every remote read, so a 10000-byte file is read as 4096, 4096 and 1808 bytes.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Matched case-insensitively against the entries of the partition root; all listing and all
     * urls start below this folder.
     */
    private final static String USB_IMAGES_ROOT_DIR_NAME = "DCIM";

    /**
     * Once non-null, ensureStorageReady returns true at once, and urlOf stops its walk up the tree
     * at this folder.
     */
    private UsbFile mMassStorageImagesRoot;
    /**
     * Reason for the last failed preparation, reset to null at the start of prepareMassStorage and
     * thrown by the listing methods when storage is not ready.
     */
    private IOException mLastException;

    private Context mContext;

    /**
     * Only cancelAll sets this and nothing in this class sets it back, so every later import on
     * this instance stops at its first cancel check.
     */
    private boolean cancelled;

    // File type checks based on the file name only
    private static class FileChecker {
        private static final String FILE_EXTENSION_IMAGE_IR = ".jpg";
        private static final String FILE_EXTENSION_IMAGE_IR_ALT = ".jpeg";
        private static final String HIDDEN_FILE_PREFIX = ".";

        // Ignore file size
        private static boolean isJpegType(String file) {
            if (file != null) {
                String fileLowerCase = file.toLowerCase();
                // Matches by suffix only, ignoring case: "IMG_1.JPG" and "a.jpeg" match,
                // "a.jpg.txt" does not, and null never matches.
                return fileLowerCase.endsWith(FILE_EXTENSION_IMAGE_IR) || fileLowerCase.endsWith(FILE_EXTENSION_IMAGE_IR_ALT);
            }
            return false;
        }

        /**
         * A name counts as hidden when it starts with a dot, as in ".thumb.jpg".
         */
        private static boolean isHiddenType(String file) {
            if (file != null) {
                String fileLowerCase = file.toLowerCase();
                return fileLowerCase.startsWith(HIDDEN_FILE_PREFIX);
            }
            return false;
        }
    }

    // Internal ctor
    UsbAndroidImporter(final Context context) {
        mContext = context;
    }

    // Aaaand the interface implementation below here:

    @Deprecated
    @Override
    @NotNull
    public List<FileObject> listImages(@Nullable FolderObject rootFolder, @Nullable ListFlag... flags) throws IOException {
        // Preparation failures reach the caller as the IOException that prepareMassStorage
        // recorded.
        if (!ensureStorageReady()) {
            throw mLastException;
        }
        // getStartingDir falls back to the DCIM folder when rootFolder is null or its url is not
        // found.
        return getFiles(getStartingDir(rootFolder), flags);
    }

    @Override
    @NotNull
    public List<FileObject> listImages(@Nullable FolderObject rootFolder) throws IOException {
        if (!ensureStorageReady()) {
            throw mLastException;
        }
        // Null flags make getFiles use its defaults: recursive, with hidden files skipped.
        return getFiles(getStartingDir(rootFolder), (ListFlag[]) null);
    }

    @Deprecated
    @Override
    @NotNull
    public List<FolderObject> listWorkfolders(@Nullable final FolderObject rootFolder, @Nullable ListFlag... flags) throws IOException {
        if (!ensureStorageReady()) {
            throw mLastException;
        }
        return getWorkfolders(getStartingDir(rootFolder), flags);
    }

    @Override
    @NotNull
    public List<FolderObject> listWorkfolders() throws IOException {
        if (!ensureStorageReady()) {
            throw mLastException;
        }
        // With no folder given, listing starts at the DCIM folder itself.
        return getWorkfolders(getStartingDir(null), (ListFlag[]) null);
    }

    public void importFiles(@NotNull List<FileObject> filesList, @NotNull String destinationPath, @NotNull CollisionOption collisionOption, @NotNull OnFileCompletion onFileCompletion, @NotNull OnFileError onFileError, @NotNull ProgressCallback progressCallback) {
        if (!ensureStorageReady()) {
            // The error is reported once, against a FileObject named "N/A" because no file was
            // tried, and no other callback follows.
            onFileError.onFileError(new FileObject("N/A", "N/A", 0, 0), ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.MASS_STORAGE_NOT_READY));
            return;
        }

        // Files are imported one after another on the calling thread; each outcome goes to the
        // per-file callbacks, and a failed file does not stop the ones after it.
        for (final FileObject remoteFile : filesList) {
            if (cancelled) {
                return;
            }
            importFile(remoteFile, destinationPath, collisionOption,
                    () -> onFileCompletion.onFileCompletion(remoteFile),
                    error -> onFileError.onFileError(remoteFile, error),
                    progressCallback);
        }
    }

    public void importFile(@NotNull FileObject file, @NotNull String destinationPath, @NotNull CollisionOption collisionOption, @NotNull OnCompletion onCompletion, @NotNull OnError onError, @NotNull ProgressCallback progressCallback) {
        if (!ensureStorageReady()) {
            onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.MASS_STORAGE_NOT_READY));
            return;
        }

        // Only objects built by this importer's listing carry a UsbFile handle; any other
        // FileObject fails with GENERAL_IO_ERROR.
        if (!(file instanceof AndroidUsbFileObject)) {
            onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.GENERAL_IO_ERROR));
            return;
        }
        try {
            // Get access to the file handle.
            UsbFile remoteFileHandle = ((AndroidUsbFileObject) file).fileHandle;

            // Keeps the local file directly inside destinationPath: "../x.jpg" and "a/b.jpg" fail
            // because File.getName strips their directories, and "." and ".." are refused
            // outright.
            if (!isPlainFileName(file.name)) {
                onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.GENERAL_IO_ERROR));
                return;
            }

            final File destinationLocalFile = new File(destinationPath, file.name);
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);

            final long length = file.size;

            // Opening the stream creates the destination file, or truncates it if it already
            // exists. It is closed on every path, cancel and errors included.
            try (FileOutputStream out = new FileOutputStream(destinationLocalFile)) {
                // The step runs after buffer.clear() has reset the limit to the capacity, so i
                // grows by 4096; the last, shorter chunk overshoots length and ends the loop. For
                // 5000 bytes: 4096 at offset 0, then 904 at offset 4096, then i is 8192 and the
                // loop stops.
                for (long i = 0; i < length; i += buffer.limit()) {
                    if (cancelled) {
                        return;
                    }
                    // The remaining byte count, capped at 4096, so the cast to int cannot lose
                    // bits.
                    final int currRead = (int) Math.min(buffer.capacity(), length - i);
                    buffer.limit(currRead);
                    // Reads at absolute offset i into the buffer up to its limit; the write below
                    // then takes limit bytes from the start of the backing array.
                    remoteFileHandle.read(i, buffer);

                    out.write(buffer.array(), 0, buffer.limit());
                    buffer.clear();
                }
            }

            // Reached only after the stream closed without error; a zero-length file gives an
            // empty local file and still completes. A cancel returns earlier, leaving a partial
            // file and calling no callback.
            onCompletion.onCompletion();

        } catch (final FileNotFoundException ignored) {
            // FileNotFoundException is caught before IOException because it is a subclass; it also
            // comes from FileOutputStream when the destination cannot be created. After a cancel,
            // errors are dropped so the import ends with no callback.
            if(!cancelled) {
                onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.FILE_NOT_FOUND));
            }
        } catch (final IOException ignored) {
            if(!cancelled) {
                onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.GENERAL_IO_ERROR));
            }
        }
    }

    public void importFile(@NotNull FileObject file, @NotNull OnReceived<byte[]> onReceived, @NotNull OnError onError, @NotNull ProgressCallback progressCallback) {
        if (!ensureStorageReady()) {
            onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.MASS_STORAGE_NOT_READY));
            return;
        }

        if (!(file instanceof AndroidUsbFileObject)) {
            onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.GENERAL_IO_ERROR));
            return;
        }
        try {
            // Get access to the file handle.
            UsbFile remoteFileHandle = ((AndroidUsbFileObject) file).fileHandle;

            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);

            // The whole file is gathered in memory, in a stream presized to the file length.
            final int intLength = (int) file.size;
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(intLength);

            // Same chunk stepping as the file variant: i advances by the full 4096 after each
            // clear.
            for (long i = 0; i < intLength; i += buffer.limit()) {
                if (cancelled) {
                    return;
                }
                final int currRead = (int) Math.min(buffer.capacity(), intLength - i);
                buffer.limit(currRead);
                remoteFileHandle.read(i, buffer);

                outputStream.write(buffer.array(), 0, buffer.limit());
                buffer.clear();
            }

            outputStream.close();

            // Needed for a zero-length file, where the loop body never runs its cancel check.
            if (!cancelled) {
                onReceived.onReceived(outputStream.toByteArray());
            }

        } catch (final FileNotFoundException ignored) {
            if(!cancelled) {
                onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.FILE_NOT_FOUND));
            }
        } catch (final IOException ignored) {
            if(!cancelled) {
                onError.onError(ImportErrorCategory.createErrorCode(ImportErrorCategory.Errc.GENERAL_IO_ERROR));
            }
        }
    }

    /**
     * Takes effect at the next check, so a chunk read already in progress completes first.
     */
    public void cancelAll() {
        cancelled = true;
    }

    // Internal help
    private static boolean isPlainFileName(@Nullable String name) {
        // "IMG_1.jpg" passes; null, "", "." and ".." fail, as does any name with a directory part.
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.equals(new File(name).getName());
    }

    /**
     * Callers run ensureStorageReady first, so mMassStorageImagesRoot is set here. A url from
     * urlOf is relative to that folder, which is the form search expects.
     */
    private UsbFile getStartingDir(@Nullable FolderObject rootFolder) {
        UsbFile startingDir = null;
        if (rootFolder == null) {
            startingDir = mMassStorageImagesRoot;
        } else {
            try {
                // A failed search is only printed; the null result then falls back to the DCIM
                // folder below.
                startingDir = mMassStorageImagesRoot.search(rootFolder.url);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (startingDir == null) {
                startingDir = mMassStorageImagesRoot;
            }
        }
        return startingDir;
    }

    /**
     * The path of a file or folder below the DCIM root, the form getStartingDir searches.
     */
    private String urlOf(@NotNull UsbFile file) {
        // Recurses up the parents until the DCIM folder or a parentless entry: a file at
        // DCIM/A/B/IMG.jpg gives "A/B/IMG.jpg", joined with File.separator.
        UsbFile parent = file.getParent();
        return parent == null || parent == mMassStorageImagesRoot ? file.getName()
                : urlOf(parent) + File.separator + file.getName();
    }

    private List<FileObject> getFiles(@NotNull UsbFile directory, @Nullable ListFlag... flags) {
        ThermalLog.d(TAG, ">> getFiles() for dir: " + directory.getName());

        final List<FileObject> images = new ArrayList<>();

        // If no flags are provided, default to recursive and ignore hidden files
        boolean recursive = true;
        boolean showHidden = false;
        // Non-null flags decide both settings through ListFlag, and the same flags are passed on
        // to every nested call.
        if (flags != null) {
            recursive = ListFlag.isRecursive(flags);
            showHidden = ListFlag.isShowHidden(flags);
        }

        // An IOException in this try ends the scan of this one directory silently and keeps what
        // was collected; a nested call catches its own errors, so one bad subfolder does not stop
        // its siblings.
        try {
            UsbFile[] content = directory.listFiles();

            for (UsbFile file : content) {
                printFileInfo(file);
                // Without recursion, directories fall to the name checks below.
                if (file.isDirectory() && recursive) {
                    images.addAll(getFiles(file, flags));
                } else {
                    final boolean isJpeg = FileChecker.isJpegType(file.getName());
                    final boolean isHiddenJpeg = showHidden && FileChecker.isHiddenType(file.getName()) && isJpeg;
                    // Visible JPEGs are always listed; hidden ones only with showHidden, so
                    // ".a.jpg" appears only when that flag is set.
                    if (isHiddenJpeg || (isJpeg && !FileChecker.isHiddenType(file.getName()))) {
                        final String name = file.getName();
                        // The url is the path below the DCIM root, for example "FOLDER/IMG_1.jpg".
                        final String url = urlOf(file);
                        final long lastModified = file.lastModified();
                        final long size = file.getLength();
                        images.add(new AndroidUsbFileObject(name, url, lastModified, size, file));
                    }
                }
            }
        } catch (IOException ignored) {
        }


        ThermalLog.d(TAG, "<< getFiles() for dir: " + directory.getName());

        return images;
    }

    /**
     * Each folder is added before its children, so the result is in pre-order, for example "A",
     * "A/B", "C".
     */
    private List<FolderObject> getWorkfolders(@NotNull UsbFile directory, @Nullable ListFlag... flags) {
        ThermalLog.d(TAG, ">> getWorkfolders() for dir: " + directory.getName());

        final List<FolderObject> workfolders = new ArrayList<>();

        // If no flags are provided, default to recursive and ignore hidden folders
        boolean recursive = true;
        boolean showHidden = false;
        if (flags != null) {
            recursive = ListFlag.isRecursive(flags);
            showHidden = ListFlag.isShowHidden(flags);
        }

        try {
            UsbFile[] content = directory.listFiles();

            for (UsbFile file : content) {
                printFileInfo(file);
                boolean isDir = file.isDirectory();
                boolean isHiddenDir = showHidden && FileChecker.isHiddenType(file.getName()) && isDir;

                // A hidden folder that is skipped is not descended into either, so its whole
                // subtree is left out.
                if (isHiddenDir || (isDir && !FileChecker.isHiddenType(file.getName()))) {
                    final String name = file.getName();
                    final String url = urlOf(file);
                    final long lastModified = file.lastModified();
                    workfolders.add(new FolderObject(name, url, lastModified));
                    if (recursive) {
                        workfolders.addAll(getWorkfolders(file, flags));
                    }
                }
            }
        } catch (IOException ignored) {
        }

        ThermalLog.d(TAG, "<< getWorkfolders() for dir: " + directory.getName());
        return workfolders;
    }

    /**
     * Each failing step sets mLastException, logs it and returns with mMassStorageImagesRoot still
     * null; only a found DCIM folder ends with success.
     */
    private void prepareMassStorage(Context context) {
        ThermalLog.d(TAG, ">> prepareMassStorage()");
        // Cleared first so that a successful attempt leaves it null, as ensureStorageReady
        // requires.
        mLastException = null;
        final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        final Map<String, UsbDevice> attachedDevices = usbManager.getDeviceList();
        if (attachedDevices == null || attachedDevices.isEmpty()) {
            mLastException = new IOException("Unable to communicate with USB device. No device attached.");
            ThermalLog.e(TAG, mLastException.getMessage());
            return;
        }

        // Only the first entry of the device map is checked for permission.
        UsbDevice device = attachedDevices.values().iterator().next();
        if (device == null) {
            mLastException = new IOException("Unable to communicate with USB device");
            ThermalLog.e(TAG, mLastException.getMessage());
            return;
        }

        if (usbManager.hasPermission(device)) {
            UsbMassStorageDevice[] usbStorages = UsbMassStorageDevice.getMassStorageDevices(context);
            if (usbStorages != null && usbStorages.length > 0) {
                // The first mass storage device that libaums reports is the one opened.
                UsbMassStorageDevice usbMassStorage = usbStorages[0];

                try {
                    usbMassStorage.init();
                } catch (IOException e) {
                    ThermalLog.e(TAG, "Exception while preparing mass storage: " + e.getMessage());
                    e.printStackTrace();
                    mLastException = e;
                    return;
                }

                // we always use the first partition of the device
                if (usbMassStorage.getPartitions().size() == 0) {
                    mLastException = new IOException("No supported file system.");
                    ThermalLog.e(TAG, "Exception while preparing mass storage: " + mLastException.getMessage());
                    usbMassStorage.close();
                    return;
                }
                FileSystem fs = usbMassStorage.getPartitions().get(0).getFileSystem();

                if (fs != null) {
                    final UsbFile root = fs.getRootDirectory();
                    UsbFile[] content;

                    try {
                        content = root.listFiles();
                    } catch (IOException e) {
                        mLastException = new IOException("Unable to list files on ROOT.");
                        ThermalLog.e(TAG, "Exception while preparing mass storage: " + mLastException.getMessage());
                        e.printStackTrace();
                        usbMassStorage.close();
                        return;
                    }

                    // The first root entry named DCIM, in any case, wins; on success the device
                    // stays open because the cached UsbFile reads through it.
                    for (UsbFile aContent : content) {
                        ThermalLog.d(TAG, "Check for root: " + aContent.getName());
                        if (USB_IMAGES_ROOT_DIR_NAME.equalsIgnoreCase(aContent.getName())) {
                            mMassStorageImagesRoot = aContent;
                            ThermalLog.d(TAG, "Found mass storage images root: " + mMassStorageImagesRoot.getName());
                            return;
                        }
                    }
                    mLastException = new IOException("Unable to find the images folder " + USB_IMAGES_ROOT_DIR_NAME + " on the mass storage.");
                    ThermalLog.e(TAG, "Exception while preparing mass storage: " + mLastException.getMessage());
                } else {
                    mLastException = new IOException("Unable to read the camera file system.");
                    ThermalLog.e(TAG, "Exception while preparing mass storage: " + mLastException.getMessage());
                }
                // Released when no images root was found, as the next try initialises it again.
                usbMassStorage.close();
            } else {
                mLastException = new IOException("Unable to find any UsbMassStorageDevice.");
                ThermalLog.e(TAG, "Exception while preparing mass storage: " + mLastException.getMessage());
            }
        } else {
            mLastException = new IOException("USB permission not obtained.");
            ThermalLog.e(TAG, "Exception while preparing mass storage: " + mLastException.getMessage());
        }
    }

    /**
     * Success is cached, failure is not: each call after a failure runs the whole preparation
     * again, so a permission granted later is picked up.
     */
    private boolean ensureStorageReady() {
        if (mMassStorageImagesRoot != null) {
            return true;
        }
        prepareMassStorage(mContext);
        return mLastException == null && mMassStorageImagesRoot != null;
    }

    /**
     * Logs debug details for one entry; the root directory gets a single line and an early return.
     */
    private void printFileInfo(UsbFile file) {
        ThermalLog.d(TAG, ">> printFileInfo()");

        if (file == null) {
            ThermalLog.d(TAG, "file is null");
        } else {
            if (file.isDirectory()) {
                if (file.isRoot()) {
                    ThermalLog.d(TAG, "file is ROOT");
                    return;
                }
                ThermalLog.d(TAG, "name=" + file.getName());
                ThermalLog.d(TAG, "IS directory");
            } else {
                ThermalLog.d(TAG, "name=" + file.getName());
                ThermalLog.d(TAG, "IS file");
                ThermalLog.d(TAG, "len=" + file.getLength());
            }

            UsbFile parent = file.getParent();

            ThermalLog.d(TAG, "parent=" + parent);

            ThermalLog.d(TAG, "created=" + file.createdAt());
            ThermalLog.d(TAG, "accessed=" + file.lastAccessed());
            ThermalLog.d(TAG, "modif=" + file.lastModified());
        }

        ThermalLog.d(TAG, "<< printFileInfo()");
    }
}
