/*
 * Connects to a meter over Bluetooth LE and feeds the frames it sends to the native parser.
 * connect() opens a GATT client or reuses the one it holds, and the callbacks then run in a chain:
 * connection, MTU request, service lookup or discovery, then handleBleGattService. That method
 * enables notifications on the data characteristic and queues a read of every characteristic in
 * mPendingReads. Each read or descriptor-write callback starts the next read, so only one GATT
 * operation runs at a time. Frames from reads and from notifications both go to parseFrame and the
 * optional raw packet listener, and disconnect() drops the client so the next connect() builds a
 * new one.
 */
package com.zentetor.thermalsdk.androidsdk.meterlink;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.log.ThermalLog;
import com.zentetor.thermalsdk.meterlink.AbstractMeterlinkDevice;
import com.zentetor.thermalsdk.meterlink.FlirBluetoothDevice;
import com.zentetor.thermalsdk.meterlink.MeterlinkBleTransferType;
import com.zentetor.thermalsdk.meterlink.MeterlinkException;
import com.zentetor.thermalsdk.meterlink.MeterlinkExceptionType;
import com.zentetor.thermalsdk.meterlink.OnMeterlinkTransferEventListener;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class MeterlinkDeviceBluetoothLe extends AbstractMeterlinkDevice implements Parcelable {
    private static final String TAG = MeterlinkDeviceBluetoothLe.class.getSimpleName();


    /**
     * MTU size requested from the device once the GATT connection is established.
     */
    private static final int BLE_MTU_CHUNK_SIZE = 67;


    /**
     * Non-null from the first connect() until disconnect(). While it is set, connect() reconnects
     * it instead of creating a client, and readNextCharacteristic() stops once it is null.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Used only by connectGatt. It is not written to a Parcel, so it stays null on an instance
     * rebuilt by the Parcel constructor.
     */
    private Context mContext;
    /**
     * GATT runs one operation at a time, so the reads wait here for the callback of the operation
     * before them.
     */
    private final Queue<BluetoothGattCharacteristic> mPendingReads = new ArrayDeque<>();

    /**
     * Uses the shared StoreManagerAndroid instance, as the Parcel constructor does.
     */
    MeterlinkDeviceBluetoothLe(FlirBluetoothDevice device, Context context) {
        super(device, StoreManagerAndroid.getInstance());
        mContext = context;
    }

    @Override
    public void connect(OnMeterlinkTransferEventListener listener) {
        // The callbacks below report through mOnMeterlinkTransferEventListener, and super.connect
        // is handed the listener before any GATT callback can fire.
        super.connect(listener);
        if (mBluetoothGatt != null) {
            ThermalLog.d(TAG, "connect(): reuse existing connection.");
            // Reconnects the existing client, whose events still arrive at the callback given when
            // it was created.
            mBluetoothGatt.connect();
        } else {
            ThermalLog.d(TAG, "connect(): create new connection.");
            // With autoConnect false, a direct connection attempt is made. The anonymous callback
            // holds this device and reports it to the listener in each event.
            mBluetoothGatt = ((BluetoothDevice)mDevice.getDevice()).connectGatt(mContext, false, new BluetoothGattCallback() {

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    // Only newState chooses the branch; status is only logged.
                    ThermalLog.d(TAG, "onConnectionStateChange(): Status: " + status);
                    switch (newState) {
                        case BluetoothProfile.STATE_CONNECTED:
                            ThermalLog.d(TAG, "STATE_CONNECTED");
                            // The listener is told the device is connected right after this
                            // request, before the MTU or the service is ready. Service setup goes
                            // on in onMtuChanged.
                            boolean reqSuccess = mBluetoothGatt.requestMtu(BLE_MTU_CHUNK_SIZE);
                            ThermalLog.d(TAG, "Requesting MTU: " + reqSuccess);

                            if (!reqSuccess) {
                                mOnMeterlinkTransferEventListener.onConnectionError(
                                        new MeterlinkException(MeterlinkExceptionType.BLE_SERVICE_ERROR, "Could not request desired MTU size."));
                            }

                            mIsConnecting = false;
                            mIsConnected = true;
                            mOnMeterlinkTransferEventListener.onMeterlinkConnected(MeterlinkDeviceBluetoothLe.this);
                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            ThermalLog.d(TAG, "STATE_DISCONNECTED");
                            // mBluetoothGatt is kept here, so a later connect() reuses the client
                            // rather than creating a new one.
                            mIsConnected = false;
                            mIsConnecting = false;
                            mOnMeterlinkTransferEventListener.onMeterlinkDisconnected(MeterlinkDeviceBluetoothLe.this);
                            break;
                        default:
                            // Other states, such as connecting or disconnecting, are only logged.
                            ThermalLog.d(TAG, "STATE_OTHER");
                            break;
                    }
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    super.onMtuChanged(gatt, mtu, status);
                    ThermalLog.d(TAG, "onMtuChanged(): " + "mtu: " + mtu + ", status: " + status);
                    // On success, the service is looked up first among those the client already
                    // holds, and discovery runs only when it is missing. On failure, the chain
                    // stops after the error report.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        BluetoothGattService meterlinkService = gatt.getService(
                                UUID.fromString(MeterlinkManager.METERLINK_SERVICE_UUID_STRING));
                        if (meterlinkService != null) {
                            ThermalLog.d(TAG, "Meterlink service already available: " +
                                    meterlinkService.toString());
                            handleBleGattService(meterlinkService);
                        } else {    // go on retrieving GATT Services
                            ThermalLog.d(TAG, "No Meterlink service available, " +
                                    "starting services discovery...");
                            // The result arrives in onServicesDiscovered, which makes the same
                            // lookup.
                            gatt.discoverServices();
                        }
                    } else {
                        mOnMeterlinkTransferEventListener.onConnectionError(
                                new MeterlinkException(MeterlinkExceptionType.BLE_SERVICE_ERROR, "Could not request desired MTU size."));
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    ThermalLog.d(TAG, "onServicesDiscovered(): status: " + status);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // This list is used only for the logged count.
                        List<BluetoothGattService> gattServices = gatt.getServices();
                        ThermalLog.d(TAG, "onServicesDiscovered(): found services: "
                                + gattServices.size());
                        BluetoothGattService meterlinkService = gatt.getService(
                                UUID.fromString(MeterlinkManager.METERLINK_SERVICE_UUID_STRING));
                        if (meterlinkService != null) {
                            ThermalLog.d(TAG, "Found Meterlink service: " +
                                    meterlinkService.toString());
                            handleBleGattService(meterlinkService);
                        } else {
                            mOnMeterlinkTransferEventListener.onConnectionError(
                                    new MeterlinkException(MeterlinkExceptionType.BLE_SERVICE_ERROR, "Could not find requested GATT Service."));
                        }
                    } else {
                        mOnMeterlinkTransferEventListener.onConnectionError(
                                new MeterlinkException(MeterlinkExceptionType.BLE_SERVICE_ERROR, "Could not find requested GATT Service."));
                    }
                }


                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    // Values from any other characteristic are ignored, but the queue still moves
                    // on below.
                    if (MeterlinkManager.METERLINK_CHARACTERISTIC_UUID_STRING.equalsIgnoreCase(characteristic.getUuid().toString())) {
                        ThermalLog.d(TAG, "onCharacteristicRead -> parseFrame() in native layer");
                        byte[] frame = characteristic.getValue();
                        ThermalLog.d(TAG, ThermalLog.bytesToHex(frame));

                        // The whole value is passed, so its length is the frame length.
                        parseFrame(mNativeObjectReference, frame, frame.length);
                        if (mMeterlinkRawPacketListener != null) {
                            mMeterlinkRawPacketListener.onPacketReceived(frame);
                        }
                    }
                    // Called whatever the status or UUID, so one failed or foreign read does not
                    // stall the remaining reads.
                    readNextCharacteristic();
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    // The notification descriptor is the only one written, so its completion
                    // starts the reads whether the write succeeded or not.
                    readNextCharacteristic();
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    if (MeterlinkManager.METERLINK_CHARACTERISTIC_UUID_STRING.equalsIgnoreCase(characteristic.getUuid().toString())) {
                        ThermalLog.d(TAG, "onCharacteristicChanged -> parseFrame() in native layer");
                        byte[] frame = characteristic.getValue();
                        ThermalLog.d(TAG, ThermalLog.bytesToHex(frame));

                        mOnMeterlinkTransferEventListener.onBleTransferInProgress(MeterlinkBleTransferType.getTransferType(frame));
                        parseFrame(mNativeObjectReference, frame, frame.length);
                        if (mMeterlinkRawPacketListener != null) {
                            mMeterlinkRawPacketListener.onPacketReceived(frame);
                        }
                    }
                }

            });
        }
    }

    /**
     * Runs once the MTU is set. It enables notifications on the data characteristic and reads
     * every characteristic of the service, one after another. A null characteristic list is
     * reported as a connection error.
     */
    private void handleBleGattService(BluetoothGattService bleMeterlinkService) {
        ThermalLog.d(TAG, "handleBleGattService(): " + bleMeterlinkService.getUuid());
        List<BluetoothGattCharacteristic> gattCharacteristics = bleMeterlinkService.getCharacteristics();
        if (gattCharacteristics != null) {
            ThermalLog.d(TAG, "found Characteristics: " + gattCharacteristics.size());
            // Drops reads left over from an earlier service setup, for example after a reconnect,
            // so the queue holds only this service's characteristics.
            mPendingReads.clear();
            // Holds the descriptor of the last data characteristic found with notify. At most one
            // descriptor write is issued.
            BluetoothGattDescriptor descriptor = null;
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                if (MeterlinkManager.METERLINK_CHARACTERISTIC_UUID_STRING.equalsIgnoreCase(gattCharacteristic.getUuid().toString())) {
                    final int charaProp = gattCharacteristic.getProperties();
                    // Without the notify property, no descriptor is set, and the reads start at
                    // once below.
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        ThermalLog.d(TAG, "Registering for notifications");
                        // This enables delivery on the client side. The descriptor write below is
                        // what asks the device to send notifications.
                        mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
                        UUID uuid = UUID.fromString(MeterlinkManager.METERLINK_CHARACTERISTIC_DESCRIPTOR_UUID_STRING);
                        descriptor = gattCharacteristic.getDescriptor(uuid);
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    }
                }
                // This is queued for every characteristic, not only the data one.
                mPendingReads.add(gattCharacteristic);
            }
            // The descriptor is written once all reads are queued, so its callback finds them
            // also when it comes before writeDescriptor returns. The reads start from that
            // callback, or at once when no write is under way.
            if (descriptor == null || !mBluetoothGatt.writeDescriptor(descriptor)) {
                readNextCharacteristic();
            }
        } else {
            ThermalLog.d(TAG, "Could not read GATT Service Characteristics.");
            mOnMeterlinkTransferEventListener.onConnectionError(
                    new MeterlinkException(MeterlinkExceptionType.BLE_SERVICE_ERROR,
                            "Could not read GATT Service Characteristics."));
        }
    }

    /**
     * Starts the next queued read. A read that can't start gives no callback, so the one after it
     * is tried at once.
     */
    private void readNextCharacteristic() {
        BluetoothGattCharacteristic next;
        // Ends when the queue is empty or disconnect() has cleared the client. Each failed start
        // is dropped, and the loop moves to the next one.
        while (mBluetoothGatt != null && (next = mPendingReads.poll()) != null) {
            if (mBluetoothGatt.readCharacteristic(next)) {
                return;
            }
        }
    }

    /**
     * Closes and drops the client, so the next connect() calls connectGatt again. The listener is
     * not notified here; only the flags are reset.
     */
    public void disconnect() {
        ThermalLog.d(TAG, "disconnect()");

        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mIsConnected = false;
        mIsConnecting = false;
    }


    /**
     * Always true for this class, unlike the classic Bluetooth device.
     */
    public boolean isBleDevice() {
        return true;
    }


    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator<MeterlinkDeviceBluetoothLe>() {
        @Override
        public MeterlinkDeviceBluetoothLe createFromParcel(Parcel in) {
            return new MeterlinkDeviceBluetoothLe(in);
        }

        @Override
        public MeterlinkDeviceBluetoothLe[] newArray(int size) {
            return new MeterlinkDeviceBluetoothLe[size];
        }
    };

    /**
     * Reads back the wrapped device written by writeToParcel. The context and connection state are
     * not restored.
     */
    public MeterlinkDeviceBluetoothLe(Parcel in) {
        super((FlirBluetoothDevice) in.readParcelable(FlirBluetoothDevice.class.getClassLoader()), StoreManagerAndroid.getInstance());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the wrapped device is written, which must match the single read in the Parcel
        // constructor.
        dest.writeParcelable((Parcelable) mDevice, flags);
    }

}
