/*
 * Finds cameras on the Wi-Fi network through mDNS (Bonjour) with JmDNS and reports them to a
 * DiscoveryEventListener. discoverDevices takes a multicast lock, creates a JmDNS instance bound
 * to the phone's Wi-Fi address and registers one shared listener for the TYPE service. The
 * listener turns resolved and removed services into Identity objects, keeps them in foundDevices
 * and forwards them as found or lost. stopDiscovery clears discoveryActive, then releases JmDNS
 * and the lock. The same flag gates poll and the ping-based liveness check, which reports devices
 * that fail two pings as lost.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.annotation.SuppressLint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zentetor.thermalsdk.live.AdapterInfo;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.IpSettings;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * Lint's permission check is suppressed for the WifiManager calls below, so the permissions they
 * need are not verified in this class.
 */
@SuppressLint("MissingPermission")
@Deprecated
final class WifiScannerJmDns implements WifiScannerWorkerInterface
{
    private static final String TAG = WifiScannerJmDns.class.getSimpleName();

    /**
     * Every error and Identity this class reports is tagged with this interface type.
     */
    private static final CommunicationInterface INTERFACE_TYPE = CommunicationInterface.NETWORK;
    /**
     * Host name given to JmDNS.create for this phone.
     */
    private static final String ANDROID_DEVICE_TAG = "Android";

    /**
     * mDNS service type; the listener is added and removed with this same string.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static final String TYPE = "_flir-ircam._tcp.local.";

    // ----------------------------------------------------------------------
    // --- private fields

    private final DiscoveryEventListener mDiscoveryCallback;
    private final WifiManager mWifiManager;

    /**
     * mJmdns and mMulticastLock are set in handleBonjour and set back to null in cleanupJmDns.
     */
    private JmDNS mJmdns;
    private WifiManager.MulticastLock mMulticastLock;
    /**
     * Volatile so that a stopDiscovery call on another thread is seen by the ping loops, which
     * check it between steps to stop early.
     */
    private volatile boolean discoveryActive;

    /**
     * Filled by serviceResolved and pruned by serviceRemoved and pingAvailableDevices.
     */
    private List<Identity> foundDevices;

    // ----------------------------------------------------------------------
    /**
     * ctor
     *
     * @param discoveryCallback
     */
    public WifiScannerJmDns(final DiscoveryEventListener discoveryCallback,
                            final WifiManager wifiManager)
    {
        this.mDiscoveryCallback = discoveryCallback;
        this.mWifiManager = wifiManager;

        foundDevices = new ArrayList<>();
    }


    /**
     * From WorkerInterface
     */
    @Override
    public void discoverDevices()
    {
        ThermalLog.d(TAG, ">> discoverDevices()");

        try
        {
            // Bonjour
            handleBonjour();
            // Set only when handleBonjour returned without throwing.
            discoveryActive = true;
        }
        catch (final UnsupportedOperationException ue)
        {
            mDiscoveryCallback.onDiscoveryError(INTERFACE_TYPE, WifiErrorCategory.createErrorCode(WifiErrorCategory.Errc.INVALID_NETWORK));
            discoveryActive = false;

            ThermalLog.d(TAG, "Exception: " + ue.getMessage());
        }
        catch (final UnknownHostException uhe)
        {
            mDiscoveryCallback.onDiscoveryError(INTERFACE_TYPE, ExceptionErrorCategory.getInstance().createErrorCode(uhe.getMessage()));
            discoveryActive = false;

            ThermalLog.d(TAG, "Exception: " + uhe.getMessage());
        }
        catch (final IOException ioe)
        {
            mDiscoveryCallback.onDiscoveryError(INTERFACE_TYPE, ExceptionErrorCategory.getInstance().createErrorCode(ioe.getMessage()));
            discoveryActive = false;

            ThermalLog.d(TAG, "Exception: " + ioe.getMessage());
        }

        ThermalLog.d(TAG, "<< discoverDevices()");
    }


    /**
     * From WorkerInterface
     */
    @Override
    public void stopDiscovery()
    {
        ThermalLog.d(TAG, ">> stop()");

        // Cleared before cleanup so any running ping loop stops at its next check.
        this.discoveryActive = false;

        // stop Bonjour!
        cleanupJmDns();

        ThermalLog.d(TAG, "<< stop()");
    }


    /**
     * From WorkerInterface
     */
    @Override
    public void poll()
    {
        if (discoveryActive)
        {
            ThermalLog.d(TAG, ">> poll()");

            ThermalLog.d(TAG, "<< poll()");
        }
    }

