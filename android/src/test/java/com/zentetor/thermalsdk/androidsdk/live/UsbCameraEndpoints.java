package com.zentetor.thermalsdk.androidsdk.live;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbRequest;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * The camera's IN endpoints, standing in for the device where the stock UsbRequest shadow blocks:
 * the test feeds bytes to an endpoint, and the request queued on it completes with them.
 */
public final class UsbCameraEndpoints {
    private static final Object LOCK = new Object();
    private static final List<Request> REQUESTS = new ArrayList<>();
    private static final Map<Integer, Queue<byte[]>> INCOMING = new HashMap<>();
    /** The connection the driver claimed the camera's interfaces on. */
    public static volatile Connection connection;

    private UsbCameraEndpoints() {
    }

    /** Bytes the camera sends on the IN endpoint with this address. */
    public static void feed(int endpointAddress, byte[] data) {
        synchronized (LOCK) {
            INCOMING.computeIfAbsent(endpointAddress, a -> new ArrayDeque<>()).add(data);
            LOCK.notifyAll();
        }
    }

    @Implements(UsbRequest.class)
    public static class Request extends ShadowUsbRequest {
        @RealObject
        private UsbRequest real;
        private UsbEndpoint endpoint;
        private ByteBuffer buffer;

        @Implementation
        @Override
        protected boolean initialize(UsbDeviceConnection connection, UsbEndpoint endpoint) {
            synchronized (LOCK) {
                this.endpoint = endpoint;
                REQUESTS.add(this);
            }
            return true;
        }

        @Implementation
        @Override
        protected boolean queue(ByteBuffer buffer, int length) {
            synchronized (LOCK) {
                this.buffer = buffer;
                LOCK.notifyAll();
            }
            return true;
        }

        @Implementation
        @Override
        protected void close() {
            synchronized (LOCK) {
                REQUESTS.remove(this);
                buffer = null;
            }
        }
    }

    @Implements(UsbDeviceConnection.class)
    public static class Connection extends ShadowUsbDeviceConnection {
        @Implementation
        @Override
        protected boolean claimInterface(android.hardware.usb.UsbInterface iface, boolean force) {
            connection = this;
            return super.claimInterface(iface, force);
        }

        /**
         * Waits until a queued request's endpoint has bytes, and completes that request with them;
         * null after half a second without, as a device that sent nothing.
         */
        @Implementation
        @Override
        protected UsbRequest requestWait() {
            synchronized (LOCK) {
                for (int waits = 0; waits < 5; waits++) {
                    for (Request r : REQUESTS) {
                        Queue<byte[]> pending = INCOMING.get(r.endpoint.getAddress());
                        if (r.buffer != null && pending != null && !pending.isEmpty()) {
                            r.buffer.put(pending.poll());
                            r.buffer = null;
                            return r.real;
                        }
                    }
                    try {
                        LOCK.wait(100);
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
                return null;
            }
        }
    }
}
