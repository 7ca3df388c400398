/*
 * Moves IpSettings through an Android Parcel and nests ParcelableAdapterInfo for its adapter
 * field. writeToParcel writes a presence int and, only when settings exist, the remaining fields.
 * The Parcel constructor mirrors that order, rebuilds the value with IpSettings.Builder and hands
 * the nested adapter to readAdapterInfoFromParcel. ParcelableIdentity writes and reads this class
 * as its own nested parcelable.
 */
package com.zentetor.thermalsdk.androidsdk.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentetor.thermalsdk.live.AdapterInfo;
import com.zentetor.thermalsdk.live.IpSettings;

public class ParcelableIpSettings implements Parcelable {
    private IpSettings ipSettings;

    public ParcelableIpSettings(IpSettings ipSettings) {
        this.ipSettings = ipSettings;
    }

    public IpSettings getIpSettings() {
        return ipSettings;
    }

    /**
     * Android's Parcel code uses this field when ParcelableIdentity calls readParcelable for its
     * nested settings.
     */
    public static final Creator<ParcelableIpSettings> CREATOR =
            new Creator<ParcelableIpSettings>() {
                @Override
                public ParcelableIpSettings createFromParcel(Parcel in) {
                    return new ParcelableIpSettings(in);
                }

                @Override
                public ParcelableIpSettings[] newArray(int size) {
                    return new ParcelableIpSettings[size];
                }
            };

    ParcelableIpSettings(Parcel in) {
        // Read order matches writeToParcel: a presence flag, five strings, the DHCP and valid flags
        // as ints, then the nested adapter.
        this.ipSettings = in.readInt() == 0 ? null : new IpSettings.Builder()
                .hostTarget(in.readString())
                .ipAddress(in.readString())
                .macAddress(in.readString())
                .defaultGateway(in.readString())
                .subnetMask(in.readString())
                .isDhcpEnabled(in.readInt() == 1)
                .isValid(in.readInt() == 1)
                .adapterInfo(readAdapterInfoFromParcel(in))
                .build();

    }

    /**
     * Reads the nested adapter slot. A null parcelable, which is how writeToParcel stores a
     * missing adapter, yields a null AdapterInfo.
     */
    private AdapterInfo readAdapterInfoFromParcel(Parcel in) {
        ParcelableAdapterInfo parcelableAdapterInfo = in.readParcelable(ParcelableAdapterInfo.class.getClassLoader());
        if (parcelableAdapterInfo != null) {
            return parcelableAdapterInfo.getAdapterInfo();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When this is 0 nothing else is written, so the reader stops after the flag and returns
        // null settings.
        dest.writeInt(ipSettings == null ? 0 : 1);
        if (ipSettings != null) {
            dest.writeString(ipSettings.hostTarget);
            dest.writeString(ipSettings.ipAddress);
            dest.writeString(ipSettings.macAddress);
            dest.writeString(ipSettings.defaultGateway);
            dest.writeString(ipSettings.subnetMask);
            // Booleans go as 1 or 0, and the reader counts only 1 as true.
            dest.writeInt(ipSettings.isDhcpEnabled ? 1 : 0);
            dest.writeInt(ipSettings.isValid ? 1 : 0);
            // A null adapter is written as a null parcelable, which reads back as null. Write flags
            // are passed through to the nested write.
            dest.writeParcelable(ipSettings.adapterInfo == null ? null : new ParcelableAdapterInfo(ipSettings.adapterInfo), flags);
        }
    }
}
