/*
 * Finds devices attached to this device's hotspot by reading the kernel ARP table at /proc/net/arp
 * and reporting each IP and MAC pair through the DiscoveryEventListener. discoverDevices() only
 * resets state and resolves the hotspot address; the scanning happens in poll(), which the owner
 * calls again and again and which blocks while it pings. Each poll pings new and known entries to
 * report found and lost cameras. When forcePinging is set, it also sweeps the subnet with
 * background ping threads so more hosts enter the ARP cache. The volatile discoveryActive flag,
 * cleared by stopDiscovery(), is checked by every loop, ping and sleep so all of them wind down.
 */
package com.zentetor.thermalsdk.androidsdk.live.discovery;

import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.IpSettings;
import com.zentetor.thermalsdk.live.discovery.DiscoveryEventListener;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class is responsible for camera discovery in hotspot mode.
 * It checks the information in the ARP table for devices connected
 * to the hotspot.
 */

@Deprecated
final class WifiScannerHotspot implements WifiScannerWorkerInterface {
    private static final String TAG = WifiScannerHotspot.class.getSimpleName();

    /**
     * Maps an upper-case host-name prefix to the model name that evaluateCameraNameFromIp appends
     * after CAMERA_NAME_PREFIX.
     */
    private static final Map<String, String> CAMERA_NAME_LOOKUP;
    static {
        // Reverse key order puts a longer key before its prefix, e.g. "PICO3" before "PICO".
        CAMERA_NAME_LOOKUP = new TreeMap<>(Collections.reverseOrder());
        CAMERA_NAME_LOOKUP.put("XCAM", "InfraCAM");
        CAMERA_NAME_LOOKUP.put("BACX", "InfraCAM");
        CAMERA_NAME_LOOKUP.put("P640", "P6xx");
        CAMERA_NAME_LOOKUP.put("BACP", "P6xx");
        CAMERA_NAME_LOOKUP.put("BACE", "T3xx");
        CAMERA_NAME_LOOKUP.put("BACT", "T3xx");
        CAMERA_NAME_LOOKUP.put("A320", "A320");
        CAMERA_NAME_LOOKUP.put("AHCO", "A320");
        CAMERA_NAME_LOOKUP.put("ELCO", "Ixx");
        CAMERA_NAME_LOOKUP.put("GCAM", "GF3xx");
        CAMERA_NAME_LOOKUP.put("GICO", "GF3xx");
        CAMERA_NAME_LOOKUP.put("GECO", "GF3xx");
        CAMERA_NAME_LOOKUP.put("A645", "A6xx");
        CAMERA_NAME_LOOKUP.put("PACO", "A6xx");
        CAMERA_NAME_LOOKUP.put("T6X0", "T6xx");
        CAMERA_NAME_LOOKUP.put("PICO", "T6xx");
        CAMERA_NAME_LOOKUP.put("ECAM", "Exx");
        CAMERA_NAME_LOOKUP.put("ERCO", "Exx");
        CAMERA_NAME_LOOKUP.put("B2CO3", "Exx");
        CAMERA_NAME_LOOKUP.put("SART", "Air France");
        CAMERA_NAME_LOOKUP.put("SRCO", "Air France");
        CAMERA_NAME_LOOKUP.put("TCAM", "T4xx");
        CAMERA_NAME_LOOKUP.put("SLCO", "T4xx");
        CAMERA_NAME_LOOKUP.put("YLCO", "T4xx");
        CAMERA_NAME_LOOKUP.put("B2CO", "T4xx");
        CAMERA_NAME_LOOKUP.put("FXCO", "Kxx");
        CAMERA_NAME_LOOKUP.put("ZCAM", "Ex");
        CAMERA_NAME_LOOKUP.put("ASCO", "Ex");
        CAMERA_NAME_LOOKUP.put("PICO3", "T6xxqt");
        CAMERA_NAME_LOOKUP.put("TACO", "T4xxqt");
        CAMERA_NAME_LOOKUP.put("B2CO2", "T4xxqt");
        CAMERA_NAME_LOOKUP.put("NCAM", "AX8");
        CAMERA_NAME_LOOKUP.put("NECO", "AX8");
        CAMERA_NAME_LOOKUP.put("CCAM", "Cx");
        CAMERA_NAME_LOOKUP.put("CACO", "Cx");
        CAMERA_NAME_LOOKUP.put("T1KX", "T10xx");
        CAMERA_NAME_LOOKUP.put("ROCO", "T10xx");
        CAMERA_NAME_LOOKUP.put("FRCO", "Kx");
        CAMERA_NAME_LOOKUP.put("E640", "Exx640");
        CAMERA_NAME_LOOKUP.put("EVCO", "Exx640");
        CAMERA_NAME_LOOKUP.put("T5XX", "Txx640");
    }
    /**
     * Put before every name resolved from a host name; a device whose host name does not resolve
     * keeps its bare IP as its name.
     */
    private static final String CAMERA_NAME_PREFIX = "FLIR ";

