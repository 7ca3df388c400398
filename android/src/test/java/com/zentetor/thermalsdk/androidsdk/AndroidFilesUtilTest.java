/*
 * Checks the Android file helpers against a temporary folder. It lists a folder's images sorted by
 * name or by modification time, copies them into a folder that does not exist yet, and hands a
 * path to the media scanner. A missing source gives null from the listing and -1 from the copy.
 */
package com.zentetor.thermalsdk.androidsdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AndroidFilesUtilTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void listsCopiesAndScansImages() throws Exception {
        File in = temp.newFolder("in");
        File b = new File(in, "b.jpg");
        File a = new File(in, "a.jpg");
        Files.write(b.toPath(), new byte[]{1});
        Files.write(a.toPath(), new byte[]{2, 3});
        Files.write(new File(in, "notes.txt").toPath(), new byte[]{4});
        // Only the relative order matters: b.jpg gets the older time, so the sort by last modified
        // puts it first even though it comes second by name.
        assertTrue(b.setLastModified(1_000_000L));
        assertTrue(a.setLastModified(2_000_000L));

        // notes.txt appears in neither listing, so only the .jpg files are returned.
        assertArrayEquals(new String[]{"a.jpg", "b.jpg"},
                AndroidFilesUtil.listFilesUnderDir(in.getAbsolutePath(), AndroidFilesUtil.ListSortFlag.SORT_BY_NAME));
        assertArrayEquals(new String[]{"b.jpg", "a.jpg"},
                AndroidFilesUtil.listFilesUnderDir(in.getAbsolutePath(), AndroidFilesUtil.ListSortFlag.SORT_BY_LAST_MODIFIED));
        assertNull(AndroidFilesUtil.listFilesUnderDir(new File(temp.getRoot(), "missing").getAbsolutePath()));

        File out = new File(temp.getRoot(), "out/sub");
        // out/sub does not exist yet. The count of 2 matches the two .jpg files, and reading a.jpg
        // back checks its content as well as its name.
        assertEquals(2, AndroidFilesUtil.copyFiles(in.getAbsolutePath(), out.getAbsolutePath(), true));
        assertArrayEquals(new byte[]{2, 3}, Files.readAllBytes(new File(out, "a.jpg").toPath()));
        assertEquals(-1, AndroidFilesUtil.copyFiles(new File(temp.getRoot(), "missing").getAbsolutePath(), out.getAbsolutePath(), false));

        AndroidFilesUtil.scanMedia(RuntimeEnvironment.getApplication(), a.getAbsolutePath());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(a.getAbsolutePath()));
    }
}
