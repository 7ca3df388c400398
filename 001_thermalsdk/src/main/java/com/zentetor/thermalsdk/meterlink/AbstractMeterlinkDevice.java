package com.zentetor.thermalsdk.meterlink;

import com.zentetor.thermalsdk.meterlink.model.DataReading;
import com.zentetor.thermalsdk.meterlink.model.MeterFileType;
import com.zentetor.thermalsdk.meterlink.model.SensorPoll;

/**
 * The internal meterlink device, when discovered. This wraps an external Meterlink Bluetooth device.
 */
abstract public class AbstractMeterlinkDevice {
    protected final FlirBluetoothDevice mDevice;
    protected OnMeterlinkTransferEventListener mOnMeterlinkTransferEventListener;
    private final StoreManager mStoreManager;
    protected MeterlinkRawPacketListener mMeterlinkRawPacketListener;
    protected boolean mIsConnected;
    protected boolean mIsConnecting;

    /**
     * Constructor for MeterlinkDevice.
     *
     * @param device       the bluetooth device that this MeterlinkDevice wraps.
     * @param storeManager The device name for this device will be restored or stored using this bookkeeping utility.
     */
    public AbstractMeterlinkDevice(FlirBluetoothDevice device, StoreManager storeManager) {
        mDevice = device;
        mStoreManager = storeManager;
    }

    /**
     * Used to attach the incoming events from native layer and connect to device.
     *
     * @param listener the event listener for this device.
     */
    public void connect(final OnMeterlinkTransferEventListener listener) {
        // Zero means no native object yet. The native layer is set up only once, and a later
        // connect on the same instance reuses that reference.
        if (mNativeObjectReference == 0L) {
            mNativeObjectReference = initNativeLayer();
        }
        // Every native callback below uses this listener without a null check, so connect must be
        // called before the native layer delivers events.
        mOnMeterlinkTransferEventListener = listener;
        // Only the connecting flag is set here; mIsConnected is left to subclasses and is cleared
        // again on a native error.
        mIsConnecting = true;
    }

    /**
     * Disconnects the device, should be done when finished using the device.
     */
    public abstract void disconnect();

    /**
     * Attaches your listener to receive raw packets from the device. Also makes sure this information is kept
     * in the java layer.
     *
     * @param listener the listener interface to be notified on.
     */
    public void setRawPacketListener(MeterlinkRawPacketListener listener) {
        mMeterlinkRawPacketListener = listener;
    }

    /**
     * Get name of the bluetooth device as it was added.
     *
     * @return the default name.
     */
    public String getDefaultName() {
        // Falls back to the address when the name is null. The result is null only when no device
        // is wrapped.
        String toRet = null;
        if (mDevice != null) {
            toRet = mDevice.getName();
            if (toRet == null) {
                toRet = mDevice.getAddress();
            }
        }
        return toRet;
    }

    /**
     * Set a custom name, stored using the store manager.
     *
     * @param customDeviceName to update the internal deviceName with.
     */
    public void setCustomName(final String customDeviceName) {
        // The name is keyed by the device address. A null address throws NullPointerException
        // before the store manager is called.
        mStoreManager.storeCustomDeviceName(generatePreferenceKey(), customDeviceName);
    }

    /**
     * Get the custom name from the store manager.
     *
     * @return the name last set with {@link #setCustomName(String)}.
     */
    public String getCustomName() {
        return mStoreManager.getCustomDeviceName(generatePreferenceKey());
    }

    /**
     * Access bluetooth device address.
     *
     * @return the device address. (Note: In Android 6.0 and up, bluetooth classic get their mac address anonymized
     * within the bluetooth api. I.e. don't trust this value if your app will be launched on OS {@literal >}= 6.0)
     */
    public String getAddress() {
        String toRet = null;
        if (mDevice != null) {
            toRet = mDevice.getAddress();
        }
        return toRet;
    }

    /**
     * Query if current deviceConnectivity is up and running.
     *
     * @return true if connected to device.
     */
    public boolean isConnected() {
        return mIsConnected;
    }

    /**
     * Query if current deviceConnectivity is being connected to.
     *
     * @return true if connection is ongoing.
     */
    public boolean isConnecting() {
        return mIsConnecting;
    }

    /**
     * Allows you to programatically ask for the type of device, Bluetooth classic or BLE.
     * Sometimes, you may want to have different business logic for different types of connected devices.
     * This allows you to do this.
     *
     * @return boolean true if device is a BLE device, false if bluetooth classic device.
     */
    public abstract boolean isBleDevice();

    /**
     * Generates the key for the internal preferences of a MeterlinkDevice, based on its address.
     *
     * @return the preferences key for this MeterLinkDevice.
     */
    private String generatePreferenceKey() {
        // Using the address as key means any instance wrapping a device with the same address
        // shares the stored custom name.
        final String key = getAddress();
        if (key == null) {
            throw new NullPointerException("BluetoothDevice address is NULL!");
        }
        return key;
    }