    private static final CommunicationInterface INTERFACE_TYPE = CommunicationInterface.NETWORK;

    private final DiscoveryEventListener mDiscoveryCallback;
    /**
     * Each wait in poll is 20 sleeps of 500 ms, so 10 s unless discovery stops first.
     */
    private static final int ARP_REFRESH_DURATION = 500;
    private static final int ARP_REFRESH_COUNT = 20;

    // Optional MAC address prefix filter; null accepts every MAC address.
    private static final String FLIR_MAC_ADDRESS_FILTER = null;
    /**
     * A regex in which each dot matches any character, so any 17-character value with colons at
     * every third place passes, such as "0a:1b:2c:3d:4e:5f". matches() requires the whole value to
     * fit.
     */
    private static final String FLIR_MAC_ADDRESS_MASK = "..:..:..:..:..:..";
    private static final String FLIR_MAC_ADDRESS_EMPTY = "00:00:00:00:00:00";

    private static final String FILE_ARP = "/proc/net/arp";
    private static final String COMMAND_PING = "ping -c ";

    /**
     * ping() checks the process every 100 ms, and pingAll starts its threads 200 ms apart.
     */
    private static final int PING_PROCESS_SLEEP_TIME = 100;
    private static final int CAMERA_REACHABLE_TIMEOUT = 2000;
    /**
     * The last address byte is split into 16 ranges of 256 / 16 = 16 values, one thread each.
     */
    private static final int PING_PROCESS_MAX_THREADS = 16;
    /**
     * Counts down as each ping thread finishes; poll keeps rereading the ARP table until it
     * reaches zero.
     */
    private int mWorkingPingThreads = PING_PROCESS_MAX_THREADS;
    /**
     * IP to MAC of each device already reported as found; a fresh map is created on each
     * discoverDevices call.
     */
    private Map<String, String> mFoundDevices;
    private InetAddress hotspotAddress;

    private boolean forcePinging;
    /**
     * Volatile because the ping threads read it while poll and stopDiscovery run on other threads.
     */
    private volatile boolean discoveryActive;


    public WifiScannerHotspot(DiscoveryEventListener discoveryCallback) {
        mDiscoveryCallback = discoveryCallback;
        mWorkingPingThreads = PING_PROCESS_MAX_THREADS;
    }

    @Override
    public void discoverDevices() {
        discoverDevices(false);
    }

