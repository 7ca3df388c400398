/*
 * Runs network camera discovery end to end against Robolectric's NsdManager and WifiManager
 * shadows. The test plays the system's part: it grants permissions, marks Wi-Fi connected and
 * takes the browse listener the scanner registered for the service type. It then reports services
 * found, resolved, failing or lost, and checks the SDK's callbacks. Resolve requests are served
 * one at a time, so each listener is taken and freed before it is answered. Later sections reuse
 * the same factory to test a dropped Wi-Fi connection and a missing one.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.zentetor.thermalsdk.androidsdk.TestSdkAndroid;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.discovery.DiscoveryErrorCode;
import com.zentetor.thermalsdk.live.discovery.DiscoveryFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiDiscoveryTest {
    /**
     * DNS-SD service type the scanner browses; the browse listener is looked up under this key.
     */
    private static final String SERVICE_TYPE = "_flir-ircam._tcp";

    /**
     * Adds the finished interfaces to the base recorder, for the stop step.
     */
    private static class Events extends AndroidDiscoveryTest.Events {
        final List<CommunicationInterface> finished = new CopyOnWriteArrayList<>();

        @Override public void onDiscoveryFinished(CommunicationInterface iface) { finished.add(iface); }
    }

    /** Waits for the scanner's resolve request of the service and takes its listener. */
    private static NsdManager.ResolveListener resolveRequest(NsdManager nsd, NsdServiceInfo service) throws Exception {
        // The request may come after onServiceFound returns, hence the wait. The null check covers
        // a service the shadow holds no listeners for yet.
        AndroidDiscoveryTest.await("the resolve request", () -> shadowOf(nsd).getResolveListeners(service) != null
                && !shadowOf(nsd).getResolveListeners(service).isEmpty());
        NsdManager.ResolveListener resolver = shadowOf(nsd).getResolveListeners(service).get(0);
        // Freed before it answers, as NsdManager frees it, so the scanner can resolve the next service.
        ReflectionHelpers.callInstanceMethod(shadowOf(nsd), "removeResolveListener",
                ReflectionHelpers.ClassParameter.from(NsdManager.ResolveListener.class, resolver));
        return resolver;
    }

    /** Finds the service and answers the scanner's resolve request with the address. */
    private static void resolve(NsdManager nsd, NsdManager.DiscoveryListener browser, NsdServiceInfo service, String ip)
            throws Exception {
        browser.onServiceFound(service);
        NsdManager.ResolveListener resolver = resolveRequest(nsd, service);
        // The host is set on the same info object the scanner asked about, before that object is
        // handed back resolved.
        service.setHost(InetAddress.getByName(ip));
        resolver.onServiceResolved(service);
    }

    @Test
    public void networkCamerasAreFoundResolvedAndLost() throws Exception {
        Application app = TestSdkAndroid.init();
        Events events = new Events();
        try {
            // Without the discovery permissions, scan throws SecurityException to the caller
            // instead of reporting an error.
            DiscoveryFactory.getInstance().scan(events, CommunicationInterface.NETWORK);
            fail("expected SecurityException");
        } catch (SecurityException expected) {
        }
        shadowOf(app).grantPermissions(PermissionHandler.PERMISSIONS_FOR_NW_DISCOVERY);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // A COMPLETED supplicant state marks Wi-Fi as connected; the offline section sets an info
        // without it and gets NO_NETWORK_CONNECTION_AVAILABLE.
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(connected);
        NsdManager nsd = (NsdManager) app.getSystemService(Context.NSD_SERVICE);

        DiscoveryFactory.getInstance().scan(events, CommunicationInterface.NETWORK);
        // The browse listener is registered before scan returns, so it is taken without waiting.
        NsdManager.DiscoveryListener browser = shadowOf(nsd).getDiscoveryListeners(SERVICE_TYPE).get(0);
        NsdServiceInfo service = new NsdServiceInfo();
        service.setServiceName("E8-1");
        service.setServiceType(SERVICE_TYPE);
        resolve(nsd, browser, service, "127.0.0.7");

        Identity camera = events.found.get(0);
        assertEquals(CommunicationInterface.NETWORK, camera.communicationInterface);
        assertEquals(CameraType.GENERIC, camera.cameraType);
        assertEquals("E8-1@127.0.0.7", camera.deviceId);
        assertEquals("127.0.0.7", camera.ipSettings.ipAddress);
        // An address that merely contains a known one is another camera's.
        NsdServiceInfo second = new NsdServiceInfo();
        second.setServiceName("E8-2");
        second.setServiceType(SERVICE_TYPE);
        resolve(nsd, browser, second, "127.0.0.77");
        assertEquals("E8-2@127.0.0.77", events.found.get(1).deviceId);

        // Losing the first service reports the identity it was found with, not the second one's.
        browser.onServiceLost(service);
        assertEquals(camera, events.lost.get(0));

        // A service that stays busy is retried, then given up with an error.
        NsdServiceInfo busy = new NsdServiceInfo();
        busy.setServiceName("E8-3");
        busy.setServiceType(SERVICE_TYPE);
        browser.onServiceFound(busy);
        // Each resolveRequest waits for a fresh request. The loop therefore proves the scanner
        // resolves again after each of the first two failures, and the error is in place once the
        // third one fails.
        for (int i = 0; i < 3; i++) {
            resolveRequest(nsd, busy).onResolveFailed(busy, NsdManager.FAILURE_ALREADY_ACTIVE);
        }
        assertEquals(DiscoveryErrorCode.INTERNAL_ERROR.toErrorCode(), events.errors.get(0));
        // The test delivers onDiscoveryStopped itself after stopping; the finished callback then
        // names the interface.
        DiscoveryFactory.getInstance().stop(CommunicationInterface.NETWORK);
        browser.onDiscoveryStopped(SERVICE_TYPE);
        assertEquals(CommunicationInterface.NETWORK, events.finished.get(0));

        // A network drop ends discovery with its error.
        Events dropped = new Events();
        // A fresh listener keeps this run's errors apart from the busy service's error.
        DiscoveryFactory.getInstance().scan(dropped, CommunicationInterface.NETWORK);
        // SupplicantState is an enum, thus Serializable, and also Parcelable. The cast picks the
        // Parcelable overload of putExtra, which the call would otherwise leave ambiguous.
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.DISCONNECTED));
        // Broadcast receivers run on the main looper, which Robolectric only drains when it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WifiErrorCategory.createErrorCode(WifiErrorCategory.Errc.NETWORK_DISCONNECTED), dropped.errors.get(0));
        DiscoveryFactory.getInstance().stop();

        // Without a Wi-Fi connection there is nothing to browse.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        Events offline = new Events();
        // The WifiInfo just set has no COMPLETED state, so this scan reports the error at once
        // without browsing.
        DiscoveryFactory.getInstance().scan(offline, CommunicationInterface.NETWORK);
        assertEquals(WifiErrorCategory.createErrorCode(WifiErrorCategory.Errc.NO_NETWORK_CONNECTION_AVAILABLE), offline.errors.get(0));
        assertTrue(offline.found.isEmpty());
    }
}