    /**
     * Compares to object AbstractMeterlinkDevices by MAC Address.
     *
     * @param object the object to compare to this instance, needs to be AbstractMeterlinkDevice
     * @return true if same class with alike address.
     */
    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;

        // Equality is by address only. Any two subclasses with the same address compare equal, and
        // a null argument gives false.
        if (object instanceof AbstractMeterlinkDevice) {
            final AbstractMeterlinkDevice otherMeterLinkDevice = (AbstractMeterlinkDevice) object;
            isEqual = this.getAddress().equals(otherMeterLinkDevice.getAddress());
        }
        return isEqual;
    }

    /**
     * Call triggered when native layer wants to propagate the parsed data to higher layers.
     *
     * @param sensorPoll to distribute from {@link AbstractMeterlinkDevice#parseFrame(long, byte[], int)}.
     */
    @SuppressWarnings("unused")
    protected void jReceivedParsedDataFromNative(SensorPoll sensorPoll) {
        mOnMeterlinkTransferEventListener.onDataReceived(sensorPoll);
    }

    /**
     * Triggered when some error is detected in native code.
     *
     * @param exceptionType a numerical code in native layer that'll indicate the reason for the Exception.
     */
    @SuppressWarnings("unused")
    protected void jTriggerMeterlinkExceptionFromNative(final int exceptionType) {
        final MeterlinkException exception;
        // ensure that this correlates to ordinals in MeterlinkExceptionType
        switch (exceptionType) {
            // These numeric codes come from the native layer and must keep matching it. Any value
            // outside 0-3 maps to PARSE_ERROR_UNKNOWN_ERROR.
            case 0:
                exception = new MeterlinkException(MeterlinkExceptionType.PARSE_ERROR_INVALID_TYPE);
                break;
            case 1:
                exception = new MeterlinkException(MeterlinkExceptionType.PARSE_ERROR_UNINITIALIZED_DEVICE);
                break;
            case 2:
                exception = new MeterlinkException(MeterlinkExceptionType.PARSE_ERROR_BAD_PARAMETER);
                break;
            case 3:
                exception = new MeterlinkException(MeterlinkExceptionType.PARSE_ERROR_BAD_JPEG);
                break;
            default:
                exception = new MeterlinkException(MeterlinkExceptionType.PARSE_ERROR_UNKNOWN_ERROR);
                break;
        }
        // Both flags are cleared before the listener runs, so the listener already sees the device
        // as neither connected nor connecting.
        mIsConnected = false;
        mIsConnecting = false;
        mOnMeterlinkTransferEventListener.onConnectionError(exception);
    }

    /**
     * Triggered when a log reading has been parsed in the native layer.
     *
     * @param logData from the transfered log.
     */
    @SuppressWarnings("unused")
    protected void jReceivedParsedLogReadingFromNative(DataReading logData) {
        mOnMeterlinkTransferEventListener.onLogReadingReceived(logData);
    }

    /**
     * Triggered when a completed JPEG file has arrived.
     *
     * @param imageBytes received raw bytes that is valid jpeg.
     */
    @SuppressWarnings("unused")
    protected void jReceivedJpegImageFromNative(byte[] imageBytes) {
        mOnMeterlinkTransferEventListener.onJpegImageReceived(imageBytes);
    }

    /**
     * Triggered when transferred bytes has changed for logging items.
     *
     * @param meterFileType    to indicate which file-type resource progress this event indicates.
     * @param totalTransferred total bytes transferred to original device thus far.
     * @param totalSize        total bytes ever to be transferred.
     */
    @SuppressWarnings("unused")
    protected void jReceivedTransferProgressFromNative(final int meterFileType, final int totalTransferred, final int totalSize) {
        // An out-of-range type code falls back to LOG instead of throwing. The index relies on the
        // declaration order of MeterFileType matching the native codes.
        MeterFileType value = MeterFileType.LOG;
        if (meterFileType >= 0 && meterFileType < MeterFileType.values().length) {
            value = MeterFileType.values()[meterFileType];
        }
        mOnMeterlinkTransferEventListener.onProgress(value, totalTransferred, totalSize);
    }

    /**
     * Parameter to pass around that refers to the native pointer to object for JNI native calls.
     */
    protected long mNativeObjectReference = 0L;

    /**
     * Initialize native layer.
     *
     * @return the native layers pointer reference to the internal JMeterlink object.
     */
    protected native long initNativeLayer();

    /**
     * Transfer in bytes to native layer to be parsed.
     *
     * @param nativeObjectReference     object to translate to something useful.
     * @param bytes       the bytes containing the full datagram.
     * @param bytesRead   the size of the file.
     */
    protected static native void parseFrame(final long nativeObjectReference, final byte[] bytes, final int bytesRead);

    /**
     * Triggers cleanup in native layer for important nativeInterface.
     * @param nativeObjectReference reference to native interface to clean up after.
     */
    protected static native void doNativeCleanup(final long nativeObjectReference);
}