    /**
     * The public overload always passes false, so the ping sweep in poll runs only through this
     * overload. A null hotspot address marks discovery inactive and reports INVALID_NETWORK, which
     * turns every later poll into a no-op.
     */
    private void discoverDevices(boolean forcePingForDevices) {
        ThermalLog.d(TAG, ">> discoverDevices()");
        this.forcePinging = forcePingForDevices;
        discoveryActive = true;

        mFoundDevices = new HashMap<>();

        // Make sure we have a valid hotspot address
        hotspotAddress = WifiHotspotHelper.getHotspotAddress();
        ThermalLog.d(TAG, "Hotspot address: " + hotspotAddress);

        if (hotspotAddress == null) {
            discoveryActive = false;
            mDiscoveryCallback.onDiscoveryError(INTERFACE_TYPE,
                    WifiErrorCategory.createErrorCode(WifiErrorCategory.Errc.INVALID_NETWORK));
        } else {
            ThermalLog.d(TAG, "Hotspot hostAddress: " + hotspotAddress.getHostAddress());
        }

        ThermalLog.d(TAG, "<< discoverDevices()");
    }

    @Override
    public void stopDiscovery() {
        ThermalLog.d(TAG, ">> stop()");
        discoveryActive = false;
        ThermalLog.d(TAG, "<< stop()");
    }

    @Override
    public void poll() {

        if (discoveryActive) {
            ThermalLog.d(TAG, ">> poll()");

            // Check if the devices are still alive
            getAvailableDevices(true);

            // The label lets the stop check inside the loop skip the rest of the block, including
            // the final ARP read.
            pingSearch:
            if (forcePinging) {
                if (discoveryActive) {
                    // Try to ping all the other devices from the subnet in the background
                    ThermalLog.d(TAG, "Hotspot: Start ping search");
                    pingAll(hotspotAddress);
                }

                // Wait. After some time (ping process max time + time needed for devices to hit arp pool) check the devices in arp cache.
                do {
                    if (!discoveryActive) {
                        break pingSearch;
                    }
                    intervalSleep(ARP_REFRESH_DURATION, ARP_REFRESH_COUNT);
                    getAvailableDevices(false);
                }
                while (mWorkingPingThreads > 0);

                // Take one more look at the ARP pool
                intervalSleep(ARP_REFRESH_DURATION, ARP_REFRESH_COUNT);
                getAvailableDevices(false);
            }

            ThermalLog.d(TAG, "<< poll()");
        }
    }

