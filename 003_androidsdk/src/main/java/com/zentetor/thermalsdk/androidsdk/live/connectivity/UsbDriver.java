package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import androidx.annotation.CheckResult;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.zentetor.thermalsdk.ErrorCode;
import com.zentetor.thermalsdk.androidsdk.live.connectivity.UsbConnectorErrorCategory.Errc;
import com.zentetor.thermalsdk.log.ThermalLog;

import java.io.Closeable;
import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.zentetor.thermalsdk.androidsdk.live.connectivity.UsbConnectorErrorCategory.createErrorCode;
import static com.zentetor.thermalsdk.androidsdk.live.connectivity.UsbDriver.UsbConnectionStatus.*;

/**
 * This class and object is used for the different protocols over the same USB port. <br/>
 * The USB connection is established.<br/>
 * Endpoints are polled (the polling thread waits on the USB connection for completed requests), using {@link UsbDriver#pollEndpoints}.<br/>
 * New data is read into a java buffer ({@link FLIRByteBuffer}).<br/>
 * Data is sent over USB using {@link UsbDriver#sendData(UsbEndpoint, byte[], int)}.<br/>
 * User calls {@link UsbDriver#stopFrames()} to turn off the frame communication.
 */
class UsbDriver implements Closeable {

    private static final String TAG = "UsbDriver";

    /**
     * Static, so a logger set by the test constructor redirects logging for every instance until
     * it is replaced.
     */
    private static TestLogger testLogger;

    private static final int SET_INTERFACE = 0x000b;

    public static final int BULK_TRANSFER_TIMEOUT_MS = 500;
    private final static int CTRL_TRANSFER_TIMEOUT = 200;

    public static final int NUMBER_OF_USB_IF_EP = 5;
    private ArrayList<UsbInterface> claimedInterfacesEndpoints = new ArrayList<>(NUMBER_OF_USB_IF_EP);
    private FLIRUsbDeviceConnection connection;
    private InternalUsbTransportLayerCallback internalUsbTransportLayerCallback;

    @VisibleForTesting
    enum UsbConnectionStatus {
        NOT_INIT,
        INITIALIZING,
        INITIALIZED,
        DATA_DISCONNECTED,
        DATA_CONNECTING,
        DATA_CONNECTED,
        BAD_STATE,
        DATA_DISCONNECTING
    }
    /**
     * Read and written from both the caller's thread and the polling thread. Normal path:
     * NOT_INIT, INITIALIZING, INITIALIZED, DATA_CONNECTING, DATA_CONNECTED; pause() goes through
     * DATA_DISCONNECTING to DATA_DISCONNECTED and close() returns to NOT_INIT. BAD_STATE can be
     * set by the poller or by a failed control transfer.
     */
    private AtomicReference<UsbConnectionStatus> currentUsbConnectionStatus = new AtomicReference<>(UsbConnectionStatus.NOT_INIT);

    @VisibleForTesting
    UsbDriver(FLIRUsbDeviceConnection usbDeviceConnection,
              InternalUsbTransportLayerCallback internalUsbTransportLayerCallback,
              TestLogger testLogger) {
        /*
        walk the connection state machine through the initialization states.
        */
        verifyConnectionStatus(NOT_INIT, "during construction");
        setUsbConnectionStatus(INITIALIZING);
        setUsbConnectionStatus(INITIALIZED);
        this.internalUsbTransportLayerCallback = internalUsbTransportLayerCallback;
        this.connection = usbDeviceConnection;
        UsbDriver.testLogger = testLogger;
    }

    @VisibleForTesting
    void setupUsb(UsbRequest frameReadRequest, UsbRequest fileioReadRequest, UsbRequest configReadRequest,
                  UsbEndpoint configWriteEndpoint, UsbEndpoint fileioWriteEndpoint) {
        // Test hook that replaces the requests and endpoints without touching the connection
        // state.
        this.frameReadRequest = frameReadRequest;
        this.fileioReadRequest = fileioReadRequest;
        this.configReadRequest = configReadRequest;
        this.configWriteEndpoint = configWriteEndpoint;
        this.fileioWriteEndpoint = fileioWriteEndpoint;
    }

    /**
     * Leaves the state at NOT_INIT; connect() must be called before anything can be sent.
     */
    public UsbDriver(@NotNull InternalUsbTransportLayerCallback internalUsbTransportLayerCallback) {
        this.internalUsbTransportLayerCallback = internalUsbTransportLayerCallback;
    }

    private UsbEndpoint configWriteEndpoint;
    private UsbEndpoint fileioWriteEndpoint = null;

