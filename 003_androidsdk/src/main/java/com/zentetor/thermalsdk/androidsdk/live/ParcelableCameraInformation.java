/*
 * Carries a CameraInformation through an Android Parcel by writing its thirteen fields in a fixed
 * sequence and reading them back into CameraInformation.Builder. CREATOR is the entry Android uses
 * to rebuild the wrapper; the Parcel constructor does the reading and writeToParcel does the
 * writing. Unlike the adapter and IP settings wrappers, it writes no presence flag, so a wrapper
 * holding null cannot be written.
 */
package com.zentetor.thermalsdk.androidsdk.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.live.CameraInformation;

/**
 * Parcel wrapper for CameraInformation: thirteen fields, eleven strings and two ints, written and
 * read by position.
 */
public class ParcelableCameraInformation implements Parcelable {
    private CameraInformation cameraInformation;

    public ParcelableCameraInformation(CameraInformation cameraInformation) {
        this.cameraInformation = cameraInformation;
    }

    public CameraInformation getCameraInformation() {
        return cameraInformation;
    }

    /**
     * Android's Parcel code looks this up by name; each createFromParcel call builds a new wrapper
     * starting at the parcel's current read position.
     */
    public static final Creator<ParcelableCameraInformation> CREATOR =
            new Creator<ParcelableCameraInformation>() {
                @Override
                public ParcelableCameraInformation createFromParcel(Parcel in) {
                    return new ParcelableCameraInformation(in);
                }

                @Override
                public ParcelableCameraInformation[] newArray(int size) {
                    return new ParcelableCameraInformation[size];
                }
            };

    /**
     * Read order must match writeToParcel exactly: nine strings, then width, height, then
     * firmwareRevision and hwType. A new field has to go in the same slot on both sides.
     */
    ParcelableCameraInformation(Parcel in) {
        this.cameraInformation = new CameraInformation.Builder()
                .name(in.readString())
                .displayName(in.readString())
                .description(in.readString())
                .serialNumber(in.readString())
                .osImageKitName(in.readString())
                .swCombinationVersion(in.readString())
                .confKitName(in.readString())
                .article(in.readString())
                .date(in.readString())
                .width(in.readInt())
                .height(in.readInt())
                .firmwareRevision(in.readString())
                .hwType(in.readString())
                .build();
    }

    @Override
    public int describeContents() {
        // Zero declares that the written content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is read from cameraInformation without a null check, so the wrapped object
        // must be set before writing.
        dest.writeString(cameraInformation.name);
        dest.writeString(cameraInformation.displayName);
        dest.writeString(cameraInformation.description);
        dest.writeString(cameraInformation.serialNumber);
        dest.writeString(cameraInformation.osImageKitName);
        dest.writeString(cameraInformation.swCombinationVersion);
        dest.writeString(cameraInformation.confKitName);
        dest.writeString(cameraInformation.article);
        dest.writeString(cameraInformation.date);
        // Width and height are the only ints and sit between date and firmwareRevision; the reader
        // switches from readString to readInt at the same two positions, so moving them on one
        // side only misreads every value after them.
        dest.writeInt(cameraInformation.width);
        dest.writeInt(cameraInformation.height);
        dest.writeString(cameraInformation.firmwareRevision);
        dest.writeString(cameraInformation.hwType);
    }
}