    /**
     * Safe to call repeatedly: each resource is released only if non-null, then nulled.
     */
    private void cleanupJmDns()
    {
        if (mJmdns != null)
        {
            // The listener is removed before close so no more callbacks arrive for this instance.
            mJmdns.removeServiceListener(TYPE, mNetworkServiceListener);
            mJmdns.unregisterAllServices();
            try
            {
                // A failed close is ignored; mJmdns is nulled anyway so the next discoverDevices
                // creates a new instance.
                mJmdns.close();
            }
            catch (final IOException e)
            {
                // nop
            }
            mJmdns = null;
        }

        if (mMulticastLock != null)
        {
            // Balances the single acquire in handleBonjour; with reference counting each acquire
            // needs its own release.
            mMulticastLock.release();
            mMulticastLock = null;
        }
    }

    // ----------------------------------------------------------------------

    private void handleBonjour() throws IOException
    {
        ThermalLog.d(TAG, "handleBonjour()");

        // Android Wi-Fi drops multicast packets unless a multicast lock is held, and mDNS depends
        // on them.
        mMulticastLock = mWifiManager.createMulticastLock(this.getClass().getName());
        mMulticastLock.setReferenceCounted(true);
        mMulticastLock.acquire();

        //noinspection SpellCheckingInspection
        mJmdns = JmDNS.create(getLocalIpAddress(), ANDROID_DEVICE_TAG);
        // JmDNS reports a new service through serviceAdded first; details arrive later in
        // serviceResolved.
        mJmdns.addServiceListener(TYPE, mNetworkServiceListener);
    }

    @SuppressLint("DefaultLocale")
    private InetAddress getLocalIpAddress() throws UnknownHostException
    {
        final WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
        final int intaddr = wifiinfo.getIpAddress();
        final byte[] byteaddr = new byte[]
                {
                        (byte) (intaddr & 0xff),
                        (byte) (intaddr >> 8 & 0xff),
                        (byte) (intaddr >> 16 & 0xff),
                        (byte) (intaddr >> 24 & 0xff)
                };

        final InetAddress addr = InetAddress.getByAddress(byteaddr);
        // getHostName may run a reverse DNS lookup before the message is logged.
        ThermalLog.d(TAG, String.format("getLocalIpAddress: found intaddr=%d, addr=%s, hostname = %s", intaddr, addr.toString(), addr.getHostName()));

        return addr;
    }

    private final ServiceListener mNetworkServiceListener = new ServiceListener()
    {
        @Override
        public void serviceResolved(ServiceEvent ev)
        {
            ThermalLog.d(TAG, "serviceResolved, found a Bonjour device with name:" + ev.getName());
            // trigger a callback to discover results handler
            final ServiceInfo info = ev.getInfo();

            // We're just interested in the first address as it is the IP Address we need
            final boolean hasValidInfo = (info.getHostAddresses() != null && info.getHostAddresses().length > 0) &&
                    (info.getInetAddresses() != null && info.getInetAddresses().length > 0);
            if (hasValidInfo)
            {
                final String ip = info.getInetAddresses()[0].getHostAddress();

                // create related classes for the Identity class
                final AdapterInfo adapterInfo = new AdapterInfo.Builder().isWireless(true).build();
                final IpSettings ipSettings = new IpSettings.Builder().ipAddress(ip).adapterInfo(adapterInfo).build();

                // notify the listener! I found a device
                final String deviceId = info.getName() + "@" + ip;
                final Identity identity = new Identity(INTERFACE_TYPE,
                        CameraType.GENERIC, deviceId, ipSettings);
                ThermalLog.d(TAG, "serviceResolved() Bonjour device -> Identity:" + identity);
                foundDevices.add(identity);
                mDiscoveryCallback.onCameraFound(identity);
            }
            else
            {
                // ev.getDNS() is the JmDNS instance, so this logs the resolver rather than the
                // service.
                ThermalLog.w(TAG, "Found a device with bad IP settings:" + ev.getDNS());
            }
        }

        @Override
        public void serviceRemoved(ServiceEvent ev)
        {
            final ServiceInfo info = ev.getInfo();
            final boolean hasValidInfo = (info.getHostAddresses() != null && info.getHostAddresses().length > 0) &&
                    (info.getInetAddresses() != null && info.getInetAddresses().length > 0);

            // A removal without a usable address is dropped without an onCameraLost event.
            if (hasValidInfo)
            {
                final String ip = info.getInetAddresses()[0].getHostAddress();

                // get the camera information from device
                ThermalLog.d(TAG, "serviceRemoved() -> Read CameraInformation for device at IP=" + ip);
                // create related classes for the Identity class
                final AdapterInfo adapterInfo = new AdapterInfo.Builder().isWireless(true).build();
                final IpSettings ipSettings = new IpSettings.Builder().ipAddress(ip).adapterInfo(adapterInfo).build();

                final String deviceId = info.getName() + "@" + ip;
                final Identity identity = new Identity(INTERFACE_TYPE,
                        CameraType.GENERIC, deviceId, ipSettings);
                ThermalLog.d(TAG, "serviceRemoved() Bonjour device -> Identity:" + identity);
                // Whether the stored entry is found depends on Identity equality, since this is a
                // new object.
                foundDevices.remove(identity);
                mDiscoveryCallback.onCameraLost(identity);
            }
        }

        @Override
        public void serviceAdded(ServiceEvent ev)
        {
            // Asks JmDNS to resolve the service; the answer comes back through serviceResolved.
            mJmdns.requestServiceInfo(ev.getType(), ev.getName(), true);
        }
    };