    /*
        List of Endpoints on the camera
        CONFIG_READ     1        <- FLIRCAMERA
        CONFIG_WRITE    2        -> FLIRCAMERA
        FILEIO_READ     3        <- FLIRCAMERA
        FILEIO_WRITE    4        -> FLIRCAMERA
        FRAME_READ      5        <- FLIRCAMERA
        */

    static final int FRAME_READ_ENDPOINT_ID = 5;
    static final int CONFIG_READ_ENDPOINT_ID = 1;
    static final int CONFIG_WRITE_ENDPOINT_ID = 2;
    static final int FILEIO_READ_ENDPOINT_ID = 3;
    static final int FILEIO_WRITE_ENDPOINT_ID = 4;

    private UsbRequest frameReadRequest = new UsbRequest();
    private UsbRequest fileioReadRequest = new UsbRequest();
    private UsbRequest configReadRequest = new UsbRequest();
    /**
     * Volatile because the caller's thread writes these and the polling thread reads them to
     * decide whether to requeue.
     */
    private volatile boolean expectFrameData = false;
    private volatile boolean expectFileData = false;

    /**
     * Each read is queued with the full buffer size: 4096 bytes for config, 128*1024 = 131072 for
     * frames and 1024*1024 = 1048576 for file data.
     */
    private final int CONFIG_BUFFER_SIZE = 4096;
    private final int FRAME_BUFFER_SIZE = 128*1024;
    private final int FILE_BUFFER_SIZE = 1024*1024;
    private FLIRByteBuffer configBuffer = FLIRByteBuffer.allocate(CONFIG_BUFFER_SIZE);
    private FLIRByteBuffer frameBuffer = FLIRByteBuffer.allocate(FRAME_BUFFER_SIZE);
    private FLIRByteBuffer fileBuffer = FLIRByteBuffer.allocate(FILE_BUFFER_SIZE);

    @WorkerThread
    @VisibleForTesting
    void pollEndpoints(final InternalUsbTransportLayerCallback internalUsbTransportLayerCallback) {
        // configReadRequest is the one lock for every queue, clear and cancel on the three read
        // requests and their buffers, shared by this thread, toggleCommunication() and pause().
        synchronized (configReadRequest) {
            configBuffer.clear();
            // The config read is always queued and is requeued after every completion, whatever
            // the expect flags say; only frame and file reads depend on startFrames() or
            // connect().
            configReadRequest.queue(configBuffer.get(), CONFIG_BUFFER_SIZE);
        }

        int receivedInvalidDataCounter = 0;
        boolean stopPolling = false;
        while (isConnectionStatus(DATA_CONNECTED) && !stopPolling) {
            UsbRequest requestResult = null;
            try {
                if (isConnectionStatus(DATA_CONNECTED)) {
                    // Blocks until any queued request on this connection completes, so this thread
                    // wakes for config, file and frame reads alike and tells them apart by
                    // identity below.
                    requestResult = connection.requestWait();
                }
            } catch (BufferOverflowException | IllegalArgumentException ex) {
                Loge(TAG, "startPollEndpoints(), startPollEndpoints, requestWait got exceptions:" + ex);
                setUsbConnectionStatus(BAD_STATE);
                internalUsbTransportLayerCallback.onError(createErrorCode(Errc.GENERAL_IO_ERROR));
                // Any exception from requestWait() ends polling for good; the state stays
                // BAD_STATE until close() runs pause() and then tears down the connection.
                break;
            } catch (Exception e) {
                Loge(TAG, "startPollEndpoints(), startPollEndpoints, requestWait got General exceptions:" + e);
                setUsbConnectionStatus(BAD_STATE);
                internalUsbTransportLayerCallback.onError(createErrorCode(Errc.GENERAL_IO_ERROR));
                break;
            }

            //synchronized to reduce risk of race condition when disconnecting
            synchronized (configReadRequest) {
                if (isConnectionStatus(DATA_CONNECTED)) {
                    if (requestResult == configReadRequest) {
                        receivedInvalidDataCounter = 0;
                        byte[] dataBuffer = configBuffer.getData();
                        if (dataBuffer.length > 0) {
                            internalUsbTransportLayerCallback.onDataReceived(dataBuffer, ProtocolType.CONFIGURATION);
                        }
                        configBuffer.clear();
                        configReadRequest.queue(configBuffer.get(), CONFIG_BUFFER_SIZE);
                    } else if (requestResult == frameReadRequest) {
                        receivedInvalidDataCounter = 0;
                        byte[] dataBuffer = frameBuffer.getData();
                        if (dataBuffer.length > 0) {
                            internalUsbTransportLayerCallback.onDataReceived(dataBuffer, ProtocolType.FRAME);
                        }

                        // Once expectFrameData is false, the completed frame request is not
                        // requeued, so frames stop after the last outstanding read.
                        if(expectFrameData){
                            frameReadRequest.queue(frameBuffer.get(), FRAME_BUFFER_SIZE);
                        }
                        frameBuffer.clear();
                    } else if (requestResult == fileioReadRequest) {
                        receivedInvalidDataCounter = 0;
                        byte[] dataBuffer = fileBuffer.getData();
                        if (dataBuffer.length > 0) {
                            internalUsbTransportLayerCallback.onDataReceived(dataBuffer, ProtocolType.FILE_IO);
                        }
                        fileBuffer.clear();
                        if (expectFileData) {
                            fileioReadRequest.queue(fileBuffer.get(), FILE_BUFFER_SIZE);
                        }
                    } else if (requestResult == null) {
                        Logw(TAG, "startPollEndpoints(), null response from requestWait");
                        receivedInvalidDataCounter++;
                        //if we get more than 100 null responses in a row -> stop polling
                        if(receivedInvalidDataCounter > 100){
                            stopPolling = true;
                            setUsbConnectionStatus(BAD_STATE);
                            internalUsbTransportLayerCallback.onError(createErrorCode(Errc.INCORRECT_USB_STATE));
                        }
                    } else {
                        Logw(TAG, "startPollEndpoints(), unknown response from requestWait" + requestResult);
                    }
                }else{
                    // The state left DATA_CONNECTED while this thread was waiting, so the loop
                    // ends without queueing anything.
                    break;//break while
                }
            }
        }
    }

