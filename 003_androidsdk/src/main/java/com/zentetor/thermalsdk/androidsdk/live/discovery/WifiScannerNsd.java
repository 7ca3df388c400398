/*
 * Finds network cameras on Wi-Fi with Android's DNS-SD service discovery (NsdManager).
 * discoverDevices takes a multicast lock and starts discovery. Once NSD confirms the start, a
 * resolver thread begins. onServiceFound only queues each service, and the resolver thread
 * resolves them one at a time, since resolveInProgress blocks a new request until a resolve
 * callback clears it. A resolved service with a new IP address becomes an Identity in foundDevices
 * and is reported as found; a lost service is matched by IP and reported as lost. The caller's
 * thread, the NSD callbacks and the resolver thread all share the queue, foundDevices and the two
 * volatile flags.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;

import com.zentetor.thermalsdk.live.AdapterInfo;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.IpSettings;
import com.zentetor.thermalsdk.live.discovery.DiscoveryErrorCode;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.jetbrains.annotations.NotNull;

final class WifiScannerNsd implements WifiScannerWorkerInterface {

    // String used for logging
    private static final String TAG = WifiScannerNsd.class.getSimpleName();
    /**
     * Reported as the interface in every Identity built here and in the finished and error
     * callbacks.
     */
    private static final CommunicationInterface INTERFACE_TYPE = CommunicationInterface.NETWORK;

    /**
     * DNS-SD service type passed to discoverServices; only services of this type reach
     * onServiceFound.
     */
    private static final String SERVICE_TYPE = "_flir-ircam._tcp";

    private final DiscoveryEventListener mDiscoveryCallback;

    /**
     * Unbounded FIFO between the discovery callback (producer) and the resolver thread (consumer);
     * failed resolves are offered again at its tail, so offer never blocks.
     */
    private final BlockingQueue<NsdServiceInfo> requestsQueue = new LinkedBlockingDeque<>();

    private NsdManager mNsdManager;

    private WifiManager wifiManager;
    private WifiManager.MulticastLock multicastLock;

    /**
     * Set containing already listed identities
     */
    private Set<Identity> foundDevices;

    // Volatile: the resolver thread reads what the caller's and the NSD callback threads write.
    private volatile boolean discoveryActive = false;
    /**
     * Set by the resolver thread just before resolveService and cleared at the end of both resolve
     * callbacks, so at most one resolve request is outstanding.
     */
    private volatile boolean resolveInProgress = false;


    private NsdManager.ResolveListener nsdManagerResolveListener;
    /**
     * Counts FAILURE_ALREADY_ACTIVE failures in a row; reset when discovery starts and on every
     * resolved service.
     */
    private int serviceResolveRetryCount;
    /**
     * Null while no resolver runs; stopServiceResolver clears it so the next start makes a new
     * thread.
     */
    private Thread resolverThread;

    /**
     * Only stores the collaborators; nothing is started until discoverDevices.
     */
    public WifiScannerNsd(DiscoveryEventListener callback,
                   NsdManager nsdManager,
                   WifiManager wifiManager) {
        this.mDiscoveryCallback = callback;
        this.mNsdManager = nsdManager;
        this.foundDevices = new HashSet<>();
        this.wifiManager = wifiManager;
    }

    @Override
    public void discoverDevices() {
        ThermalLog.d(TAG, ">> discoverDevices()");
        // Without a multicast lock the Wi-Fi stack may drop the multicast packets DNS-SD relies
        // on. It is released by stopDiscovery, onDiscoveryStopped or either failure callback.
        acquireMulticastLock();
        // Set before discoverServices so the resolver loop started from onDiscoveryStarted does
        // not exit at once on its first check.
        discoveryActive = true;
        // Emptied so that cameras seen in an earlier scan are reported as found again.
        foundDevices.clear();
        mNsdManager.discoverServices(
                SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, mNsdDiscoveryListener);
        ThermalLog.d(TAG, "<< discoverDevices()");
    }

    @Override
    public void stopDiscovery() {
        ThermalLog.d(TAG, ">> stop()");
        // Makes repeated stops harmless, including the stopDiscovery call from the resolve-failure
        // path after the caller has already stopped.
        if (!discoveryActive) {
            ThermalLog.d(TAG, "Ignore stop() while discoveryActive == false");
            return;
        }
        discoveryActive = false;
        // The resolver thread would also end on the cleared flag, but only at its next check; the
        // interrupt wakes it at once out of take() or sleep().
        stopServiceResolver();
        try {
            // NsdManager throws IllegalArgumentException for a listener it no longer has
            // registered; the lock release below still runs.
            mNsdManager.stopServiceDiscovery(mNsdDiscoveryListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // onDiscoveryStopped releases the lock again, but freeMulticastLock's null check makes the
        // second call do nothing.
        freeMulticastLock();
        ThermalLog.d(TAG, "<< stop()");
    }

    @Override
    public void poll() {
        // nothing to do here
    }

    private void startServiceResolver() {
        ThermalLog.d(TAG, ">> startServiceResolver()");
        // Each start makes a new ResolveListener, and the runnable reads this field on every
        // request, so a restart switches all later requests to the new listener.
        nsdManagerResolveListener = createNsdResolveListener();
        resolverThread = new Thread(resolverRunnable);
        resolverThread.start();
        ThermalLog.d(TAG, "<< startServiceResolver()");
    }

    private void stopServiceResolver() {
        ThermalLog.d(TAG, ">> stopServiceResolver()");
        if (resolverThread != null) {
            ThermalLog.d(TAG, "stopServiceResolver(): call resolverThread.interrupt()");
            // The thread is not joined; it stops on its own after seeing the interrupt.
            resolverThread.interrupt();
            resolverThread = null;
            nsdManagerResolveListener = null;
        }
        ThermalLog.d(TAG, "<< stopServiceResolver()");
    }

    /**
     * The same instance is registered with discoverServices and passed to stopServiceDiscovery,
     * which identifies the discovery by this object.
     */
    private final NsdManager.DiscoveryListener mNsdDiscoveryListener = new NsdManager.DiscoveryListener() {
        @Override
        public void onDiscoveryStarted(String serviceType) {
            ThermalLog.d(TAG, "onDiscoveryStarted()");
            // The resolver thread starts only once discovery is confirmed, so a failed start
            // leaves no thread behind. The retry count starts over with each scan only.
            serviceResolveRetryCount = 0;
            startServiceResolver();
        }

        @Override
        public void onServiceFound(NsdServiceInfo serviceInfo) {
            if (serviceInfo != null) {
                ThermalLog.d(TAG, "onServiceFound(), serviceInfo=" + serviceInfo);
                String serviceId = generateServiceId(serviceInfo);
                ThermalLog.d(TAG, "onServiceFound(), serviceId=" + serviceId);
                ThermalLog.d(TAG,
                        "onServiceFound(), putting item to QUEUE (size=" + requestsQueue.size()
                                + "), serviceId=" + serviceId);
                // Only queued here, so the callback returns quickly. The same service may be
                // queued more than once; repeats are dropped after resolution by the IP check.
                requestsQueue.offer(serviceInfo);
            }
        }

        @Override
        public void onServiceLost(NsdServiceInfo serviceInfo) {
            if (serviceInfo != null) {
                ThermalLog.d(TAG, "onServiceLost(), serviceInfo=" + serviceInfo);
                String serviceId = generateServiceId(serviceInfo);
                ThermalLog.d(TAG, "onServiceLost(), serviceId=" + serviceId);
                // Matching is by IP address only, so a lost service without a host cannot be
                // mapped to an Identity.
                if (serviceInfo.getHost() != null && serviceInfo.getHost().getHostAddress() != null) {
                    String ip = serviceInfo.getHost().getHostAddress();
                    // The break after remove stops the iteration right away, so the set is never
                    // iterated after it has been modified, which would throw
                    // ConcurrentModificationException.
                    for (Identity entry : foundDevices) {
                        if (entry.ipSettings != null && entry.ipSettings.ipAddress != null && entry.ipSettings.ipAddress.equals(ip)) {
                            ThermalLog.d(TAG, "calling onCameraLost:" + " " + entry);
                            mDiscoveryCallback.onCameraLost(entry);
                            foundDevices.remove(entry);
                            printFoundDevices();
                            break;
                        }
                    }
                } else {
                    ThermalLog.e(TAG,
                            "onServiceLost(), host or hostAddress are null, unable to continue");
                }
            }
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            ThermalLog.d(TAG, "onDiscoveryStopped(), serviceType: " + serviceType);
            // stopServiceResolver does nothing if stopDiscovery already cleared resolverThread.
            stopServiceResolver();
            mDiscoveryCallback.onDiscoveryFinished(INTERFACE_TYPE);
            freeMulticastLock();
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int error) {
            ThermalLog.e(TAG,
                    "onStartDiscoveryFailed(), serviceType:" + serviceType + ", error:" + error);
            // NsdManager has already dropped the listener and throws IllegalArgumentException for
            // it; caught so the error report and the lock release below still run.
            try {
                // Same stop attempt on this listener, done for both failure callbacks.
                mNsdManager.stopServiceDiscovery(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            mDiscoveryCallback.onDiscoveryError(
                    INTERFACE_TYPE,
                    ExceptionErrorCategory.getInstance().createErrorCode(
                            "onStartDiscoveryFailed(), error:" + error));
            freeMulticastLock();
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int error) {
            ThermalLog.e(TAG,
                    "onStopDiscoveryFailed(), serviceType:" + serviceType + ", error:" + error);
            try {
                mNsdManager.stopServiceDiscovery(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            mDiscoveryCallback.onDiscoveryError(
                    INTERFACE_TYPE,
                    ExceptionErrorCategory.getInstance().createErrorCode(
                            "onStopDiscoveryFailed(), error:" + error));
            freeMulticastLock();
        }
    };

    /**
     * Used only in log messages, e.g. name "cam1" and type "_x._tcp" give "cam1__x._tcp".
     */
    private String generateServiceId(@NotNull NsdServiceInfo serviceInfo) {
        return serviceInfo.getServiceName() + "_" + serviceInfo.getServiceType();
    }

    private NsdManager.ResolveListener createNsdResolveListener() {
        return new NsdManager.ResolveListener() {

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int error) {
                if (serviceInfo != null) {
                    String serviceId = generateServiceId(serviceInfo);
                    ThermalLog.w(TAG, "onResolveFailed(), serviceId=" + serviceId + ", error=" + error);
                    // Only FAILURE_ALREADY_ACTIVE is retried. The first failure requeues the
                    // service after 500 ms. The second restarts the resolver, which replaces the
                    // listener; a third in a row gives up. A resolved service resets the count.
                    if (error == NsdManager.FAILURE_ALREADY_ACTIVE) {
                        ThermalLog.d(TAG, "onResolveFailed(), FAILURE_ALREADY_ACTIVE retry="
                                + serviceResolveRetryCount);
                        ++serviceResolveRetryCount;
                        if (serviceResolveRetryCount == 1) {
                            ThermalLog.d(TAG, "Failure for the first time, retrying...");
                            // The 500 ms pause runs inside the callback, so the next resolve
                            // cannot begin before it ends because resolveInProgress is still true.
                            internalSleep(500);
                            ThermalLog.d(TAG, "Putting item to QUEUE again (size="
                                    + requestsQueue.size() + "), serviceId=" + serviceId);
                            // Added at the tail, so services already waiting are resolved before
                            // this retry.
                            requestsQueue.offer(serviceInfo);
                        } else if (serviceResolveRetryCount == 2) {
                            ThermalLog.d(TAG,
                                    "Failure for the second time, restart service resolver...");
                            internalSleep(200);
                            // Interrupts the current resolver thread; startServiceResolver then
                            // creates a new thread and listener, since resolverThread was nulled.
                            stopServiceResolver();
                            internalSleep(400);
                            startServiceResolver();
                            internalSleep(400);
                            ThermalLog.d(TAG, "Putting item to QUEUE again (size="
                                    + requestsQueue.size() + "), serviceId=" + serviceId);
                            requestsQueue.offer(serviceInfo);
                        } else {
                            ThermalLog.d(TAG,
                                    "Failure for too many times, can't do anything more...");
                            mDiscoveryCallback.onDiscoveryError(CommunicationInterface.NETWORK,
                                    DiscoveryErrorCode.INTERNAL_ERROR.toErrorCode());
                            // The error is reported first, then the whole scan is stopped, which
                            // also ends the resolver thread.
                            stopDiscovery();
                        }
                    }
                }
                // Cleared after the retry handling, so the resolver may take the requeued item on
                // its next pass.
                resolveInProgress = false;
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                if (serviceInfo != null) {
                    String serviceId = generateServiceId(serviceInfo);
                    ThermalLog.d(TAG, "onServiceResolved(), serviceId=" + serviceId);
                    serviceResolveRetryCount = 0;
                    printFoundDevices();
                    if (serviceInfo.getHost() != null && serviceInfo.getHost().getHostAddress() != null) {
                        String ip = serviceInfo.getHost().getHostAddress();
                        ThermalLog.d(TAG, "onServiceResolved(), IP=" + ip);
                        // A second service advertised from an address already listed is ignored,
                        // so each IP yields at most one camera.
                        if (isSameIpAlreadyFound(ip)) {
                            ThermalLog.d(TAG,
                                    "onServiceResolved(), same IP already exists in found devices list. Ignoring.");
                        } else {
                            AdapterInfo adapterInfo = new AdapterInfo.Builder().isWireless(true).build();
                            IpSettings ipSettings = new IpSettings.Builder().ipAddress(ip).
                                    adapterInfo(adapterInfo).isValid(true).build();
                            String deviceId = serviceInfo.getServiceName() + "@" + ip;
                            Identity identity = new Identity(INTERFACE_TYPE, CameraType.GENERIC, deviceId, ipSettings);
                            // add returns false when an equal Identity is already present, so
                            // onCameraFound runs at most once per identity in a scan.
                            if (foundDevices.add(identity)) {
                                ThermalLog.d(TAG, "onServiceResolved(), adding found Identity:" + identity);
                                mDiscoveryCallback.onCameraFound(identity);
                            } else {
                                ThermalLog.d(TAG,
                                        "onServiceResolved(), skip already listed Identity:" + identity);
                            }
                            printFoundDevices();
                        }
                    } else {
                        ThermalLog.e(TAG,
                                "onServiceResolved(), host or hostAddress are null, unable to continue");
                    }
                }
                // Always release the resolver so the next queued service can be processed
                resolveInProgress = false;
            }
        };
    }

    private void printFoundDevices() {
        int idx = 0;
        ThermalLog.d(TAG, "FOUND DEVICES: " + foundDevices.size());
        for (Identity entry : foundDevices) {
            ThermalLog.d(TAG, (idx++) + ": " + entry);
        }
    }

    /**
     * Synchronized with freeMulticastLock because acquiring and releasing happen on the caller's
     * thread and on NSD callback threads.
     */
    private synchronized void acquireMulticastLock() {
        multicastLock = wifiManager.createMulticastLock("WifiScannerNsd_multicastLock");
        // A reference-counted lock needs one release per acquire; each lock here is acquired once
        // and released once, then the field is cleared.
        multicastLock.setReferenceCounted(true);
        multicastLock.acquire();
    }

    private synchronized void freeMulticastLock() {
        // The null check lets every stop and failure path call this without releasing twice.
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
    }

    /**
     * One resolve per pass: the loop takes a service only when no resolve is outstanding, then
     * sleeps 100 ms and checks again. It ends when discoveryActive is false at the top of a pass
     * or when interrupted.
     */
    private Runnable resolverRunnable = () -> {
        NsdServiceInfo service;
        ThermalLog.d(TAG, "resolverRunnable: started");
        while (discoveryActive) {
            try {
                ThermalLog.d(TAG, "resolverRunnable: resolveInProgress=" + resolveInProgress);
                if (mNsdManager != null && !resolveInProgress) {
                    ThermalLog.d(TAG, "resolverRunnable: try to take QUEUE item");
                    // Blocks as long as the queue is empty; only an interrupt wakes it then, since
                    // the discoveryActive check is not reached while blocked.
                    service = requestsQueue.take();
                    resolveInProgress = true;
                    ThermalLog.d(TAG, "resolverRunnable: request NSD service resolution");
                    mNsdManager.resolveService(service, nsdManagerResolveListener);
                }
                // When a resolve is outstanding the loop just sleeps here, polling
                // resolveInProgress every 100 ms.
                Thread.sleep(100);
            } catch (InterruptedException ie) {
                // An interrupt stops this thread, also when a restarted resolver takes its place.
                ThermalLog.d(TAG, "resolverRunnable: interrupted");
                break;
            }
        }
        ThermalLog.d(TAG, "resolverRunnable: stopped");
    };

    /**
     * An interrupt ends the sleep early and is swallowed; the interrupt status is not restored.
     */
    private void internalSleep(long milli) {
        try {
            Thread.sleep(milli);
        } catch (InterruptedException e) {
            /* DO NOTHING */
        }
    }

    /**
     * True when any stored address equals targetIp. Entries without ipSettings are skipped.
     */
    private boolean isSameIpAlreadyFound(String targetIp) {
        // Stops at the first match; the caller has already checked that targetIp is not null.
        boolean retVal = false;
        for (Identity entry : foundDevices) {
            if (entry.ipSettings != null && targetIp.equals(entry.ipSettings.ipAddress)) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }
}
