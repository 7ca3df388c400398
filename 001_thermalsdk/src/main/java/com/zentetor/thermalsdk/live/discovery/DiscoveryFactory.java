/*
 * Runs camera discovery across several communication interfaces through one native discovery
 * object per instance. scan checks its arguments, logs the interface list and starts native
 * scanning with the listener. stop with interfaces ends scanning on those interfaces, stop without
 * arguments ends all of it, and the isDiscovering overloads ask about one interface or about any.
 * getInstance returns a shared instance, but the public constructor also allows independent
 * instances, each with its own native handle, which finalize deletes.
 */
package com.zentetor.thermalsdk.live.discovery;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class DiscoveryFactory implements Discovery
{
    /**
     * Message of the IllegalArgumentException that scan throws when no interfaces are given.
     */
    public static final String         START_SCAN_NULL_IF_ERROR_MSG       = "Not allowed to start a scan without at least one interface to scan on";
    /**
     * Message of the IllegalArgumentException that scan throws for a null listener.
     */
    public static final String         START_SCAN_NULL_LISTENER_ERROR_MSG = "Not allowed to start a scan without a listener";

    public static final  String           TAG            = DiscoveryFactory.class.getSimpleName();

    private static DiscoveryFactory mInstance;

    private long mNativeInstance;

    /**
     * Each construction calls nativeCreate, so every instance owns a separate native discovery
     * object.
     */
    public DiscoveryFactory()
    {
        this.mNativeInstance = DiscoveryFactory.nativeCreate();
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static DiscoveryFactory getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new DiscoveryFactory();
        }
        return mInstance;
    }

    @Override
    public void scan(@NotNull DiscoveryEventListener listener, @NotNull CommunicationInterface... interfaces)
    {
        // Arguments are checked before the handle, so a null listener or an empty interface list
        // gives IllegalArgumentException even on an instance whose handle has been deleted.
        if ( listener == null)
        {
            throw new IllegalArgumentException(DiscoveryFactory.START_SCAN_NULL_LISTENER_ERROR_MSG);
        }
        // Example: scan(listener) with no interfaces makes Java pass an empty array of length 0,
        // so this throws with START_SCAN_NULL_IF_ERROR_MSG.
        if ( interfaces == null || interfaces.length <= 0)
        {
            throw new IllegalArgumentException(DiscoveryFactory.START_SCAN_NULL_IF_ERROR_MSG);
        }

        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling scan");
        }

        ThermalLog.d(TAG, "Scan on interfaces: " + Arrays.toString(interfaces));
        nativeScan( mNativeInstance, listener, interfaces );
    }

    @Override
    public boolean isDiscovering(@NotNull CommunicationInterface iface)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling isDiscovering");
        }

        return nativeIsScanning( mNativeInstance, iface );
    }

    @Override
    public boolean isDiscovering()
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling isDiscovering");
        }

        return nativeIsScanningAnyInterface(mNativeInstance);
    }

    @Override
    public void stop(@NotNull CommunicationInterface... interfaces)
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling stop");
        }

        // The array goes to native code unchecked; unlike in scan, an empty array raises no
        // exception here.
        nativeStop( mNativeInstance, interfaces );
    }

    @Override
    public void stop()
    {
        if (mNativeInstance == 0)
        {
            throw new NullPointerException("Native instance pointer is null when calling stop");
        }

        nativeStopAll( mNativeInstance );
    }

    @Override
    protected void finalize()
    {
        if ( mNativeInstance != 0 )
        {
            nativeDelete( mNativeInstance );
            mNativeInstance = 0;
        }
    }

    private static native long nativeCreate();

    private static native void nativeDelete( long nativeInstance );

    private static native void nativeScan( long nativeInstance, DiscoveryEventListener listener, CommunicationInterface[] interfaces );

    private static native void nativeStop( long nativeInstance, CommunicationInterface[] interfaces );

    private static native void nativeStopAll( long nativeInstance );

    private static native boolean nativeIsScanning( long nativeInstance, CommunicationInterface iface );

    private static native boolean nativeIsScanningAnyInterface( long nativeInstance );
}