    @VisibleForTesting
    void startPollEndpoints(){
        // A new thread is started on each call and no handle is kept; it ends on its own once the
        // state leaves DATA_CONNECTED.
        Thread pollingEndPointThread = new Thread(() -> pollEndpoints(internalUsbTransportLayerCallback));
        pollingEndPointThread.start();
    }

    /**
     * Tries to find and claim all available interfaces and their endpoints.
     * It also initializes the {@link UsbRequest}s for the read endpoints.
     *
     * @return - an error code if unable to claim ( or initialize ) all needed interfaces and endpoints from the attached {@link UsbDevice}
     */
    @VisibleForTesting
    ErrorCode initInterfaceEndpoints(UsbDevice device) {
        int interfaceNodesCount = device.getInterfaceCount();
        /*
        * This map is used to verify that we have found and initialized all endpoints (regardless of interface )
        * and the endpoint id's are used as key. This way it does not matter how many interfaces we expect.
        */
        HashMap<String, Boolean> foundInterfaceEndPoint = new HashMap<>(NUMBER_OF_USB_IF_EP);
        UsbInterface iface;
        for (int i = 0; i < interfaceNodesCount; i++) {
            iface = device.getInterface(i);
            if (iface.getEndpointCount() != 0) {
                ErrorCode claimError = claimInterface(iface);
                // Interfaces claimed before a failure stay in claimedInterfacesEndpoints and are
                // released by close().
                if (isNotOk(claimError)) {
                    Loge(TAG, "initInterfaceEndpoints(), unable to claim interface " + iface.getName() + " errorCode:" + claimError );
                    return claimError;
                }
                int endPointCount = iface.getEndpointCount();
                for (int epnum = 0; epnum < endPointCount; epnum++) {
                    UsbEndpoint ep = iface.getEndpoint(epnum);
                    mapInterfaceEndpoint(ep,foundInterfaceEndPoint);
                }
            }
        }

        ErrorCode errorCode = verifyEndPoints(foundInterfaceEndPoint);
        if(isNotOk(errorCode)){
            Loge(TAG, "initInterfaceEndpoints(), unable to verify verifyEndPoints with endpoints:" + foundInterfaceEndPoint.toString());
            return errorCode;
        }

        return getReturnCodeOk();
    }

    @VisibleForTesting
    static boolean isNotOk(ErrorCode errorCode) {
        // Anything not equal to a fresh OK code counts as not OK, including null.
        return !getReturnCodeOk().equals(errorCode);
    }

    @VisibleForTesting
    static boolean isEqual(ErrorCode one, ErrorCode two) {
        // A null first argument throws here.
        return one.equals(two);
    }
    @VisibleForTesting
    static boolean isNotEqual(ErrorCode one, ErrorCode two) {
        return !(one.equals(two));
    }

    @VisibleForTesting
    static boolean isOk(ErrorCode errorCode) {
        return getReturnCodeOk().equals(errorCode);
    }

    @VisibleForTesting
    static ErrorCode getReturnCode(UsbConnectorErrorCategory.Errc code) {
        return createErrorCode(code);
    }

    @VisibleForTesting
    static ErrorCode getReturnCodeOk() {
        return createErrorCode(Errc.OK);
    }

