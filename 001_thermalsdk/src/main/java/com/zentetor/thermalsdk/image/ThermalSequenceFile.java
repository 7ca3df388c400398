/*
 * Opens a thermal image file by path through the ThermalImageFile constructor and adds a
 * sequence-file check.
 */
package com.zentetor.thermalsdk.image;

import java.io.IOException;

class ThermalSequenceFile
        extends ThermalImageFile {

    ThermalSequenceFile(
            String fileAbsPath
    ) throws IOException {
        super(fileAbsPath);
    }

    boolean isSequenceFile() {
        return false;
    }
}
