/*
 * Keeps one process-wide factory that holds a native handle and turns a CommunicationInterface
 * into a Connector by asking native code. register passes a ConnectorCreator for an interface to
 * that same native factory.
 */
package com.zentetor.thermalsdk.live.connectivity;

import com.zentetor.thermalsdk.live.CommunicationInterface;

public final class ConnectorFactory
{
    private static ConnectorFactory mInstance;

    private final long mNativeInstance;

    private ConnectorFactory()
    {
        mNativeInstance = getNativeInstance();
    }

    /**
     * Synchronized so that concurrent first calls build only one factory, so the native handle is
     * fetched only once.
     */
    public static synchronized ConnectorFactory getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new ConnectorFactory();
        }
        return mInstance;
    }

    public Connector create(CommunicationInterface commInterface)
    {
        return createNative(mNativeInstance, commInterface);
    }

    public void register(CommunicationInterface commInterface, ConnectorCreator creator)
    {
        registerNative(mNativeInstance, commInterface, creator);
    }

    private static native long getNativeInstance();

    private static native Connector createNative(long nativeInstance, CommunicationInterface commInterface);

    private static native void registerNative(long nativeInstance, CommunicationInterface commInterface, ConnectorCreator creator);

    /**
     * Callback that register hands to the native factory; its create method returns a new
     * Connector.
     */
    public interface ConnectorCreator
    {
        Connector create();
    }
}