    /**
     * Checks that the current state is equal to the parameter.
     * @param status - the state to compare with
     * @return true if the current state is the given state
     */
    private boolean isConnectionStatus(UsbConnectionStatus status) {
        return currentUsbConnectionStatus.get() == status;
    }

    @VisibleForTesting
    ErrorCode verifyEndPoints(HashMap<String, Boolean> foundInterfaceEndPoint) {
        //verify all endpoints using foundInterfaceEndPoint
        Iterator<Boolean> it = foundInterfaceEndPoint.values().iterator();
        if (foundInterfaceEndPoint.values().isEmpty()) {
            Loge(TAG, "verifyEndPoints(), didn't find any endpoints");
            return getReturnCode(Errc.UNABLE_TO_CLAIM_INTERFACE);
        } else if (foundInterfaceEndPoint.values().size() != NUMBER_OF_USB_IF_EP) {
            Loge(TAG, "verifyEndPoints(), didn't find some expected endpoints," +
                    "status of endpoints:" + foundInterfaceEndPoint.toString());
            return getReturnCode(Errc.UNABLE_TO_CLAIM_INTERFACE);
        } else if (it.hasNext()) {
            //run through all of them and check if all are true
            while (it.hasNext()) {
                //a single false is a failed USB init
                if (!it.next()) {
                    Loge(TAG, "verifyEndPoints(), Unable to claim all expected USB interface endpoints: " + foundInterfaceEndPoint.toString());
                    return getReturnCode(Errc.UNABLE_TO_CLAIM_INTERFACE);
                }
            }
        }
        return getReturnCodeOk();
    }

    @VisibleForTesting
    public void setStatus(UsbConnectionStatus connectionStatus) {
        currentUsbConnectionStatus.set(connectionStatus);
    }

    private void setUsbConnectionStatus(UsbConnectionStatus status) {
        currentUsbConnectionStatus.set(status);
    }

    public UsbConnectionStatus getStatus() {
        return currentUsbConnectionStatus.get();
    }

