/*
 * Connects to a meter over a classic Bluetooth RFCOMM socket and streams its bytes to the native
 * parser. connect() creates and connects the socket on the caller's thread, reports success or a
 * typed error, and on success starts a reader thread. That thread reads up to 64 bytes at a time
 * and passes each chunk to parseFrame and the optional raw packet listener. disconnect() only sets
 * a volatile flag that the loop checks between reads. When the loop exits, it closes the socket,
 * frees the native object and reports the disconnect.
 */
package com.zentetor.thermalsdk.androidsdk.meterlink;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.log.ThermalLog;
import com.zentetor.thermalsdk.meterlink.AbstractMeterlinkDevice;
import com.zentetor.thermalsdk.meterlink.FlirBluetoothDevice;
import com.zentetor.thermalsdk.meterlink.MeterlinkException;
import com.zentetor.thermalsdk.meterlink.MeterlinkExceptionType;
import com.zentetor.thermalsdk.meterlink.OnMeterlinkTransferEventListener;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class MeterlinkDeviceClassicBluetooth extends AbstractMeterlinkDevice implements Parcelable {

    private static final String TAG = MeterlinkDeviceClassicBluetooth.class.getSimpleName();
    /**
     * Service record UUID used to create the RFCOMM socket.
     */
    private static final UUID SP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Written in connect() on the caller's thread and read by the reader thread. closeConnection()
     * sets it to null once close succeeds.
     */
    private BluetoothSocket mSocket;
    // Volatile: disconnect() is called from other threads than the read loop's.
    private volatile boolean mDisconnect;

    MeterlinkDeviceClassicBluetooth(FlirBluetoothDevice device) {
        super(device, StoreManagerAndroid.getInstance());
    }

    @Override
    public void connect(OnMeterlinkTransferEventListener callback) {
        // Cleared here so a flag left over from an earlier session does not end the read loop at
        // once, while a disconnect() from the connected callback still does.
        mDisconnect = false;
        super.connect(callback);
        try {
            // The insecure variant creates a socket that does not require an authenticated link
            // key.
            mSocket = ((BluetoothDevice)mDevice.getDevice()).
                    createInsecureRfcommSocketToServiceRecord(SP_UUID);
        } catch (IOException e) {
            ThermalLog.w(TAG, "FLIR: Failed to create BT socket : " + e.getMessage());
            mIsConnecting = false;
            // Also frees the native object, so a failed connect keeps no native state.
            closeConnection();
            callback.onConnectionError(
                    new MeterlinkException(MeterlinkExceptionType.SOCKET_CREATION_ERROR, e.getMessage()));
            return;
        }

        if (mSocket != null) {
            try {
                // Blocks the caller until the link is up or fails.
                mSocket.connect();
            } catch (IOException e) {
                ThermalLog.w(TAG, "FLIR: Socket connection failed : " + e.getMessage());
                mIsConnecting = false;
                closeConnection();
                callback.onConnectionError(
                        new MeterlinkException(MeterlinkExceptionType.SOCKET_CONNECTION_ERROR, e.getMessage()));
                // closeConnection() has normally closed and nulled the socket already. This only
                // retries when that close threw and left mSocket set.
                try {
                    if (mSocket != null) {
                        mSocket.close();
                        mSocket = null;
                    }
                } catch (IOException ee) {
                    ThermalLog.w(TAG, "Cannot close socket " + ee.getMessage());
                }
                return;
            }
            mIsConnected = true;
            mIsConnecting = false;
            callback.onMeterlinkConnected(this);
            // The listener hears of the connection before the reader thread starts.
            startSocketDataTransfer();
        } else {
            mIsConnecting = false;
            closeConnection();
            callback.onConnectionError(
                    new MeterlinkException(MeterlinkExceptionType.SOCKET_CREATION_ERROR,
                            "Cannot read data from NULL socket"));
        }
    }

    public void disconnect() {
        // Does no cleanup itself. The reader thread does it and fires onMeterlinkDisconnected
        // after its current read returns.
        mDisconnect = true;
    }

    public boolean isBleDevice() {
        return false;
    }

    private void startSocketDataTransfer() {
        new Thread(() -> {
            final int BUF_LEN = 64;
            while (!mDisconnect) {
                // A new buffer is made for each read, so the one parseFrame got is never refilled
                // by the next read.
                byte[] buffer = new byte[BUF_LEN];
                if (mSocket == null) {
                    ThermalLog.w(TAG, "Cannot read data from NULL socket");
                    mOnMeterlinkTransferEventListener.onConnectionError(
                            new MeterlinkException(MeterlinkExceptionType.SOCKET_READ_ERROR,
                                    "Cannot read data from NULL socket"));
                    break;
                }
                try {
                    // Blocks until data arrives. It returns the byte count, up to 64, or -1 at end
                    // of stream. For example, a 20-byte frame gives readLength 20, and only those
                    // 20 bytes are parsed.
                    int readLength = mSocket.getInputStream().read(buffer);
                    ThermalLog.d(TAG, "Sending frame to native layer. (" + readLength +
                            " bytes)");
                    ThermalLog.d(TAG, ThermalLog.bytesToHex(buffer));
                    parseFrame(mNativeObjectReference, buffer, readLength);

                    try {
                        // Pauses 50 ms between reads. An interrupt is ignored, and the loop goes
                        // on.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                    if (mMeterlinkRawPacketListener != null) {
                        // Only the bytes that were read.
                        mMeterlinkRawPacketListener.onPacketReceived(Arrays.copyOf(buffer, Math.max(readLength, 0)));
                    }
                } catch (IOException e) {
                    // A read failure, such as a closed socket, ends the loop. The listener then
                    // gets this error and afterwards the disconnect.
                    ThermalLog.w(TAG, "Cannot read data : " + e.getMessage());
                    mOnMeterlinkTransferEventListener.onConnectionError(
                            new MeterlinkException(MeterlinkExceptionType.SOCKET_READ_ERROR, e.getMessage()));
                    break;
                }
            }

            // Both exits, the flag and the errors, end here, so every session the thread started
            // ends with onMeterlinkDisconnected.
            closeConnection();
            mIsConnected = false;
            mIsConnecting = false;
            mOnMeterlinkTransferEventListener.onMeterlinkDisconnected(this);
        }).start();
    }

    /**
     * Closes the socket, then frees the native object. Resetting the reference to 0 makes a second
     * call skip the native cleanup, and a failed close leaves mSocket set.
     */
    private void closeConnection() {
        if (mSocket != null) {
            try {
                mSocket.close();
                mSocket = null;
            } catch (IOException e) {
                ThermalLog.w(TAG, "Cannot close socket.");
            }
        }

        if (mNativeObjectReference != 0) {
            doNativeCleanup(mNativeObjectReference);
        }
        mNativeObjectReference = 0;
    }

    /**
     * Creates a device without a bluetooth device or store manager and registers the given listener.
     * @param callback The listener for meterlink events.
     */
    private MeterlinkDeviceClassicBluetooth(OnMeterlinkTransferEventListener callback) {
        // Has no wrapped device and no store manager.
        super(null, null);
        super.connect(callback);
    }

    public static final Creator CREATOR = new Creator<MeterlinkDeviceClassicBluetooth>() {
        @Override
        public MeterlinkDeviceClassicBluetooth createFromParcel(Parcel in) {
            return new MeterlinkDeviceClassicBluetooth(in);
        }

        @Override
        public MeterlinkDeviceClassicBluetooth[] newArray(int size) {
            return new MeterlinkDeviceClassicBluetooth[size];
        }
    };

    /**
     * Reads back only the wrapped device written by writeToParcel; the socket and flags start
     * fresh.
     */
    public MeterlinkDeviceClassicBluetooth(Parcel in) {
        super((FlirBluetoothDevice) in.readParcelable(FlirBluetoothDevice.class.getClassLoader()), StoreManagerAndroid.getInstance());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the wrapped device is written, matching the single read in the Parcel constructor.
        dest.writeParcelable((Parcelable) mDevice, flags);
    }
}
