/*
 * Wraps a JavaImageBuffer so it can travel in an Android Parcel. writeToParcel writes the pixel
 * byte count, the pixel bytes, then the format ordinal, width, height and stride as ints. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order and rebuilds the
 * buffer with its Builder. Fields carry no tags, so reader and writer must change together.
 */
package com.zentetor.thermalsdk.androidsdk.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.image.JavaImageBuffer;

/**
 * Parcelable implementation of JavaImageBuffer
 */
public class ParcelableJavaImageBuffer implements Parcelable {
    private JavaImageBuffer javaImageBuffer;

    public ParcelableJavaImageBuffer(JavaImageBuffer javaImageBuffer) {
        this.javaImageBuffer = javaImageBuffer;
    }

    public JavaImageBuffer getJavaImageBuffer() {
        return javaImageBuffer;
    }

    public static final Creator<ParcelableJavaImageBuffer> CREATOR = new Creator<ParcelableJavaImageBuffer>() {

        @Override
        public ParcelableJavaImageBuffer createFromParcel(Parcel in) {
            return new ParcelableJavaImageBuffer(in);
        }

        @Override
        public ParcelableJavaImageBuffer[] newArray(int size) {
            return new ParcelableJavaImageBuffer[size];
        }
    };

    ParcelableJavaImageBuffer(Parcel in) {
        // The length is read first because readByteArray fills an array whose size must match the
        // written array.
        int bufferLength = in.readInt();
        byte[] buffer = new byte[bufferLength];
        in.readByteArray(buffer);

        // Format travels as its ordinal and is mapped back through values(), so both sides need
        // the same enum order.
        this.javaImageBuffer = new JavaImageBuffer.Builder()
                .pixelBuffer(buffer)
                .format(JavaImageBuffer.Format.values()[in.readInt()])
                .width(in.readInt())
                .height(in.readInt())
                .stride(in.readInt())
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(javaImageBuffer.pixelBuffer.length);
        out.writeByteArray(javaImageBuffer.pixelBuffer);
        out.writeInt(javaImageBuffer.format.ordinal());
        out.writeInt(javaImageBuffer.width);
        out.writeInt(javaImageBuffer.height);
        out.writeInt(javaImageBuffer.stride);
    }
}
