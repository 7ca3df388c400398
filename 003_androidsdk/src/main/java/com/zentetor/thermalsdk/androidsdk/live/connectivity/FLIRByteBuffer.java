/*
 * Wraps a java.nio.ByteBuffer so callers can fill it and then copy out the bytes written so far.
 */
package com.zentetor.thermalsdk.androidsdk.live.connectivity;

import java.nio.ByteBuffer;

final class FLIRByteBuffer {

    private ByteBuffer byteBuffer;

    public FLIRByteBuffer(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
    }

    public static FLIRByteBuffer allocate(int size) {
        return new FLIRByteBuffer(ByteBuffer.allocate(size));
    }

    public void clear() {
        this.byteBuffer.clear();
    }

    public ByteBuffer get() {
        return this.byteBuffer;
    }

    /**
     * Copies bytes from 0 up to the position. After 10 writes, flip sets limit 10 and position 0
     * and get copies 10 bytes, leaving the position at the limit, so call clear() before writing
     * again.
     */
    public byte[] getData() {
        int pos = this.byteBuffer.position();
        byte[] array = new byte[pos];

        this.byteBuffer.flip();
        this.byteBuffer.get(array);

        return array;
    }
}
