package com.zentetor.thermalsdk.androidsdk.live.importing;

import com.zentetor.thermalsdk.live.importing.FileObject;
import com.github.mjdev.libaums.fs.UsbFile;

/**
 * This class extends standard {@link FileObject} with a handle reference which can be used to
 * reference the remote file during the import process.
 */
class AndroidUsbFileObject extends FileObject {

    /**
     * Handle the file is read through during import. importFile rejects any FileObject that is not
     * this subclass.
     */
    public final UsbFile fileHandle;

    public AndroidUsbFileObject(String name, String url, long time, long size, UsbFile fileHandle) {
        super(name, url, time, size, false);
        this.fileHandle = fileHandle;
    }
}
