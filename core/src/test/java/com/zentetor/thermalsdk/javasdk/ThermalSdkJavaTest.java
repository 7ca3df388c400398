/*
 * Checks how the SDK starts. The shared test setup unpacks the native libraries from the jar into
 * a copy folder and prepares authentication files. A later init pointed at a library folder either
 * loads the libraries or fails by naming the one it could not find. Version and commit hash are
 * answered once the SDK has started.
 */
package com.zentetor.thermalsdk.javasdk;

import com.zentetor.thermalsdk.TestSdk;
import com.zentetor.thermalsdk.log.ThermalLog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ThermalSdkJavaTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void initLoadsTheLibrariesFromTheJarAndAnswersVersion() {
        File root = TestSdk.root();
        assertTrue(new File(root, "authenticationFiles").isDirectory());
        // Exactly one copy folder must exist under jar-libs, and both libraries the SDK needs must
        // sit inside it.
        File[] copies = Objects.requireNonNull(new File(root, "jar-libs").listFiles());
        assertEquals(1, copies.length);
        assertTrue(new File(copies[0], "libatlas_native.so").isFile());
        assertTrue(new File(copies[0], "libjava_library_support.so").isFile());

        assertEquals("1.2.0", ThermalSdkJava.getVersion());
        assertFalse(ThermalSdkJava.getCommitHash().isEmpty());
    }

    @Test
    public void libraryFolderWithTheLibrariesLoadsThem() {
        File root = TestSdk.root();
        File libs = Objects.requireNonNull(new File(root, "jar-libs").listFiles())[0];
        try {
            ThermalSdkJava.init(root, ThermalLog.LogLevel.NONE, libs.getAbsolutePath());
            fail("expected RuntimeException");
        } catch (RuntimeException e) {
            // The libraries loaded; only the authentication storage refuses a second start.
            assertTrue(e.getMessage(), e.getMessage().contains("AuthenticationFileStorage.init"));
        }
    }

    @Test
    public void libraryFolderWithoutTheSdkLibraryFails() throws Exception {
        File libs = temp.newFolder("libs");
        // The folder holds only a library with another name, so the lookup for atlas_native finds
        // nothing there.
        new File(libs, "libother_x86_64.so").createNewFile();
        try {
            ThermalSdkJava.init(temp.getRoot(), ThermalLog.LogLevel.NONE, libs.getAbsolutePath());
            fail("expected RuntimeException");
        } catch (RuntimeException e) {
            // The message puts the path straight after the colon with no space, and the comparison
            // has to match it exactly.
            assertEquals("Missing shared object: atlas_native under path:" + libs.getAbsolutePath(), e.getMessage());
        }
    }
}