    private void mapInterfaceEndpoint(UsbEndpoint ep, HashMap<String, Boolean> foundInterfaceEndPoint) {
        // IN means device-to-host. Endpoint numbers 1, 3 and 5 are read in and 2 and 4 are written
        // out; any other number is logged and left out of the map, so it cannot fail verification.
        if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
            //in == to Host
            switch (ep.getEndpointNumber()) {
                case CONFIG_READ_ENDPOINT_ID:{
                    //config read
                    boolean initOk = configReadRequest.initialize(connection.get(), ep);
                    foundInterfaceEndPoint.put("CONFIG_READ_ENDPOINT_ID", initOk);
                    break;
                }
                case FILEIO_READ_ENDPOINT_ID:{
                    //file read
                    boolean initOk =fileioReadRequest.initialize(connection.get(), ep);
                    foundInterfaceEndPoint.put("FILEIO_READ_ENDPOINT_ID", initOk);
                    break;
                }
                case FRAME_READ_ENDPOINT_ID:{
                    //frame read
                    boolean initOk = frameReadRequest.initialize(connection.get(), ep);
                    foundInterfaceEndPoint.put("FRAME_READ_ENDPOINT_ID", initOk);
                    break;
                }
                default: {
                    Logw(TAG, "Unknown USB_DIR_IN Endpoint on device! EndpointNumber:" + ep.getEndpointNumber());
                    break;
                }
            }
        } else {
            // == from Host
            switch (ep.getEndpointNumber()) {
                case CONFIG_WRITE_ENDPOINT_ID:{
                    configWriteEndpoint = ep;
                    foundInterfaceEndPoint.put("CONFIG_WRITE_ENDPOINT_ID", true);
                    break;
                }
                case FILEIO_WRITE_ENDPOINT_ID:{
                    foundInterfaceEndPoint.put("FILEIO_WRITE_ENDPOINT_ID", true);
                    fileioWriteEndpoint = ep;
                    break;
                }
                default: {
                    Logw(TAG, "Unknown USB_DIR_OUT Endpoint on device! EndpointNumber:" + ep.getEndpointNumber());
                    break;
                }
            }
        }
    }

    @VisibleForTesting
    ErrorCode claimInterface(UsbInterface iface) {
        if (iface.getEndpointCount() == 0) {
            return getReturnCodeOk();
        }
        // Claim the interface
        boolean forceClaim = false;
        boolean failedToClaimInterface = !connection.claimInterface(iface, forceClaim);

        if (failedToClaimInterface) {
            Loge(TAG, "claimInterface(), Unable to claim interface " + iface.getName()
                    + ", close connection and try again.");
            return getReturnCode(Errc.UNABLE_TO_CLAIM_INTERFACE);
        } else {
            // Only successful claims are recorded, and releaseInterface() releases exactly these.
            claimedInterfacesEndpoints.add(iface);
        }
        return getReturnCodeOk();
    }

    private static void Logw(String tag, String s) {
        if(testLogger != null){
            testLogger.logw(tag,s);
        }else {
            ThermalLog.w(tag, s);
        }
    }

    private static void Logd(String tag, String s) {
        if(testLogger != null){
            testLogger.logd(tag,s);
        }else {
            ThermalLog.d(tag, s);
        }
    }

    private static void Loge(String tag, String s) {
        if(testLogger != null){
            testLogger.loge(tag,s);
        }else {
            ThermalLog.e(tag, s);
        }
    }

    @Nullable
    private static UsbManager getUsbManager(Context applicationContext){
        UsbManager usbManager = (UsbManager) applicationContext.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            Loge(TAG, "getUsbManager(), can not get Android usb service");
            return null;
        }
        return usbManager;
    }


    /**
     *  Used to get a connection from an Android Service to the specified USB device
     *
     * @param applicationContext
     * @param usbDevice - the previously selected USB device
     * @return - a connection, making it possible to exchanged data over the USB interface with the selected USB device
     */
    @Nullable
    public static UsbDeviceConnection openConnection(@NotNull Context applicationContext, @NotNull UsbDevice usbDevice){
        UsbManager usbManager = null;
        // Returns null when the USB service is missing or openDevice() fails; callers must check
        // before connect().
        if((usbManager = getUsbManager(applicationContext)) == null){
            Loge(TAG, "openConnection(), can't get Android usb service");
            return null;
        }
        UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(usbDevice);

        if (usbDeviceConnection == null) {
            Loge(TAG, "openConnection(), can't open device:" + usbDevice);
            return null;
        }

        return usbDeviceConnection;
    }

    /**
     * Claims the interfaces of the {@link UsbDevice}.
     * When finished all read endpoints will have their {@link UsbRequest}s initialized
     *
     */
    private ErrorCode init(UsbDevice usbDevice) {
        // init() only runs from NOT_INIT. When it fails it leaves INITIALIZING, which close()
        // knows how to tear down.
        ErrorCode usbStateValidationResult = verifyConnectionStatus(NOT_INIT, "init(), unable to init, current state:" + currentUsbConnectionStatus);
        if (isNotOk(usbStateValidationResult)){
            Loge(TAG, "init(), can't initialize when current status is:" + currentUsbConnectionStatus);
            return usbStateValidationResult;
        }
        setUsbConnectionStatus(INITIALIZING);

        ErrorCode initInterfaceEpStatus = initInterfaceEndpoints(usbDevice);
        if(isNotOk(initInterfaceEpStatus)) {
            Loge(TAG, "init(), unable to initInterfaceEndpoints, errorCode:" + initInterfaceEpStatus);
            return initInterfaceEpStatus;
        }

        setUsbConnectionStatus(INITIALIZED);

        return getReturnCodeOk();
    }

    /**
     * @param usbDevice is used to get access to all endpoints and claim the USB interfaces
     * @param connection is the {@link FLIRUsbDeviceConnection} used to communicate with the device
     */
    @CheckResult
    public ErrorCode connect(@NotNull UsbDevice usbDevice, @NotNull FLIRUsbDeviceConnection connection) {
        if(usbDevice == null || connection == null){
            Loge(TAG, "connect(), invalid parameter, exiting, usb device was null:" + (usbDevice == null) + " usb connection was null:" + (connection == null));
            return getReturnCode(Errc.INVALID_PARAMETERS);
        }

        // An already connected driver returns OK without looking at the given device or
        // connection.
        if (currentUsbConnectionStatus.get() == DATA_CONNECTED) {
            return getReturnCodeOk();
        }

        //init first -> then create connection
        ErrorCode usbStateValidationResult = null;
        // connect() only proceeds from NOT_INIT; after a failed connect, close() brings the state
        // back to NOT_INIT so it can be called again with a new connection.
        if (isNotOk(usbStateValidationResult = verifyConnectionStatus(NOT_INIT, "invalid status before connect()"))){
            Loge(TAG,"connect(), can't create a connection, current state is wrong:" + currentUsbConnectionStatus);
            return usbStateValidationResult;
        }

        // The connection is assigned before init() because claiming interfaces and initializing
        // the read requests both go through it.
        this.connection = connection;

        ErrorCode initErrorCode;
        if (isNotOk(initErrorCode = init(usbDevice))) {
            Loge(TAG, "connect(), unable to initialize usb interfaces, errorCode:" + initErrorCode);
            close();
            return initErrorCode;
        }
        if (isNotOk(usbStateValidationResult = verifyConnectionStatus(INITIALIZED, "invalid status before connect()"))) {
            close();
            return usbStateValidationResult;
        }

        // DATA_CONNECTING comes before starting FILE_IO so that a failed control transfer, which
        // sets BAD_STATE, is still handled by pause() inside close().
        setUsbConnectionStatus(DATA_CONNECTING);
        ErrorCode startFileIOstatus;
        if (isNotOk(startFileIOstatus = startCommunication(ProtocolType.FILE_IO))) {
            Loge(TAG, "connect(), start FILE IO failed, error code:" + startFileIOstatus);
            close();
            return startFileIOstatus;
        }

        // Must be DATA_CONNECTED before the polling thread starts, because its loop condition
        // exits at once in any other state.
        setUsbConnectionStatus(DATA_CONNECTED);

        // We always create a polling thread, which listens for the
        // requests queued by startCommunication.
        startPollEndpoints();

        if (isNotOk(usbStateValidationResult = verifyConnectionStatus(DATA_CONNECTED, "invalid status after connect()"))) {
            close();
            return usbStateValidationResult;
        }
        return getReturnCode(Errc.OK);
    }


    /**
     * <li>Pauses the communication if it is connected, which signals the poll thread that it should stop
     * <li>Tries to release all claimed interfaces
     * <li>Closes the read requests and the usb connection given to {@link #connect(UsbDevice, FLIRUsbDeviceConnection)}
     * <p>
     * Afterwards the state is expected to be NOT_INIT.
     */
    @Override
    public void close() {
        // Two-stage teardown: pause() leaves the state DATA_DISCONNECTED, which the second block
        // then handles in the same call. From NOT_INIT neither block runs. From DATA_DISCONNECTING
        // neither runs either, and only the error below is logged.
        if (isConnectionStatus(DATA_CONNECTED) ||
                isConnectionStatus(DATA_CONNECTING)||
                isConnectionStatus(BAD_STATE)
            ) {
            pause();
        }

        if (isConnectionStatus(INITIALIZING) ||
                isConnectionStatus(INITIALIZED) ||
                isConnectionStatus(DATA_DISCONNECTED)) {
            releaseInterface();
            configReadRequest.close();
            fileioReadRequest.close();
            frameReadRequest.close();
            // The connection passed to connect() is closed and dropped here, so a later connect()
            // needs a freshly opened connection.
            connection.close();
            connection = null;
            setUsbConnectionStatus(NOT_INIT);
        }
        if (isNotOk(verifyConnectionStatus(UsbConnectionStatus.NOT_INIT, "invalid connection state during close()"))){
            Loge(TAG,"<< close(), invalid state after close()");
        }
    }

    private void releaseInterface() {
        for (UsbInterface usbInterface : claimedInterfacesEndpoints) {
            connection.releaseInterface(usbInterface);
        }
        claimedInterfacesEndpoints.clear();
    }




    /**
     * fails if not connected
     *
     * @see #startCommunication(ProtocolType)
     */
    @CheckResult
    public ErrorCode startFrames() {
        ErrorCode verifyConnectionStatusOk = verifyConnectionStatus(DATA_CONNECTED, "can't start frames in current connection state");
        // Frames can only be started once connect() has reached DATA_CONNECTED; FILE_IO is started
        // by connect() itself.
        if (isNotOk(verifyConnectionStatusOk)) {
            return verifyConnectionStatusOk;
        }
        return startCommunication(ProtocolType.FRAME);
    }

    /**
     * fails if not connected
     */
    @CheckResult
    public ErrorCode stopFrames() {
        // A failed SET_INTERFACE here sets BAD_STATE and so also stops polling.
        ErrorCode verifyConnectionStatusOk = verifyConnectionStatus(DATA_CONNECTED, "can't start frames in current connection state");
        if (isNotOk(verifyConnectionStatusOk)) {
            return verifyConnectionStatusOk;
        }
        return stopCommunication(ProtocolType.FRAME);
    }

    /**
     * fails if not connected
     * @param dataToBeSent - the data to be sent
     */
    @CheckResult
    public ErrorCode sendConfigData(byte[] dataToBeSent) {
        ErrorCode verifyConnectionStatusOk = verifyConnectionStatus(DATA_CONNECTED, " invalid connection state for sending config data");
        if (isNotOk(verifyConnectionStatusOk)) {
            return verifyConnectionStatusOk;
        }
        return sendDataToDevice(dataToBeSent, ProtocolType.CONFIGURATION);
    }

    /**
     * fails if not connected
     * @param dataToBeSent - the data to be sent
     */
    @CheckResult
    public ErrorCode sendFileioData(byte[] dataToBeSent) {
        ErrorCode verifyConnectionStatusOk = verifyConnectionStatus(DATA_CONNECTED, " invalid connection state for sending file i/o data");
        if (isNotOk(verifyConnectionStatusOk)) {
            return verifyConnectionStatusOk;
        }
        return sendDataToDevice(dataToBeSent, ProtocolType.FILE_IO);
    }

    /**
     * Pushes the first {@code datalength} bytes of {@code dataToSend} out over {@code ep} using bulk transfers
     * <p>
     *
     * @param ep - the destination endpoint
     * @param dataToSend - the data to send
     * @param datalength - the number of bytes to send
     * @return OK if all data was sent
     */
    private ErrorCode sendData(UsbEndpoint ep, byte[] dataToSend, int datalength) {
        ErrorCode verifyConnectionStatusOk = null;
        // When not DATA_CONNECTED nothing is sent, and the INCORRECT_USB_STATE code from the check
        // is returned at the end.
        if(isNotOk(verifyConnectionStatusOk = verifyConnectionStatus(DATA_CONNECTED, "during sendData()"))){
        }else{
            boolean dataSentOk = true;
            int transferStatus = 0;

            // take a lock on the connection if we want to send something
            synchronized (connection) {
                // Each bulk transfer sends from offset i and the loop advances by the count it
                // returns. For example, 10000 bytes sent 4096 at a time go out at offsets 0, 4096
                // and 8192. Zero-length data skips the loop and returns OK without any transfer.
                for (int i = 0; i < datalength; i += transferStatus) {
                    transferStatus = connection.bulkTransfer(ep, dataToSend, i, datalength - i, BULK_TRANSFER_TIMEOUT_MS);

                    // A zero or negative result ends the send with CANT_SEND_DATA; bytes already
                    // sent are not taken back.
                    if (transferStatus <= 0) {
                        Loge(TAG, "sendData()," + " Bulk Transfer Failed on Endpoint " + ep.getEndpointNumber() + " offset:" + i + " lenght:" + datalength + " result:" + transferStatus + " data:" + ConnectionUtil.bytesToHex(dataToSend));
                        dataSentOk = false;
                        break;
                    }
                }
            }
            if (dataSentOk) {
                return getReturnCodeOk();
            }
            return getReturnCode(Errc.CANT_SEND_DATA);
        }
        return verifyConnectionStatusOk;
    }

    private ErrorCode sendDataToDevice(byte[] data, ProtocolType dataType) {
        UsbEndpoint destEp = null;
        switch (dataType) {
            case CONFIGURATION: {
                destEp = configWriteEndpoint;
                break;
            }
            case FILE_IO: {
                destEp = fileioWriteEndpoint;
                break;
            }
            default: {
                Loge(TAG, "Attempted to send data on unsupported protocol!");
                break;
            }
        }

        if(destEp == null){
            Loge(TAG, "sendDataToDevice(), destination endpoint is null, can't send data");
            return getReturnCode(Errc.INVALID_PARAMETERS);
        }

        // The write endpoints stay null until init() maps them. FRAME has no write endpoint and
        // ends with INVALID_PARAMETERS; null data throws on data.length.
        return sendData(destEp, data, data.length);

    }

    /**
     * Stops all outstanding Asynchronous USB transfers
     * <p>
     * This has to be called whenever the connection is interrupted in some way, it turns off the frame and file i/o
     * communication, cancels the outstanding requests and clears the config buffer.
     */
    private void pause() {
        if (isConnectionStatus(DATA_CONNECTED) ||
                isConnectionStatus(DATA_CONNECTING)||
                isConnectionStatus(BAD_STATE)
            ) {
            // The state moves away from DATA_CONNECTED first so the poller stops requeueing before
            // the requests are cancelled.
            setUsbConnectionStatus(DATA_DISCONNECTING);
            //synchronized to reduce risk of race condition when we turn on/off this communication
            synchronized (configReadRequest) {
                ErrorCode result = toggleCommunication(ProtocolType.FRAME, false);
                if(isNotOk(result)){
                    Logw(TAG,"pause(), unable to turn off FRAME,error" + result);
                }

                result = toggleCommunication(ProtocolType.FILE_IO, false);
                if(isNotOk(result)){
                    Logw(TAG,"pause(), unable to turn off FRAME,error" + result);
                }

                configReadRequest.cancel();
                configBuffer.clear();
                fileioReadRequest.cancel();
                frameReadRequest.cancel();
            }
        // DATA_DISCONNECTED is set even when turning off a protocol failed and set BAD_STATE, so
        // close() can always continue to release interfaces.
        setUsbConnectionStatus(DATA_DISCONNECTED);
        }
    }

    /**
     Switches on the interface of the protocol with request 11 (SET_INTERFACE from the USB specification)
     with value (altsetting) 1 (on) and as index the interface number (1 for FILE_IO, 2 for FRAME).

     altsetting (1 == enable) (0 == disable, used to turn off interfaces)
     */
    private ErrorCode startCommunication(ProtocolType protocolType){
        return toggleCommunication(protocolType, true);
    }

    /**
     Switches off the interface of the protocol with request 11 (set interface) with value 0 (off)
     and as index the interface number (2 is the frame interface)
     */
    private ErrorCode stopCommunication(ProtocolType protocolType) {
        return toggleCommunication(protocolType, false);
    }

    private ErrorCode toggleCommunication(ProtocolType protocolType, boolean open) {
        int iface = -1;
        switch (protocolType) {
            case CONFIGURATION: {
                //the config interface can't be started or stopped
                Logw(TAG,"toggleCommunication(), Configuration Protocol cannot be started or stopped.");
                // Nothing is sent for CONFIGURATION; its read endpoint is always polled.
                return getReturnCodeOk();
            }
            case FILE_IO: {
                iface = 1;
                // The expect flag is set before the control transfer and stays set even if that
                // transfer fails.
                expectFileData = open;
                synchronized (configReadRequest){
                    if(expectFileData){
                        fileBuffer.clear();
                        //queue next read request if we are going to turn on the file io communication
                        fileioReadRequest.queue(fileBuffer.get(), FILE_BUFFER_SIZE);
                    }
                }
                break;
            }
            case FRAME: {
                iface = 2;
                expectFrameData = open;
                synchronized (configReadRequest){
                    if(expectFrameData){
                        frameBuffer.clear();
                        //only queue frame requests if we are turning on the Frame endpoint
                        frameReadRequest.queue(frameBuffer.get(), FRAME_BUFFER_SIZE);
                    }
                }
                break;
            }
            default:{
                Loge(TAG, "toggleCommunication(), unknown Protocol cannot be started or stopped, protocolType:" + protocolType);
                return getReturnCodeOk();
            }
        }

        int altSetting = open ? 1 : 0;
        // Standard request, host-to-device, recipient 1 (interface). For example, frames on gives
        // requestType 0x01, request 0x0b, value 1, index 2; frames off gives value 0.
        final int requestType = UsbConstants.USB_TYPE_STANDARD | UsbConstants.USB_DIR_OUT | 1;
        int result = 0;

        //sending a ctrl_transfer
        synchronized (connection){
            result = connection.controlTransfer(requestType, SET_INTERFACE, altSetting, iface, null, 0, CTRL_TRANSFER_TIMEOUT);
        }
        if (result < 0) {
            Loge(TAG, "toggleCommunication(), failed to send info to interfaceNr: " + iface + " protocolType:" + protocolType +
                    "result" + result);
            // A failed control transfer puts the whole driver in BAD_STATE, which also ends the
            // polling loop at its next state check.
            setUsbConnectionStatus(BAD_STATE);
            return getReturnCode(Errc.GENERAL_IO_ERROR);
        }
        return getReturnCodeOk();
    }

    private ErrorCode verifyConnectionStatus(UsbConnectionStatus expectedConnectionStatus, String message) {
        if (currentUsbConnectionStatus.get() != expectedConnectionStatus) {
            Loge(TAG, "verifyConnectionStatus(): unexpected usb state, " +
                    "expected:" + expectedConnectionStatus +
                    " actual:" + currentUsbConnectionStatus + " " + message);
            return getReturnCode(Errc.INCORRECT_USB_STATE);
        }
        return getReturnCodeOk();
    }


    @VisibleForTesting
    static byte[] getInitCmd() {
        String initCmd = "CC010000010000003E0000003203AB33";
        return ConnectionUtil.hex2Byte(initCmd);
    }

    private String getEpName(int epId) {
        String epName = "";
        switch (epId){
            case CONFIG_READ_ENDPOINT_ID:
                epName = "CONFIG_READ_ENDPOINT_ID";
                break;
            case CONFIG_WRITE_ENDPOINT_ID:
                epName = "CONFIG_WRITE_ENDPOINT_ID";
                break;
            case FILEIO_READ_ENDPOINT_ID:
                epName = "FILEIO_READ_ENDPOINT_ID";
                break;
            case FILEIO_WRITE_ENDPOINT_ID:
                epName = "FILEIO_WRITE_ENDPOINT_ID";
                break;
            case FRAME_READ_ENDPOINT_ID:
                epName = "FRAME_READ_ENDPOINT_ID";
                break;
            default:
                epName = "unknown Endpoint id:" + epId;
        }
        return epName;
    }

    @VisibleForTesting
    interface TestLogger{
        void logd(String logTag, String logMessage);
        void logw(String logTag, String logMessage);
        void loge(String logTag, String logMessage);
    }
}
