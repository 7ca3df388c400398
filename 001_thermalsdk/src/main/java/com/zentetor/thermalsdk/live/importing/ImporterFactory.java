package com.zentetor.thermalsdk.live.importing;

import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.live.CommunicationInterface;

/**
 * Factory for creating Importer instances, aka import clients. It's possible to register
 * custom importer creators for a {@link CommunicationInterface}.
 */
public final class ImporterFactory {

  /**
   * Implement and create an object of this type to register it as an importer creator.
   */
  public interface ImporterCreator {
    Importer create();
  }

  /**
   * Created lazily under the class lock in getInstance and never reset afterwards.
   */
  private static ImporterFactory mInstance;
  private final long mNativeInstance;

  private ImporterFactory() {
    // The native handle is fetched once, so all create and register calls on this singleton share
    // it.
    mNativeInstance = getNativeInstance();
  }

  /**
   * This is a singleton
   *
   * @return Instance of factory.
   */
  public static synchronized ImporterFactory getInstance() {
    if (mInstance == null) {
      mInstance = new ImporterFactory();
    }

    return mInstance;
  }

  /**
   * Creates importer object that is able to communicate with the file system via the
   * Camera object provided.
   *
   * @param camera Camera to read data from.
   * @return Importer for the camera provided.
   */
  public Importer create(Camera camera) {
    // The importer is returned directly from the native call; camera is passed on without a null
    // check.
    return createNative(mNativeInstance, camera);
  }

  /**
   * Registers an importer creator for the given communication interface.
   *
   * @param communicationInterface Interface that is assigned to the ImporterCreator.
   * @param importerCreator Callback to the creator interface having the construct of an importer.
   */
  public void register(CommunicationInterface communicationInterface, ImporterCreator importerCreator) {
    // Both arguments are passed to the native call without null checks.
    registerNative(mNativeInstance, communicationInterface, importerCreator);
  }

  // Natives
  private native static long getNativeInstance();
  private native static Importer createNative(long nativeInstance, Camera camera);
  private native static void registerNative(long nativeInstance, CommunicationInterface communicationInterface, ImporterCreator importerCreator);
}
