/*
 * Starts the SDK once and checks three things: the reported version, that the scanner factory
 * builds the Android USB scanner, and that the connector factory builds USB and integrated
 * connectors.
 */
package com.zentetor.thermalsdk.androidsdk;

import com.zentetor.thermalsdk.androidsdk.live.discovery.UsbScanner;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.connectivity.ConnectorFactory;
import com.zentetor.thermalsdk.live.discovery.ScannerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThermalSdkAndroidTest {

    @Test
    public void initLoadsTheLibraryAndRegistersTheAndroidParts() {
        TestSdkAndroid.init();
        assertEquals("1.2.0", ThermalSdkAndroid.getVersion());
        assertTrue(ScannerFactory.getInstance().create(CommunicationInterface.USB) instanceof UsbScanner);
        // The connectors are compared by simple class name rather than by type.
        assertEquals("UsbConnector",
                ConnectorFactory.getInstance().create(CommunicationInterface.USB).getClass().getSimpleName());
        assertEquals("IntegratedConnector",
                ConnectorFactory.getInstance().create(CommunicationInterface.INTEGRATED).getClass().getSimpleName());
    }
}
