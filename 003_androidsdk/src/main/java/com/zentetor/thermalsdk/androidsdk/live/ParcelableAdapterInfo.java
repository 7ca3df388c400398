/*
 * Wraps an AdapterInfo so it can be written into an Android Parcel and rebuilt on the other side.
 * writeToParcel writes a presence int, then name, MAC address, IP address and mask as strings,
 * then the wireless flag as an int. The Parcel constructor, reached through CREATOR, reads them in
 * that order and rebuilds the value with AdapterInfo.Builder. A null AdapterInfo round-trips as
 * null, and ParcelableIpSettings nests this class for its adapter field.
 */
package com.zentetor.thermalsdk.androidsdk.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.live.AdapterInfo;

public class ParcelableAdapterInfo implements Parcelable {
    private AdapterInfo adapterInfo;

    public ParcelableAdapterInfo(AdapterInfo adapterInfo) {
        this.adapterInfo = adapterInfo;
    }

    public AdapterInfo getAdapterInfo() {
        return adapterInfo;
    }

    /**
     * Android's Parcel code finds this static field by name when readParcelable rebuilds the
     * wrapper, so it must stay public, static and named CREATOR.
     */
    public static final Creator<ParcelableAdapterInfo> CREATOR =
            new Creator<ParcelableAdapterInfo>() {
                @Override
                public ParcelableAdapterInfo createFromParcel(Parcel in) {
                    return new ParcelableAdapterInfo(in);
                }

                @Override
                public ParcelableAdapterInfo[] newArray(int size) {
                    return new ParcelableAdapterInfo[size];
                }
            };

    /**
     * Fields are read in the exact order writeToParcel writes them; changing one side without the
     * other shifts every later value. A leading 0 marks a wrapper without adapter info.
     */
    ParcelableAdapterInfo(Parcel in) {
        this.adapterInfo = in.readInt() == 0 ? null : new AdapterInfo.Builder()
                .name(in.readString())
                .macAddress(in.readString())
                .ipAddress(in.readString())
                .mask(in.readString())
                .isWireless(in.readInt() == 1)
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(adapterInfo == null ? 0 : 1);
        if (adapterInfo != null) {
            dest.writeString(adapterInfo.name);
            dest.writeString(adapterInfo.macAddress);
            dest.writeString(adapterInfo.ipAddress);
            dest.writeString(adapterInfo.mask);
            // True is written as 1, and the reader treats only 1 as true.
            dest.writeInt(adapterInfo.isWireless ? 1 : 0);
        }
    }
}
