package com.zentetor.thermalsdk.androidsdk.meterlink;

import android.content.Context;

import com.zentetor.thermalsdk.androidsdk.live.discovery.PermissionHandler;
import com.zentetor.thermalsdk.log.ThermalLog;
import com.zentetor.thermalsdk.meterlink.AbstractMeterlinkDevice;
import com.zentetor.thermalsdk.meterlink.FlirBluetoothAdapter;
import com.zentetor.thermalsdk.meterlink.FlirBluetoothDevice;
import com.zentetor.thermalsdk.meterlink.MeterlinkException;
import com.zentetor.thermalsdk.meterlink.OnMeterlinkDiscoveryEventListener;

/**
 * Handles discovery of Meterlink devices for the Android implementation
 */
public final class MeterlinkManager {
    /**
     * The different modes of discovery
     */
    public enum DiscoveryMode {
        /**
         * First performs discovery for BLE devices and after that discovers classic BT devices.
         */
        AUTO,
        /**
         * Performs discovery using only BLE (E.g. Bluetooth Smart)
         */
        BLE,
        /**
         * Performs discovery using only classic BT.
         */
        CLASSIC
    }

    private static final String TAG = MeterlinkManager.class.getSimpleName();

    /**
     * Should be set to 0x1000
     */
    private static final int BLUETOOTH_FLIR_CLASS = 0x1000;
    /**
     * Should be set to 0x1050
     */
    private static final int BLUETOOTH_FLIR_SUBCLASS = 0x1050;
    /**
     * Should be set to 0x1F00
     */
    private static final int BLUETOOTH_FLIR_CLASS_ALTERNATIVE = 0x1F00;
    /**
     * Should be set to 0x1F00
     */
    private static final int BLUETOOTH_FLIR_SUBCLASS_ALTERNATIVE = 0x1F00;

    /**
     * Service UUID of the Meterlink devices
     */
    static final String METERLINK_SERVICE_UUID_STRING       = "D813BF66-5E61-188C-3D47-2487320A8B6E";
    /**
     * Used for reading/writing data from/to the Meterlink devices
     */
    static final String METERLINK_CHARACTERISTIC_UUID_STRING= "E9A8B8C1-B91E-10A1-5241-C4D951378343";

    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor (0x2902) expanded with the
     * Bluetooth base UUID.
     */
    static final String METERLINK_CHARACTERISTIC_DESCRIPTOR_UUID_STRING
                                        = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Abstracts differences in platform implementation for Bluetooth Classic and BLE
     */
    private FlirBluetoothAdapter mBluetoothAdapter;
    private DiscoveryWorkerBluetoothLe mDiscoveryWorkerBluetoothLe;
    private DiscoveryWorkerClassicBluetooth mDiscoveryWorkerClassicBluetooth;
    private final OnMeterlinkDiscoveryEventListener mOnMeterlinkDiscoveryEventListener;
    private OnMeterlinkDiscoveryEventListener mInternalOnMeterlinkDiscoveryEventListener;
    private DiscoveryMode mDiscoveryMode;
    /**
     * Number of finished events seen in AUTO mode; reset on every AUTO start.
     */
    private int mFinishedDiscoveryCount;

    private Context mContext;

    /**
     * Constructor
     *
     * @param context a {@link Context} used for permission handling.
     * @param discoveryListener OnMeterlinkDiscoveryEventListener implementation used for discovery callbacks
     * @param flirBluetoothAdapter instance
     */
    public MeterlinkManager(final Context context,
                            final OnMeterlinkDiscoveryEventListener discoveryListener,
                            final FlirBluetoothAdapter flirBluetoothAdapter) {

        mOnMeterlinkDiscoveryEventListener = discoveryListener;
        mBluetoothAdapter = flirBluetoothAdapter;
        mDiscoveryMode = DiscoveryMode.AUTO;
        mContext = context;

        // Only the first context ever passed is kept by the store; later managers do not replace
        // it.
        StoreManagerAndroid.init(context);
    }

    /**
     * Starts discovery of Flir meterlink devices using the mode specified.
     * {@link OnMeterlinkDiscoveryEventListener} callback methods will be called when discovery
     * events occur.
     */
    public void startDiscovery() {
        ThermalLog.d(TAG, "startDiscovery()");

        // Make sure required Bluetooth permissions are granted.
        PermissionHandler.checkBluetoothPermissions(mContext);

        switch (mDiscoveryMode) {
            case BLE:
                startBleDiscovery(mOnMeterlinkDiscoveryEventListener);
                break;
            case CLASSIC:
                startClassicBtDiscovery(mOnMeterlinkDiscoveryEventListener);
                break;
            case AUTO:
                // Reset so the first finished event (BLE) starts the classic scan and the second
                // one ends the AUTO run.
                mFinishedDiscoveryCount = 0;
                // Built once and reused because each worker keeps the listener it was created
                // with.
                if (mInternalOnMeterlinkDiscoveryEventListener == null) {
                    mInternalOnMeterlinkDiscoveryEventListener = new OnMeterlinkDiscoveryEventListener () {
                        @Override
                        public void onMeterlinkDeviceFound (AbstractMeterlinkDevice device) {
                            mOnMeterlinkDiscoveryEventListener.onMeterlinkDeviceFound(device);
                        }

                        @Override
                        public void onMeterlinkDiscoveryStarted () {
                            // Only the BLE start is forwarded; the classic scan's started event
                            // arrives after the count is 1, so the caller sees one
                            // started/finished pair.
                            if (mFinishedDiscoveryCount == 0) {
                                mOnMeterlinkDiscoveryEventListener.onMeterlinkDiscoveryStarted();
                            }
                        }

                        @Override
                        public void onMeterlinkDiscoveryFinished () {
                            // First finish: BLE is done, so chain into classic. Second finish:
                            // classic is done, so report the end to the caller.
                            mFinishedDiscoveryCount++;
                            if (mFinishedDiscoveryCount == 1) {
                                // Then start the Bluetooth Classic discovery
                                startClassicBtDiscovery(mInternalOnMeterlinkDiscoveryEventListener);
                            } else {
                                mOnMeterlinkDiscoveryEventListener.onMeterlinkDiscoveryFinished();
                            }
                        }

                        @Override
                        public void onMeterlinkDiscoveryError (MeterlinkException exception) {
                            mOnMeterlinkDiscoveryEventListener.onMeterlinkDiscoveryError(exception);
                        }
                    };
                }

                // First start BLE discovery
                startBleDiscovery(mInternalOnMeterlinkDiscoveryEventListener);
                break;
        }
    }

