package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.nio.BufferOverflowException;
import java.util.concurrent.Semaphore;

/**
 * Wraps a UsbDeviceConnection. A one-permit semaphore keeps close() and requestWait() from running
 * at the same time.
 */
class FLIRUsbDeviceConnection {
    private Semaphore usbSemaphore = new Semaphore(1);

    private UsbDeviceConnection connection;

    public FLIRUsbDeviceConnection(UsbDeviceConnection connection) {
        this.connection = connection;
    }

    public void close() {
        // Blocks while requestWait() holds the permit, so the connection is not closed during a
        // pending wait. An interrupt doesn't end the wait, and stays set for the caller.
        usbSemaphore.acquireUninterruptibly();
        connection.close();
        usbSemaphore.release();
    }

    public boolean releaseInterface(UsbInterface iface) {
        return connection.releaseInterface(iface);
    }

    public UsbDeviceConnection get() {
        return this.connection;
    }

    public boolean claimInterface(UsbInterface iface, boolean force) {
        return connection.claimInterface(iface, force);
    }

    public UsbRequest requestWait() throws InterruptedException, BufferOverflowException, IllegalArgumentException {
        UsbRequest result = null;
        // The permit is held for the whole blocking wait. It is released on both the normal path
        // and the exception path, before returning or rethrowing; an interrupted acquire holds
        // none.
        usbSemaphore.acquire();
        try {
            result = connection.requestWait();
        } catch (Exception e) {
            usbSemaphore.release();
            throw e;
        }

        usbSemaphore.release();
        return result;
    }

    /**
     * Transfers pass straight through without taking the semaphore.
     */
    public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        return connection.bulkTransfer(endpoint, buffer, offset, length, timeout);
    }

    public int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        return connection.controlTransfer(requestType, request, value, index, buffer, length, timeout);
    }
}
