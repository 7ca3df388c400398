/*
 * Passes an Identity through an Android Parcel. The communication interface and camera type go as
 * enum ordinals, the device id as a string, and the IP settings as a nested ParcelableIpSettings
 * that may be null. The Parcel constructor reads the same sequence and calls the Identity
 * constructor with the four values.
 */
package com.zentetor.thermalsdk.androidsdk.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.IpSettings;

public class ParcelableIdentity implements Parcelable {
    private Identity identity;

    public ParcelableIdentity(Identity identity) {
        this.identity = identity;
    }

    public Identity getIdentity() {
        return identity;
    }

    public static final Creator<ParcelableIdentity> CREATOR =
            new Creator<ParcelableIdentity>() {
                @Override
                public ParcelableIdentity createFromParcel(Parcel in) {
                    return new ParcelableIdentity(in);
                }

                @Override
                public ParcelableIdentity[] newArray(int size) {
                    return new ParcelableIdentity[size];
                }
            };

    ParcelableIdentity(Parcel in) {
        // Ordinals map back through values(), so both ends need the same constant order. An
        // ordinal written as 1 becomes the second constant, and a value outside the array throws
        // ArrayIndexOutOfBoundsException.
        CommunicationInterface communicationInterface = CommunicationInterface.values()[in.readInt()];
        CameraType cameraType = CameraType.values()[in.readInt()];
        String deviceId = in.readString();
        IpSettings ipSettings = null;
        // The class loader lets readParcelable locate ParcelableIpSettings and its CREATOR.
        ParcelableIpSettings parcelableIpSettings = in.readParcelable(ParcelableIpSettings.class.getClassLoader());
        if (parcelableIpSettings != null) {
            ipSettings = parcelableIpSettings.getIpSettings();
        }

        this.identity = new Identity(communicationInterface, cameraType, deviceId, ipSettings);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ordinal() is called on both enums, so they must be non-null when writing.
        dest.writeInt(identity.communicationInterface.ordinal());
        dest.writeInt(identity.cameraType.ordinal());
        dest.writeString(identity.deviceId);
        // Null settings are written as a null parcelable, which reads back as null.
        dest.writeParcelable(identity.ipSettings == null ? null : new ParcelableIpSettings(identity.ipSettings), flags);
    }
}