    /**
     * Pings each known device and reports those that stay silent as lost.
     */
    private void pingAvailableDevices()
    {
        if (foundDevices.isEmpty())
        {
            return;
        }

        List<Identity> deadDevices = new ArrayList<>();

        for (Identity id : foundDevices)
        {
            // Stopping discovery ends the check early; devices not yet checked are kept.
            if (!discoveryActive)
            {
                break;
            }
            // A device without an IP address cannot be pinged and counts as dead.
            if ((id.ipSettings == null) || (id.ipSettings.ipAddress == null))
            {
                deadDevices.add(id);
                continue;
            }

            // first try with just 1 ping
            // ping exits with 0 only when a reply came back.
            int resp = ping(id.ipSettings.ipAddress, 1);
            if (resp == 0)
            {
                // happy - continue with another device
                continue;
            }
            // looks, that device is not responsive
            ThermalLog.d(TAG, "device doesn't response for ping (1): " + id.ipSettings.ipAddress);
            // One missed reply is not enough: after 300 ms a second ping runs, and only a second
            // failure marks the device dead.
            sleep(300);
            resp = ping(id.ipSettings.ipAddress, 1);
            ThermalLog.d(TAG, "device doesn't response for ping (2): " + id.ipSettings.ipAddress);
            if (resp != 0)
            {
                // seems, that device is dead
                deadDevices.add(id);
            }

        }

        // Lost events and removal happen after the loop because removing from foundDevices while
        // iterating it would throw ConcurrentModificationException.
        if (!deadDevices.isEmpty())
        {
            for (Identity deadId : deadDevices)
            {
                mDiscoveryCallback.onCameraLost(deadId);
            }
            foundDevices.removeAll(deadDevices);
        }
    }

    private static final String COMMAND_PING = "ping -c ";
    private static final int PING_PROCESS_SLEEP_TIME = 100;

    /**
     * Runs the system "ping -c N host" command and polls its exit code. Returns that code, or -1
     * when discovery is inactive, the wait runs out or the process cannot start.
     */
    private int ping(String hostname, int pingsCount)
    {
        if (!discoveryActive)
        {
            return -1;
        }

        int res = -1;
        // Each wait is 100 ms, so 50 rounds allow about 5 s.
        int maxWait = 50;   // PING_PROCESS_SLEEP_TIME * maxWait = 5000 ms
        Runtime runtime = Runtime.getRuntime();
        Process proc = null;
        try
        {
            proc = runtime.exec(COMMAND_PING + pingsCount + " " + hostname);
            while (res == -1)
            {
                try
                {
                    // exitValue throws IllegalThreadStateException while ping still runs, so res
                    // stays -1 and the loop goes on.
                    res = proc.exitValue();
                }
                catch (Exception ee)
                {
                    // nop
                }
                if (!discoveryActive)
                {
                    break;
                }
                maxWait--;
                // After 50 rounds the loop gives up with res still -1.
                if (maxWait <= 0)
                {
                    break;
                }
                sleep(PING_PROCESS_SLEEP_TIME);
            }
        }
        catch (Exception e)
        {
            ThermalLog.w(TAG, "Cannot create PING process");
        }
        finally
        {
            if (proc != null)
            {
                // Kills a ping that is still running after a timeout or a stop.
                proc.destroy();
            }
        }
        return res;
    }

    private void sleep(final int time)
    {
        try
        {
            // An interrupt only ends the wait early; the caller carries on as if the full time had
            // passed.
            Thread.sleep(time);
        }
        catch (InterruptedException e)
        {
            // nop
        }
    }
}
