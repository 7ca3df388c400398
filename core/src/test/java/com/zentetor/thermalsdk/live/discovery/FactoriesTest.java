package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.TestSdk;
import com.zentetor.thermalsdk.live.CommunicationInterface;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class FactoriesTest {

    private static class RecordingScanner implements CameraScanner {
        @Override public void scan(DiscoveryEventListener listener) { }
        @Override public void stop() { }
        @Override public void poll() { }
        @Override public void close() { }
    }

    @Test
    public void registeredScannerIsWhatCreateReturns() {
        TestSdk.root();
        CameraScanner scanner = new RecordingScanner();
        ScannerFactory.getInstance().register(CommunicationInterface.CUSTOM, () -> scanner);
        assertSame(scanner, ScannerFactory.getInstance().create(CommunicationInterface.CUSTOM));

        CameraScanner replacement = new RecordingScanner();
        ScannerFactory.getInstance().register(CommunicationInterface.CUSTOM, () -> replacement);
        assertSame(replacement, ScannerFactory.getInstance().create(CommunicationInterface.CUSTOM));
        assertNull(ScannerFactory.getInstance().create(CommunicationInterface.FIREWIRE));
    }

    @Test
    public void errorCodeGivesItsCategoryMessage() {
        TestSdk.root();
        ErrorCode notSupported = DiscoveryErrorCode.INTERFACE_NOT_SUPPORTED.toErrorCode();
        assertTrue(notSupported.isError());
        assertEquals(1, notSupported.getCode());
        assertEquals("Discovery is not supported on this communication interface.", notSupported.getMessage());
        assertEquals(notSupported, DiscoveryErrorCode.INTERFACE_NOT_SUPPORTED.toErrorCode());
        assertFalse(DiscoveryErrorCode.OK.toErrorCode().isError());
        assertEquals("Internal discovery error.", DiscoveryErrorCode.INTERNAL_ERROR.toErrorCode().getMessage());
    }
}
