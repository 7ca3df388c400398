package com.zentetor.thermalsdk.androidsdk.meterlink;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.meterlink.FlirBluetoothDevice;

/**
 * An Android Bluetooth device, as the meterlink devices wrap it. Parcelable, so that a found
 * meterlink device can be handed between components.
 */
@SuppressLint("MissingPermission")
public final class FlirBluetoothDeviceAndroid implements FlirBluetoothDevice<BluetoothDevice>, Parcelable {
    private final BluetoothDevice mDevice;

    public FlirBluetoothDeviceAndroid(BluetoothDevice device) {
        mDevice = device;
    }

    @Override
    public String getName() {
        return mDevice.getName();
    }

    @Override
    public BluetoothDevice getDevice() {
        return mDevice;
    }

    @Override
    public String getAddress() {
        return mDevice.getAddress();
    }

    /**
     * @return the major class of the device, 0 when the device reports no class (as BLE devices may)
     */
    @Override
    public int getMajorDeviceClass() {
        BluetoothClass bluetoothClass = mDevice.getBluetoothClass();
        return bluetoothClass == null ? 0 : bluetoothClass.getMajorDeviceClass();
    }

    /**
     * @return the device class, 0 when the device reports no class
     */
    @Override
    public int getDeviceClass() {
        BluetoothClass bluetoothClass = mDevice.getBluetoothClass();
        return bluetoothClass == null ? 0 : bluetoothClass.getDeviceClass();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDevice, flags);
    }

    public static final Creator<FlirBluetoothDeviceAndroid> CREATOR = new Creator<FlirBluetoothDeviceAndroid>() {
        @Override
        public FlirBluetoothDeviceAndroid createFromParcel(Parcel in) {
            return new FlirBluetoothDeviceAndroid(in.readParcelable(BluetoothDevice.class.getClassLoader()));
        }

        @Override
        public FlirBluetoothDeviceAndroid[] newArray(int size) {
            return new FlirBluetoothDeviceAndroid[size];
        }
    };
}
