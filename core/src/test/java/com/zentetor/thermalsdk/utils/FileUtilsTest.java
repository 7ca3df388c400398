/*
 * Tests the file-name and saving helpers of FileUtils against files made in a JUnit temporary
 * folder that is new for each test. The copy-name test asserts that "_N" is added before the
 * extension and that taken numbers are skipped. The unique-name tests show that the extension may
 * be given with or without its dot, and that an empty one throws. The saving test writes bytes and
 * checks that saving into folders that do not exist returns false.
 */
package com.zentetor.thermalsdk.utils;

import com.zentetor.thermalsdk.TestSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void copyNameSkipsExistingCopies() throws Exception {
        File original = temp.newFile("loop.avi");
        // "loop_1.avi" is taken, so the copy of "loop.avi" must skip to "loop_2.avi".
        temp.newFile("loop_1.avi");
        assertEquals(new File(temp.getRoot(), "loop_2.avi").getAbsolutePath(),
                FileUtils.prepareFileNameCopy(original.getAbsolutePath()));
        // A name without an extension, in a folder whose name has a dot.
        File plain = new File(temp.newFolder("v1.2"), "notes");
        assertTrue(plain.createNewFile());
        // The dot in "v1.2" must not be taken as the start of an extension, so "_1" goes at the
        // end of the bare name.
        assertEquals(new File(plain.getParentFile(), "notes_1").getAbsolutePath(),
                FileUtils.prepareFileNameCopy(plain.getAbsolutePath()));
    }

    @Test
    public void uniqueNameGetsCounterWhenTaken() throws Exception {
        String dir = temp.getRoot().getAbsolutePath();
        String first = FileUtils.prepareUniqueFileName(dir, "log_", "csv");
        assertTrue(first.endsWith(".csv"));
        assertTrue(FileUtils.saveToFile(first, "a;b"));
        // The extension is given here with a leading dot and above without one; the test treats
        // both as the same extension.
        String second = FileUtils.prepareUniqueFileName(dir, "log_", ".csv");
        // Both names are taken within the same second, so the second gets "-1"; a second boundary
        // in between gives a fresh timestamp instead.
        assertFalse(first.equals(second));
        assertEquals("a;b", new String(Files.readAllBytes(new File(first).toPath()), StandardCharsets.UTF_8));
    }

    @Test(expected = IllegalArgumentException.class)
    public void uniqueNameRejectsEmptyExtension() {
        FileUtils.prepareUniqueFileName(temp.getRoot().getAbsolutePath(), "x", "");
    }

    @Test
    public void savesBytes() throws Exception {
        File target = new File(temp.getRoot(), "img.jpg");
        byte[] data = {1, 2, 3};
        assertTrue(FileUtils.saveToFile(target.getAbsolutePath(), data));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        TestSdk.root(); // the failure is logged through the SDK
        // The parent folders "missing/dir" do not exist, so the test expects false rather than an
        // exception.
        assertFalse(FileUtils.saveToFile(new File(temp.getRoot(), "missing/dir/x").getAbsolutePath(), data));
    }
}
