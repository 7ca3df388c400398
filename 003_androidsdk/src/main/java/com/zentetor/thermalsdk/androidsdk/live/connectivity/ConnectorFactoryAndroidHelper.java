/*
 * Registers USB and integrated connector factories on the shared ConnectorFactory; each lambda
 * captures the given Context and builds a new connector whenever the factory invokes it.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.content.Context;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.connectivity.ConnectorFactory;

@SuppressWarnings("Java8MapApi")
final class ConnectorFactoryAndroidHelper {

    static void registerAndroidConnectors(Context context) {
        ConnectorFactory.getInstance().register(CommunicationInterface.USB, () -> new UsbConnector(context));
        ConnectorFactory.getInstance().register(CommunicationInterface.INTEGRATED, () -> new IntegratedConnector(context));
    }
}
