/*
 * Checks ThermalLog's level filter and output format by capturing standard output. After each
 * test, System.out and the NONE level are restored so that later tests stay quiet.
 */
package com.zentetor.thermalsdk.log;

import com.zentetor.thermalsdk.TestSdk;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ThermalLogTest {
    private final PrintStream stdout = System.out;

    @After
    public void restore() {
        System.setOut(stdout);
        ThermalLog.setLogLevel(ThermalLog.LogLevel.NONE);
    }

    @Test
    public void printsOnlyMessagesAtOrAboveTheLevel() {
        // Sets up the SDK through the shared helper before logging is touched.
        TestSdk.root();
        ThermalLog.setLogLevel(ThermalLog.LogLevel.WARNING);
        assertEquals(ThermalLog.LogLevel.WARNING, ThermalLog.getLogLevel());
        assertTrue(ThermalLog.logEnabled());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush sends each message into the buffer as soon as it is printed, so toString sees
        // all of them.
        System.setOut(new PrintStream(out, true));
        ThermalLog.d("Tag", "hidden debug");
        ThermalLog.w("Tag", "shown warning");
        ThermalLog.e("Tag", "shown error");
        // A message with a null tag is not printed, even at error level.
        ThermalLog.e(null, "dropped");

        String printed = out.toString();
        // Each line is written as the level letter, a slash, the tag, a colon, then the message.
        assertTrue(printed.contains("W/Tag: shown warning"));
        assertTrue(printed.contains("E/Tag: shown error"));
        assertFalse(printed.contains("hidden"));
        assertFalse(printed.contains("dropped"));
    }

    @Test
    public void disablingLoggingPrintsNothing() {
        TestSdk.root();
        ThermalLog.disableLogging();
        assertFalse(ThermalLog.logEnabled());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        // With logging disabled, even an error message prints nothing.
        ThermalLog.e("Tag", "silent");
        assertEquals("", out.toString());
    }
}