    /**
     * Stops ongoing discovery
     */
    public void stopDiscovery() {
        ThermalLog.d(TAG, "stopDiscovery()");
        if (mDiscoveryWorkerBluetoothLe != null) {
            mDiscoveryWorkerBluetoothLe.stopDiscovery();
        }
        if (mDiscoveryWorkerClassicBluetooth != null) {
            mDiscoveryWorkerClassicBluetooth.stopDiscovery();
        }
    }

    /**
     * Sets the different discovery modes.
     *
     * @param discoveryMode to be used (AUTO, BLE or CLASSIC)
     */
    public void setDiscoveryMode(DiscoveryMode discoveryMode) {
        // A mode change is rejected only while a worker reports discovering. Between the BLE
        // finish and the classic start this can still be false.
        if (isDiscovering()) {
            throw new IllegalStateException("Can't set discovery mode while discovery is in progress!");
        }
        // Null is not rejected here, but a null mode makes the switch in startDiscovery throw
        // NullPointerException.
        mDiscoveryMode = discoveryMode;
    }

    /**
     * @return current discovery mode
     */
    public DiscoveryMode getDiscoveryMode() {
        return mDiscoveryMode;
    }

    /**
     * @return true if discovery is in progress, false otherwise
     */
    public boolean isDiscovering() {
        // Workers are created lazily, so a null worker counts as not discovering.
        return ((mDiscoveryWorkerBluetoothLe != null && mDiscoveryWorkerBluetoothLe.isDiscovering())
                ||
                (mDiscoveryWorkerClassicBluetooth != null && mDiscoveryWorkerClassicBluetooth.isDiscovering()));
    }

    /**
     * Checks if Bluetooth is enabled on the device. BLE scans will not work if
     * Bluetooth is disabled.
     *
     * @return true if bluetooth is on, false otherwise
     */
    public boolean isBluetoothEnabled ( ) {
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * Checks if the found device is indeed a FLIR device
     *
     * @param device the Bluetooth device to check
     *
     * @return boolean indicating if the device is FLIR
     */
    static boolean isFlirDevice ( FlirBluetoothDevice device ) {
        if (device != null) {
            int majorDevClass = device.getMajorDeviceClass();
            int devSubclass = device.getDeviceClass();

            ThermalLog.d(TAG, "isFlirDevice(): Name=" + device.getName() + " Class=" + majorDevClass + " : " + devSubclass);

            // Both values must match within the same pair. For example, 0x1000 with 0x1F00 is
            // rejected.
            return (majorDevClass == BLUETOOTH_FLIR_CLASS && devSubclass == BLUETOOTH_FLIR_SUBCLASS) ||
                    (majorDevClass == BLUETOOTH_FLIR_CLASS_ALTERNATIVE && devSubclass == BLUETOOTH_FLIR_SUBCLASS_ALTERNATIVE);
        }

        ThermalLog.w(TAG, "isFlirDevice(): device == null");
        return false;
    }

    private void startBleDiscovery(OnMeterlinkDiscoveryEventListener listener) {
        // A worker keeps the listener it was created with, so one that is not discovering is
        // replaced by a worker for this call's listener; a running one is restarted as it is.
        if (mDiscoveryWorkerBluetoothLe == null || !mDiscoveryWorkerBluetoothLe.isDiscovering()) {
            mDiscoveryWorkerBluetoothLe = new DiscoveryWorkerBluetoothLe(mContext,
                    listener,
                    mBluetoothAdapter);
        }
        mDiscoveryWorkerBluetoothLe.startDiscovery();
    }

    private void startClassicBtDiscovery(OnMeterlinkDiscoveryEventListener listener) {
        // As with BLE, an idle worker is replaced so that it reports to this call's listener.
        if (mDiscoveryWorkerClassicBluetooth == null || !mDiscoveryWorkerClassicBluetooth.isDiscovering()) {
            mDiscoveryWorkerClassicBluetooth = new DiscoveryWorkerClassicBluetooth(
                    mContext,
                    listener,
                    mBluetoothAdapter);
        }
        mDiscoveryWorkerClassicBluetooth.startDiscovery();
    }
}