    /**
     * Splits each ARP line on runs of spaces: column 0 is the IP and column 3 the MAC. The header
     * line fails the MAC check because its fourth word is not a 17-character address. With
     * checkDevicesStatus, new entries must answer a ping before they are reported, and known
     * entries that stop answering are reported lost.
     */
    private void getAvailableDevices(boolean checkDevicesStatus) {
        ThermalLog.d(TAG, "getAvailableDevices()");

        try (BufferedReader br = new BufferedReader(new FileReader(FILE_ARP))) {
            String[] splitted;
            String ip;
            String mac;
            // The read also stops as soon as discovery is stopped.
            for (String line; discoveryActive && (line = br.readLine()) != null; ) {
                splitted = line.split(" +");

                // Sometimes the MAC is all zeros. Additionally, FlirMacAddresses
                // are expected to adhere to a format with all hex values. The
                // filter is permissive in that all 17 characters
                // are not explicitly matched.
                //
                // BEWARE of FLIR_MAC_ADDRESS_FILTER being NULL!
                if (splitted.length >= 4 && splitted[3].matches(FLIR_MAC_ADDRESS_MASK) && !splitted[3].equals(FLIR_MAC_ADDRESS_EMPTY)
                        && (FLIR_MAC_ADDRESS_FILTER == null || splitted[3].startsWith(FLIR_MAC_ADDRESS_FILTER))) {
                    ip = splitted[0];
                    mac = splitted[3];
                    ThermalLog.d(TAG, "Connection mac: "+mac +", ip: "+ ip);

                    // Check if the device belongs to my subnet
                    InetAddress addr = WifiHotspotHelper.getHotspotAddress();
                    if ( (addr != null) && (ip.startsWith(addr.getHostAddress().substring(0, 4))) ) {
                        if (! wasAlreadyFound(ip, mac)) {
                            if (checkDevicesStatus) {
                                // Before creating the camera object, check if it's still there
                                int resp = ping(ip, 2);
                                // A non-zero exit, or -1 from a timeout or stop, skips the entry
                                // for now; a later poll can still report it.
                                if (resp != 0) {
                                    ThermalLog.d(TAG, "Device: "+ ip + " is no longer available");
                                    continue;
                                }
                            }

                            IpSettings ipSettings = new IpSettings.Builder().ipAddress(ip).macAddress(mac).build();
                            // May block up to 2 s on the reachability check, plus the time for the
                            // name lookup.
                            String deviceId = evaluateCameraNameFromIp(ip);
                            mDiscoveryCallback.onCameraFound(new Identity(INTERFACE_TYPE, CameraType.GENERIC, deviceId, ipSettings));

                            // Recorded only after the found callback, so an entry skipped above
                            // stays new for the next read.
                            mFoundDevices.put(ip, mac);
                        } else {
                            ThermalLog.d(TAG, "Found device again: " + ip);
                            // Check if the known device is still there
                            if (checkDevicesStatus) {
                                int resp = ping(ip, 2);
                                if (resp != 0) {
                                    ThermalLog.d(TAG, "Device: "+ ip + " is no longer available");
                                    IpSettings ipSettings = new IpSettings.Builder().ipAddress(ip).macAddress(mac).build();
                                    String deviceId = evaluateCameraNameFromIp(ip);
                                    // A lost device leaves mFoundDevices, so it is found again when it
                                    // answers later.
                                    mDiscoveryCallback.onCameraLost(new Identity(INTERFACE_TYPE, CameraType.GENERIC, deviceId, ipSettings));
                                    mFoundDevices.remove(ip);
                                }
                            }
                        }
                    } else {
                        ThermalLog.d(TAG, "Skip non-local address: " + ip);
                    }
                }
            }
        } catch (IOException e) {
            // An unreadable ARP file ends this read and is passed to the listener as an error
            // built from the exception message.
            ThermalLog.e(TAG, "Exception raised while getting connected devices: " + e.getMessage());
            mDiscoveryCallback.onDiscoveryError(INTERFACE_TYPE,
                    ExceptionErrorCategory.getInstance().createErrorCode(e.getMessage()));
        }
    }

    private boolean wasAlreadyFound(String ip, String mac) {
        if (mFoundDevices.isEmpty()) {
            return false;
        }
        if (mFoundDevices.containsKey(ip)) {
            if (mac == null) {
                return mFoundDevices.get(ip) == null;
            }
            return mac.equals(mFoundDevices.get(ip));
        }
        return false;
    }

    private void pingAll(InetAddress hotspotIp) {
        ThermalLog.d(TAG, ">> pingAll( "+hotspotIp + " )");
        // The bytes are signed, so each use masks them with 0xFF; byte -64 becomes 192.
        byte[] addr = hotspotIp.getAddress();

        if (! discoveryActive) {
            return;
        }

        // Spawn threads for ping process
        Thread t;
        for (int i = 0; i < PING_PROCESS_MAX_THREADS; i++) {
            final int min = i * 256 / PING_PROCESS_MAX_THREADS;
            final int max = (i + 1) * 256 / PING_PROCESS_MAX_THREADS;

            if (! discoveryActive) {
                break;
            }

            t = new Thread(() -> {
                ThermalLog.d(TAG, "Starting 'ping', range: " + min + "-" + max);

                for (int j = min; j < max; j++) {
                    // Exclude the network, local and .255 addresses
                    if (j > 0 && j < 255 && j != (0xFF & addr[3])) {
                        if (!discoveryActive) {
                            break;
                        }
                        ping((0xFF & addr[0])+"."+(0xFF & addr[1])+"." +(0xFF & addr[2])+"."+ j);
                    }
                }

                ThermalLog.d(TAG, "Finished 'ping', range: " +min+"-"+ max);
                mWorkingPingThreads--;
            });
            t.setPriority(Thread.NORM_PRIORITY);
            t.start();
            sleep(PING_PROCESS_SLEEP_TIME * 2);
        }
        ThermalLog.d(TAG, "<< pingAll()");
    }


