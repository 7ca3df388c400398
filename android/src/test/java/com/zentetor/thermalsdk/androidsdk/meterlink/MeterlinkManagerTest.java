/*
 * Exercises MeterlinkManager discovery and meter connections on a Robolectric Bluetooth adapter.
 * Each test builds a manager over the adapter and chooses a discovery mode. It then feeds the
 * emulated stack BLE scan results or classic ACTION_FOUND broadcasts, and reads the discovery
 * callbacks from the events and found lists. Found meters are then connected. Classic ones go
 * through a shadow BluetoothSocket whose input the test writes; BLE ones go through a shadow GATT
 * whose services and characteristic changes the test supplies. Main-looper work, such as broadcast
 * delivery and the end of the BLE scan period, only runs when the test idles the looper.
 */
package com.zentetor.thermalsdk.androidsdk.meterlink;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;

import com.zentetor.thermalsdk.androidsdk.TestSdkAndroid;
import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.meterlink.AbstractMeterlinkDevice;
import com.zentetor.thermalsdk.meterlink.MeterlinkBleTransferType;
import com.zentetor.thermalsdk.meterlink.MeterlinkException;
import com.zentetor.thermalsdk.meterlink.OnMeterlinkDiscoveryEventListener;
import com.zentetor.thermalsdk.meterlink.OnMeterlinkTransferEventListener;
import com.zentetor.thermalsdk.meterlink.model.DataReading;
import com.zentetor.thermalsdk.meterlink.model.MeterFileType;
import com.zentetor.thermalsdk.meterlink.model.MeterType;
import com.zentetor.thermalsdk.meterlink.model.SensorPoll;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeterlinkManagerTest {
    /**
     * Service UUID carried by the advertisement and used to build the GATT service; DATA is the
     * characteristic whose value is read and whose changes deliver readings.
     */
    private static final UUID SERVICE = UUID.fromString(MeterlinkManager.METERLINK_SERVICE_UUID_STRING);
    private static final UUID DATA = UUID.fromString(MeterlinkManager.METERLINK_CHARACTERISTIC_UUID_STRING);

    private Application app;
    private BluetoothAdapter adapter;
    /**
     * Discovery and connection callbacks in arrival order, as short strings, so whole sequences
     * can be compared in one assertion.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every device reported found, in order; tests connect to these objects.
     */
    private final List<AbstractMeterlinkDevice> found = new ArrayList<>();

    private final OnMeterlinkDiscoveryEventListener discoveryListener = new OnMeterlinkDiscoveryEventListener() {
        @Override public void onMeterlinkDeviceFound(AbstractMeterlinkDevice device) { found.add(device); events.add("found " + device.getAddress()); }
        @Override public void onMeterlinkDiscoveryStarted() { events.add("started"); }
        @Override public void onMeterlinkDiscoveryFinished() { events.add("finished"); }
        @Override public void onMeterlinkDiscoveryError(MeterlinkException e) { events.add("error " + e.getType()); }
    };

    @Before
    public void setUp() {
        app = TestSdkAndroid.init();
        // The adapter is enabled here, but permissions are granted per test so one test can check
        // discovery without them.
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    private void grantBluetooth() {
        // The three permissions discovery needs; without them startDiscovery throws a
        // SecurityException naming the Bluetooth permission.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                "android.permission.ACCESS_FINE_LOCATION");
    }

    /** An advertisement holding the meterlink service (128-bit UUID, little endian). */
    private ScanResult advertisement(String address) {
        // 18 bytes: a length byte of 17, which counts the type byte and the 16 UUID bytes after
        // it, then those 17 bytes.
        byte[] record = new byte[18];
        record[0] = 17;
        record[1] = 0x07;
        long lsb = SERVICE.getLeastSignificantBits();
        long msb = SERVICE.getMostSignificantBits();
        // Both halves are written low byte first, lsb before msb, so the UUID lands fully
        // reversed. For example, i = 0 puts the lowest byte of lsb at index 2, and i = 7 puts the
        // highest byte of msb at index 17.
        for (int i = 0; i < 8; i++) {
            record[2 + i] = (byte) (lsb >>> (8 * i));
            record[10 + i] = (byte) (msb >>> (8 * i));
        }
        // Signal strength -60 and timestamp 0 are fixed values; the address and the service UUID
        // vary per call.
        return new ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(record), -60, 0);
    }

    private void broadcast(Intent intent) {
        // The broadcast is queued on the main looper; idling the looper delivers it to the
        // manager's receivers before the next step runs.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoDiscoveryFindsBleThenClassicMeters() {
        grantBluetooth();
        // Queued before discovery starts, so found already holds this meter when startDiscovery
        // returns.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(advertisement("AA:BB:CC:DD:EE:01"));
        MeterlinkManager manager = new MeterlinkManager(app, discoveryListener, new FlirBluetoothAdapterAndroid(adapter));
        // No mode is set, so this runs the manager's default, which the events below show to be a
        // BLE scan followed by a classic inquiry.
        manager.startDiscovery();
        assertTrue(manager.isDiscovering());
        assertTrue(found.get(0).isBleDevice());
        try {
            // The mode cannot change while discovery runs.
            manager.setDiscoveryMode(MeterlinkManager.DiscoveryMode.CLASSIC);
            fail("expected IllegalStateException");
        } catch (IllegalStateException expected) {
        }

        // The BLE scan ends after its period, then the classic inquiry runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DiscoveryWorkerBluetoothLe.SCAN_PERIOD_MS));
        BluetoothDevice meter = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        // Two classic devices that differ only in class: the expected events show the meter's
        // class is reported and the other is not.
        shadowOf(meter).setBluetoothClass(new BluetoothClass(0x1F00));
        BluetoothDevice phone = adapter.getRemoteDevice("AA:BB:CC:DD:EE:03");
        shadowOf(phone).setBluetoothClass(new BluetoothClass(0x020C));
        // The expected events hold "started" once, before the BLE meter, so it comes from
        // startDiscovery. Neither the end of the BLE scan nor this broadcast adds another, and
        // "finished" comes only after the classic inquiry ends.
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, meter));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

        assertEquals(java.util.Arrays.asList("started", "found AA:BB:CC:DD:EE:01", "found AA:BB:CC:DD:EE:02", "finished"), events);
        // The classic meter is not a BLE device. The finished broadcast leaves the manager idle,
        // and stopping it again afterwards does not throw.
        assertFalse(found.get(1).isBleDevice());
        assertFalse(manager.isDiscovering());
        manager.stopDiscovery();
    }

    @Test
    public void aConnectedClassicMeterHandsOnTheBytesItRead() throws Exception {
        grantBluetooth();
        MeterlinkManager manager = new MeterlinkManager(app, discoveryListener, new FlirBluetoothAdapterAndroid(adapter));
        // Classic mode skips the BLE scan, so ACTION_FOUND can be sent right away.
        manager.setDiscoveryMode(MeterlinkManager.DiscoveryMode.CLASSIC);
        manager.startDiscovery();
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:05");
        shadowOf(device).setBluetoothClass(new BluetoothClass(0x1F00));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Discovery is stopped before connecting; the device object in found stays usable.
        manager.stopDiscovery();
        AbstractMeterlinkDevice meter = found.get(0);

        BlockingQueue<byte[]> packets = new LinkedBlockingQueue<>();
        // Packets may arrive on another thread, so a blocking queue with a timed poll carries them
        // to the test.
        meter.setRawPacketListener(packets::add);
        meter.connect(new OnMeterlinkTransferEventListener() {
            @Override public void onDataReceived(SensorPoll poll) { }
            @Override public void onMeterlinkConnected(AbstractMeterlinkDevice d) { events.add("connected"); }
            @Override public void onMeterlinkDisconnected(AbstractMeterlinkDevice d) { }
            @Override public void onConnectionError(MeterlinkException e) { }
            @Override public void onLogReadingReceived(DataReading reading) { }
            @Override public void onJpegImageReceived(byte[] image) { }
            @Override public void onBleTransferInProgress(MeterlinkBleTransferType type) { }
            @Override public void onProgress(MeterFileType type, int done, int total) { }
        });
        // connect reports onMeterlinkConnected before it returns.
        assertTrue(events.contains("connected"));
        // The meter's private socket field is read by reflection to reach the shadow's input
        // feeder.
        BluetoothSocket socket = ReflectionHelpers.getField(meter, "mSocket");
        byte[] frame = "\u00ff\u00fc1|13|0|0|300.15|K|1|0\n".getBytes(StandardCharsets.ISO_8859_1);
        shadowOf(socket).getInputStreamFeeder().write(frame);
        assertArrayEquals(frame, packets.poll(5, TimeUnit.SECONDS));
        meter.disconnect();

        // A disconnect as soon as it is connected ends the session before any read.
        BlockingQueue<String> ends = new LinkedBlockingQueue<>();
        // The same device object is connected again after its disconnect. Errors are queued too,
        // so a wrong ending shows up in the failed assertion.
        found.get(0).connect(new OnMeterlinkTransferEventListener() {
            @Override public void onDataReceived(SensorPoll poll) { }
            @Override public void onMeterlinkConnected(AbstractMeterlinkDevice d) { d.disconnect(); }
            @Override public void onMeterlinkDisconnected(AbstractMeterlinkDevice d) { ends.add("disconnected"); }
            @Override public void onConnectionError(MeterlinkException e) { ends.add("error " + e.getType()); }
            @Override public void onLogReadingReceived(DataReading reading) { }
            @Override public void onJpegImageReceived(byte[] image) { }
            @Override public void onBleTransferInProgress(MeterlinkBleTransferType type) { }
            @Override public void onProgress(MeterFileType type, int done, int total) { }
        });
        assertEquals("disconnected", ends.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void discoveryNeedsTheBluetoothPermissions() {
        // No permissions are granted yet, so startDiscovery throws rather than reporting through
        // onMeterlinkDiscoveryError.
        MeterlinkManager manager = new MeterlinkManager(app, discoveryListener, new FlirBluetoothAdapterAndroid(adapter));
        try {
            manager.startDiscovery();
            fail("expected SecurityException");
        } catch (SecurityException e) {
            assertTrue(e.getMessage().contains("android.permission.BLUETOOTH"));
        }
        grantBluetooth();
        // The mode is changed while not discovering, which is accepted.
        manager.setDiscoveryMode(MeterlinkManager.DiscoveryMode.CLASSIC);
        manager.startDiscovery();
        assertTrue(manager.isDiscovering());
        manager.stopDiscovery();
        assertFalse(manager.isDiscovering());
    }

    @Test
    public void aConnectedBleMeterDeliversReadings() {
        grantBluetooth();
        // Only a BLE scan runs in this mode, so the queued advertisement gives the one meter
        // found.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(advertisement("AA:BB:CC:DD:EE:04"));
        MeterlinkManager manager = new MeterlinkManager(app, discoveryListener, new FlirBluetoothAdapterAndroid(adapter));
        manager.setDiscoveryMode(MeterlinkManager.DiscoveryMode.BLE);
        manager.startDiscovery();
        manager.stopDiscovery();
        AbstractMeterlinkDevice meter = found.get(0);
        // The custom name is kept on the device object and read back unchanged.
        meter.setCustomName("Kitchen");
        assertEquals("Kitchen", meter.getCustomName());

        List<SensorPoll> polls = new ArrayList<>();
        meter.connect(new OnMeterlinkTransferEventListener() {
            @Override public void onDataReceived(SensorPoll poll) { polls.add(poll); }
            @Override public void onMeterlinkConnected(AbstractMeterlinkDevice d) { events.add("connected"); }
            @Override public void onMeterlinkDisconnected(AbstractMeterlinkDevice d) { events.add("disconnected"); }
            @Override public void onConnectionError(MeterlinkException e) { events.add("error " + e.getType()); }
            @Override public void onLogReadingReceived(DataReading reading) { }
            @Override public void onJpegImageReceived(byte[] image) { }
            @Override public void onBleTransferInProgress(MeterlinkBleTransferType type) { events.add("transfer " + type); }
            @Override public void onProgress(MeterFileType type, int done, int total) { }
        });

        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:04");
        // connect opened a GATT client on the device; the test takes it from the shadow to supply
        // services and callbacks.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Readable and notifying, and it carries the manager's descriptor, which the meter writes
        // during setup.
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ, 0);
        data.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(MeterlinkManager.METERLINK_CHARACTERISTIC_DESCRIPTOR_UUID_STRING), 0));
        // The value read during setup is a 0xFD frame; the model name asserted later, MR77, comes
        // from it.
        data.setValue(frame(0xFD, "MR77|SN-77|4|0|1|0|1|2|3\n"));
        service.addCharacteristic(data);
        // A second readable characteristic after the data one; its single byte 90 is what the last
        // read returns.
        BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, 0);
        battery.setValue(new byte[]{90});
        service.addCharacteristic(battery);
        shadowOf(gatt).addDiscoverableService(service);
        // The shadow answers the MTU request, the service discovery, the descriptor write and the
        // reads through the meter's own callback.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertTrue(meter.isConnected());

        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        // Two notifications yield two polls, so each change is decoded on its own.
        for (int i = 0; i < 2; i++) {
            data.setValue(frame(0xFC, "1|13|0|0|300.15|K|1|1700000000000\n"));
            callback.onCharacteristicChanged(gatt, data);
        }
        assertEquals(2, polls.size());
        // 300.15 K read in Celsius is 300.15 - 273.15 = 27.0.
        assertEquals(27.0, polls.get(0).channels.get(0).getValue(TemperatureUnit.CELSIUS), 1e-9);
        assertEquals("MR77", polls.get(0).deviceInfo.modelName);
        assertEquals(MeterType.MOISTURE_METER, polls.get(0).deviceInfo.meterType);
        assertEquals(3, polls.get(0).deviceInfo.channelCount);
        // The characteristic after the data one is read too, once the data one is done.
        assertArrayEquals(new byte[]{90}, shadowOf(gatt).getLatestReadBytes());
        assertTrue(events.contains("transfer READING"));

        meter.disconnect();
        // disconnect clears the connected state before it returns.
        assertFalse(meter.isConnected());

        // A later AUTO run goes on to the classic inquiry after the BLE scan.
        manager.setDiscoveryMode(MeterlinkManager.DiscoveryMode.AUTO);
        manager.startDiscovery();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DiscoveryWorkerBluetoothLe.SCAN_PERIOD_MS));
        // The BLE period has passed and no ACTION_DISCOVERY_FINISHED was sent, so the classic
        // inquiry keeps discovery running until stopDiscovery.
        assertTrue(manager.isDiscovering());
        manager.stopDiscovery();
    }

    /**
     * Builds a frame from byte 0xFF, the type byte and the ASCII payload, so a payload of n bytes
     * gives n + 2 bytes.
     */
    private static byte[] frame(int type, String payload) {
        byte[] text = payload.getBytes(StandardCharsets.US_ASCII);
        byte[] frame = new byte[text.length + 2];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) type;
        System.arraycopy(text, 0, frame, 2, text.length);
        return frame;
    }
}
