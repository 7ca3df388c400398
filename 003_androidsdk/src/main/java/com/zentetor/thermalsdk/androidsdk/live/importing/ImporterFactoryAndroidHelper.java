/*
 * Registers, under CommunicationInterface.USB in the shared ImporterFactory, a supplier that
 * builds a new UsbAndroidImporter holding the given Context each time the supplier is invoked.
 */
package com.zentetor.thermalsdk.androidsdk.live.importing;

import android.content.Context;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.importing.ImporterFactory;

/**
 * Registers the Android-specific importers with the {@link ImporterFactory}.
 */
final class ImporterFactoryAndroidHelper {

    static void registerAndroidImporters(Context context) {
        ImporterFactory factory = ImporterFactory.getInstance();

        factory.register(CommunicationInterface.USB, () -> new UsbAndroidImporter(context));
    }
}