    // Ping a device once
    private int ping(String hostname) {
        return ping(hostname, 1);
    }

    /**
     * Runs the system ping and polls exitValue every 100 ms up to 50 times, about 5 s. It returns
     * the exit code, where ping gives 0 when a reply came back, or -1 on timeout, stop or launch
     * failure. The finally block destroys the process in every case.
     */
    private int ping(String hostname, int pingsCount) {

        if (! discoveryActive) {
            return -1;
        }

        int res = -1;
        int maxWait = 50;
        Runtime runtime = Runtime.getRuntime();
        Process proc = null;

        try {
            proc = runtime.exec(COMMAND_PING + pingsCount + " " + hostname);

            // Wait for the process to finish, up to maxWait checks
            while (res == -1) {
                try {
                    // exitValue throws while the process still runs, which leaves res at -1 and
                    // keeps the loop going.
                    res = proc.exitValue();
                } catch (Exception ignored) {
                }

                if (! discoveryActive) {
                    break;
                }

                if (--maxWait <= 0) {
                    break;
                }

                sleep(PING_PROCESS_SLEEP_TIME);
            }

            return res;

        } catch (Exception e) {
            // Ignore...
            ThermalLog.w(TAG, "Cannot create PING process");
        }
        finally {
            if (proc != null)
                proc.destroy();
        }

        return res;
    }

    /**
     * An interrupt ends the sleep early and is otherwise ignored.
     */
    private void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (java.lang.InterruptedException ie) {
            // Ignore...
        }
    }

    /**
     * Breaks a long wait into short sleeps so a stop is noticed within one duration, here 500 ms.
     */
    private void intervalSleep(int duration, int count) {
        for (int i = 0; i < count; i++) {
            if (!discoveryActive) {
                break;
            }
            sleep(duration);
        }
    }

    /**
     * Starts from the IP as the name. Only if the host answers within 2 s and its canonical name
     * differs from the IP text does the name become the prefix plus the lookup result. An
     * IOException from the lookup keeps the IP.
     */
    private String evaluateCameraNameFromIp(String ip) {
        String evaluatedName = ip;
        try {
            ThermalLog.d(TAG, "Evaluating device name from IP=" + ip);
            InetAddress cameraAddressFromIp = InetAddress.getByName(ip);
            boolean reachable = cameraAddressFromIp.isReachable(CAMERA_REACHABLE_TIMEOUT);
            if (reachable) {
                // getCanonicalHostName returns the IP text when no name resolves; the device then
                // keeps its IP as name.
                String hostName = cameraAddressFromIp.getCanonicalHostName();
                if (!ip.equals(hostName)) {
                    evaluatedName = CAMERA_NAME_PREFIX + findCameraNameFromAcronym(hostName);
                }
                ThermalLog.d(TAG, "Evaluated device name=" + evaluatedName);
            } else {
                ThermalLog.e(TAG, "IP not reachable: " + ip);
            }
        } catch (IOException e) {
            ThermalLog.e(TAG, "Evaluating device name failed: " + e.getMessage());
        }

        return evaluatedName;
    }

    /**
     * Upper-cases only for the comparison. Without a matching prefix, names of four or more
     * characters are cut to their first four in their original case, so "abcdef" gives "abcd", and
     * shorter names are returned whole.
     */
    private String findCameraNameFromAcronym(String acronym) throws IOException {
        if (acronym == null) {
            throw new IOException("Unable to evaluate camera name from null");
        }
        ThermalLog.d(TAG, "Lookup for acronym=" + acronym);
        for (Map.Entry<String, String> entry : CAMERA_NAME_LOOKUP.entrySet()) {
            // Keys are matched as prefixes of the upper-cased host name, longest first.
            if (acronym.toUpperCase(Locale.ROOT).startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        if (acronym.length() > 3) {
            return acronym.substring(0, 4);
        }
        return acronym;
    }
}
