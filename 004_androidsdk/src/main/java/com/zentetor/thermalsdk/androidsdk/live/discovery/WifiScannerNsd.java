/*
 * Finds network cameras over Wi-Fi by DNS-SD browsing through Android's NsdManager and reports
 * each resolved camera to the DiscoveryEventListener as an Identity, and each lost one when its
 * address goes away. discoverDevices takes a multicast lock, sets discoveryActive and starts
 * browsing; onDiscoveryStarted then starts one resolver thread that takes found services from a
 * blocking queue and resolves them one at a time, gated by resolveInProgress, which the resolve
 * listener clears. A resolve that fails with FAILURE_ALREADY_ACTIVE is queued again once, then the
 * resolver is restarted, and a third such failure reports an error and stops discovery. Reported
 * identities are kept in foundDevices, which is cleared at each new scan; stopDiscovery and the
 * stop and failure callbacks stop the resolver and release the lock.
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

final class WifiScannerNsd implements WifiScannerWorkerInterface
{
	private static final String TAG = WifiScannerNsd.class.getSimpleName();
    
    private static final CommunicationInterface INTERFACE_TYPE = CommunicationInterface.NETWORK;
    /**
     * DNS-SD service type passed unchanged to discoverServices; only services of this type are
     * reported to the listener.
     */
    private static final String SERVICE_TYPE = "_flir-ircam._tcp";

	private NsdManager mNsdManager;
	private final DiscoveryEventListener mDiscoveryCallback;
    /**
     * Identities reported as found and not yet lost; Set.add in onServiceResolved doubles as the
     * duplicate check, and discoverDevices clears it.
     */
    private Set<Identity> foundDevices;

	private Runnable resolverRunnable;
    /**
     * Unbounded queue, so offer from onServiceFound or the retry path never blocks; only the
     * resolver thread takes from it.
     */
    private final BlockingQueue<NsdServiceInfo> requestsQueue = new LinkedBlockingDeque<>();
    
	/**
	 * Replaced on every resolver start and nulled on stop; the resolver thread passes whatever
	 * instance it holds at the moment it calls resolveService.
	 */
	private NsdManager.ResolveListener nsdManagerResolveListener;

	/**
	 * Counts FAILURE_ALREADY_ACTIVE results since the scan started or a service last resolved;
	 * restarting the resolver does not reset it.
	 */
	private int serviceResolveRetryCount;

    /**
     * Volatile because it is written on the caller's thread and read in the resolver thread's loop
     * condition.
     */
    private volatile boolean discoveryActive = false;
	/**
	 * Set by the resolver thread before resolveService and cleared by the resolve listener on
	 * every outcome; while it is true the loop only sleeps, so at most one resolution is requested
	 * at a time.
	 */
	private volatile boolean resolveInProgress = false;
    private Thread resolverThread;
    private WifiManager.MulticastLock multicastLock;
    private WifiManager wifiManager;

    public WifiScannerNsd(DiscoveryEventListener discoveryCallback, NsdManager nsdManager, WifiManager wifiManager)
	{
		mDiscoveryCallback = discoveryCallback;
		mNsdManager = nsdManager;
        foundDevices = new HashSet<>();
        this.wifiManager = wifiManager;
        
		resolverRunnable = () -> {
			ThermalLog.d(TAG, "resolverRunnable: started");
			// Clearing discoveryActive or an interrupt ends this loop, so a restarted resolver
			// runs alone.
			while (discoveryActive)
			{
				try
				{
					ThermalLog.d(TAG, "resolverRunnable: resolveInProgress=" + resolveInProgress);

					if (mNsdManager != null && !resolveInProgress)
					{
						ThermalLog.d(TAG, "resolverRunnable: try to take QUEUE item");
						// Blocks until a service is queued; the interrupt from stopServiceResolver
						// wakes it with InterruptedException, which ends the loop.
						NsdServiceInfo serviceInfo = requestsQueue.take();
                        // Set before the request so the next pass cannot issue a second resolve
                        // even if the listener answers late.
                        resolveInProgress = true;
						ThermalLog.d(TAG, "resolverRunnable: request NSD service resolution");
						mNsdManager.resolveService(serviceInfo, nsdManagerResolveListener);
					}
                    
					// 100 ms pause between checks while waiting for the listener to clear
					// resolveInProgress.
					Thread.sleep(100);
				} catch (InterruptedException e)
				{
					ThermalLog.d(TAG, "resolverRunnable: interrupted");
					break;
				}
			}
			ThermalLog.d(TAG, "resolverRunnable: stopped");
		};
	}
    
	/**
	 * We start only one thread which process all resolver requests one-by-one.
	 */
	private void startServiceResolver()
	{
		ThermalLog.d(TAG, ">> startServiceResolver()");
		// The listener is created before the thread starts, so the first resolveService never
		// receives null.
		nsdManagerResolveListener = createNsdResolveListener();
        resolverThread = new Thread(resolverRunnable);
        resolverThread.start();
		ThermalLog.d(TAG, "<< startServiceResolver()");
	}

	/**
	 * Stop resolver thread.
	 */
	private void stopServiceResolver()
	{
		ThermalLog.d(TAG, ">> stopServiceResolver()");
		if (resolverThread != null)
		{
			ThermalLog.d(TAG, "stopServiceResolver(): call resolverThread.interrupt()");
			// The interrupt ends the loop whether it is blocked in take or in sleep; nulling the
			// fields makes a second call a no-op and lets the next start create fresh ones.
			resolverThread.interrupt();
            resolverThread = null;
            nsdManagerResolveListener = null;
		}
		ThermalLog.d(TAG, "<< stopServiceResolver()");
	}

	private final NsdManager.DiscoveryListener mNsdDiscoveryListener = new NsdManager.DiscoveryListener() {
		@Override
		public void onDiscoveryStarted(String regType) {
			ThermalLog.d(TAG, "onDiscoveryStarted()");
			// Reset for each scan so failures from an earlier scan do not count toward the retry
			// limit.
			serviceResolveRetryCount = 0;
			startServiceResolver();
		}

		@Override
		public void onServiceFound(NsdServiceInfo serviceInfo) {
			if (serviceInfo != null)
			{
				ThermalLog.d(TAG, "onServiceFound(), serviceInfo=" + serviceInfo);
				String serviceId = generateServiceId(serviceInfo);
				ThermalLog.d(TAG, "onServiceFound(), serviceId=" + serviceId);
				ThermalLog.d(TAG, "onServiceFound(), putting item to QUEUE (size=" + requestsQueue.size() + "), serviceId=" + serviceId);
				// Queued rather than resolved here, because resolutions are issued one at a time
				// by the resolver thread.
				requestsQueue.offer(serviceInfo);
			}
		}

		@Override
		public void onServiceLost(NsdServiceInfo serviceInfo) {
			if (serviceInfo != null)
			{
				ThermalLog.d(TAG, "onServiceLost(), serviceInfo=" + serviceInfo);
				String serviceId = generateServiceId(serviceInfo);
				ThermalLog.d(TAG, "onServiceLost(), serviceId=" + serviceId);

				// Lost services are matched to reported identities by host address, so without one
				// nothing can be matched.
				if (serviceInfo.getHost() == null || serviceInfo.getHost().getHostAddress() == null)
				{
					ThermalLog.e(TAG, "onServiceLost(), host or hostAddress are null, unable to continue");
					return;
				}
				String ip = serviceInfo.getHost().getHostAddress();

				for (Identity entry : foundDevices)
				{
					if (entry.ipSettings != null && entry.ipSettings.ipAddress != null)
					{
						if (entry.ipSettings.ipAddress.equals(ip))
						{
							ThermalLog.d(TAG, "calling onCameraLost: " + entry);

							mDiscoveryCallback.onCameraLost(entry);
                            // Removing while iterating is only possible because the break follows
                            // at once; continuing the loop would make the HashSet iterator throw
                            // ConcurrentModificationException.
                            foundDevices.remove(entry);
                            printFoundDevices();
                            break;
						}
					}
				}
			}
		}

		@Override
		public void onDiscoveryStopped(String serviceType) {
			ThermalLog.d(TAG, "onDiscoveryStopped(), serviceType: " + serviceType);
            // The resolver stops before the finish callback runs, and the lock is released last.
            stopServiceResolver();
			mDiscoveryCallback.onDiscoveryFinished(INTERFACE_TYPE);
			freeMulticastLock();
		}

		@Override
		public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            ThermalLog.e(TAG, "onStartDiscoveryFailed(), serviceType:" + serviceType + ", error:" + errorCode);

			// NsdManager has already dropped the listener and throws IllegalArgumentException for
			// it; caught so the error report and the lock release below still run.
			try
			{
				mNsdManager.stopServiceDiscovery(this);
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}

			mDiscoveryCallback.onDiscoveryError(INTERFACE_TYPE, ExceptionErrorCategory.getInstance().createErrorCode("onStartDiscoveryFailed(), error:" + errorCode));

            freeMulticastLock();
		}

		@Override
		public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            ThermalLog.e(TAG, "onStopDiscoveryFailed(), serviceType:" + serviceType + ", error:" + errorCode);

			try
			{
				mNsdManager.stopServiceDiscovery(this);
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}

			mDiscoveryCallback.onDiscoveryError(INTERFACE_TYPE, ExceptionErrorCategory.getInstance().createErrorCode("onStopDiscoveryFailed(), error:" + errorCode));

            freeMulticastLock();
		}
	};
    
	@Override
	public void discoverDevices() {
		ThermalLog.d(TAG, ">> discoverDevices()");
        // The multicast lock lets the Wi-Fi interface receive the multicast DNS replies that
        // browsing relies on.
        acquireMulticastLock();
        // Set before discoverServices so the resolver loop started by onDiscoveryStarted does not
        // exit at once.
        discoveryActive = true;
        foundDevices.clear();
		mNsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, mNsdDiscoveryListener);
		ThermalLog.d(TAG, "<< discoverDevices()");
	}

	@Override
	public void stopDiscovery() {
		ThermalLog.d(TAG, ">> stop()");

		// Makes a repeated stop a no-op, for example after the resolve listener has already called
		// stopDiscovery.
		if (discoveryActive == false)
		{
			ThermalLog.d(TAG, "Ignore stop() while discoveryActive == false");
			return;
		}

		// Cleared first so the resolver loop ends; the later onDiscoveryStopped calls
		// stopServiceResolver and freeMulticastLock again, and both are then no-ops.
		discoveryActive = false;
		stopServiceResolver();
		try
		{
			mNsdManager.stopServiceDiscovery(mNsdDiscoveryListener);
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}

        freeMulticastLock();
		ThermalLog.d(TAG, "<< stop()");
	}

    @Override
    public void poll() {
        
    }

	/**
	 * Used only in log messages.
	 */
	private String generateServiceId(@NotNull NsdServiceInfo serviceInfo) {
		return serviceInfo.getServiceName() + "_" + serviceInfo.getServiceType();
	}

	private NsdManager.ResolveListener createNsdResolveListener() {
		return new NsdManager.ResolveListener() {
			@Override
			public void onResolveFailed(NsdServiceInfo serviceInfo, int error) {
				if (serviceInfo != null)
				{
					String serviceId = generateServiceId(serviceInfo);
					ThermalLog.w(TAG, "onResolveFailed(), serviceId=" + serviceId + ", error=" + error);

					// Only FAILURE_ALREADY_ACTIVE is retried; for any other error the service is
					// dropped after the log line.
					if (error == NsdManager.FAILURE_ALREADY_ACTIVE)
					{

                        ThermalLog.d(TAG, "onResolveFailed(), FAILURE_ALREADY_ACTIVE retry=" + serviceResolveRetryCount);
                        ++serviceResolveRetryCount;
                        
						// With the count at 1 the service is queued again after 500 ms; at 2 the
						// resolver thread is restarted with pauses and the service is queued
						// again; at 3 or more an error is reported and discovery stops.
						if (serviceResolveRetryCount == 1)
						{
                            ThermalLog.d(TAG, "Failure for the first time, retrying...");
							internalSleep(500);
							ThermalLog.d(TAG, "Putting item to QUEUE again (size=" + requestsQueue.size() + "), serviceId=" + serviceId);
							requestsQueue.offer(serviceInfo);
						}
						else if (serviceResolveRetryCount == 2)
						{
                            ThermalLog.d(TAG, "Failure for the second time, restart service resolver...");
							internalSleep(200);
							// These pauses block the thread delivering this callback, about one
							// second in all.
							stopServiceResolver();
							internalSleep(400);
							startServiceResolver();
							internalSleep(400);
							ThermalLog.d(TAG, "Putting item to QUEUE again (size=" + requestsQueue.size() + "), serviceId=" + serviceId);
							requestsQueue.offer(serviceInfo);
						}
						else
						{
                            ThermalLog.d(TAG, "Failure for too many times, can't do anything more...");
                            mDiscoveryCallback.onDiscoveryError(CommunicationInterface.NETWORK, DiscoveryErrorCode.INTERNAL_ERROR.toErrorCode());
                            stopDiscovery();
						}
					}
				}
				// Cleared on every path so the resolver loop can take the next queued service.
				resolveInProgress = false;
			}

			@Override
			public void onServiceResolved(NsdServiceInfo serviceInfo) {
				if (serviceInfo != null)
				{
					String serviceId = generateServiceId(serviceInfo);
					ThermalLog.d(TAG, "onServiceResolved(), serviceId=" + serviceId);
					serviceResolveRetryCount = 0;

                    printFoundDevices();
                    
					if (serviceInfo.getHost() == null || serviceInfo.getHost().getHostAddress() == null)
					{
						ThermalLog.e(TAG, "onServiceResolved(), host or hostAddress are null, unable to continue");
						resolveInProgress = false;
						return;
					}
					String ip = serviceInfo.getHost().getHostAddress();
					ThermalLog.d(TAG, "onServiceResolved(), IP=" + ip);

					// Keyed on address alone, so a second service name announced from an already
					// reported address is ignored.
					if (isSameIpAlreadyFound(ip))
					{
						ThermalLog.d(TAG, "onServiceResolved(), same IP already exists in found devices list. Ignoring.");
						resolveInProgress = false;
						return;
					}

					AdapterInfo adapterInfo = new AdapterInfo.Builder()
							.isWireless(true)
							.build();

					IpSettings ipSettings = new IpSettings.Builder()
							.ipAddress(ip)
							.adapterInfo(adapterInfo)
							.build();

					String deviceId = serviceInfo.getServiceName() + "@" + ip;
					Identity identity = new Identity(INTERFACE_TYPE, CameraType.GENERIC, deviceId, ipSettings);
                    
					// Ignore already listed devices
                    if (foundDevices.add(identity)) {
                        ThermalLog.d(TAG, "onServiceResolved(), adding found Identity:" + identity);
                        mDiscoveryCallback.onCameraFound(identity);
                    } else {
                        ThermalLog.d(TAG, "onServiceResolved(), skip already listed Identity:" + identity);
                    }

                    printFoundDevices();
				}
				resolveInProgress = false;
			}
		};
	}

    private void printFoundDevices(){
        int index=0;
        ThermalLog.d(TAG, "FOUND DEVICES: " + foundDevices.size());
        for (Identity entry : foundDevices)
        {
            ThermalLog.d(TAG, (index++) + ": " + entry);
        }
    }

    private synchronized void acquireMulticastLock() {
        multicastLock = wifiManager.createMulticastLock("WifiScannerNsd_multicastLock");
        // Reference counting is on, so the single acquire here is matched by the single release in
        // freeMulticastLock.
        multicastLock.setReferenceCounted(true);
        multicastLock.acquire();
    }

    /**
     * Synchronized with acquire because it runs from NSD callbacks as well as from stopDiscovery;
     * the null check turns repeat calls into no-ops.
     */
    private synchronized void freeMulticastLock() {
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
    }

	/**
	 * An interrupt just ends the pause early; nothing else is done with it.
	 */
	private void internalSleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		} catch (InterruptedException e)
		{
		}
	}

    /**
     * True when any stored identity's address equals the given address.
     */
    private boolean isSameIpAlreadyFound(String deviceIpAddress){
        // Linear scan over the reported identities; entries without IP settings never match.
        for (Identity identity : foundDevices)
        {
            if (identity.ipSettings != null && deviceIpAddress.equals(identity.ipSettings.ipAddress))
            {
                return true;
            }
        }
        return false;
    }
}
