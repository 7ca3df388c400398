/*
 * Writes identities, IP settings, adapter info and camera information into an Android Parcel
 * through their Parcelable wrappers, then reads them back. Each value must arrive equal, absent IP
 * settings must stay null, and an empty wrapper must take up only its own share of the parcel.
 */
package com.zentetor.thermalsdk.androidsdk.live;

import android.os.Parcel;

import com.zentetor.thermalsdk.live.AdapterInfo;
import com.zentetor.thermalsdk.live.CameraInformation;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.IpSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ParcelableIdentityTest {

    /**
     * The data position must be rewound to 0 between writing and reading, and the parcel is
     * recycled in finally even when the read throws.
     */
    private static Identity roundTrip(Identity identity) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(new ParcelableIdentity(identity), 0);
            parcel.setDataPosition(0);
            ParcelableIdentity read = parcel.readParcelable(ParcelableIdentity.class.getClassLoader());
            return read.getIdentity();
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void networkIdentityWithIpSettingsComesBack() {
        AdapterInfo adapter = new AdapterInfo.Builder().name("wlan0").macAddress("00:11:22:33:44:55")
                .ipAddress("127.0.0.2").mask("255.255.255.0").isWireless(true).build();
        IpSettings ipSettings = new IpSettings.Builder().hostTarget("camera.local").ipAddress("127.0.0.9")
                .macAddress("66:77:88:99:AA:BB").defaultGateway("127.0.0.1").subnetMask("255.255.255.0")
                .isDhcpEnabled(true).isValid(true).adapterInfo(adapter).build();
        // The adapter sits inside the IP settings, which sit inside the identity, so one round
        // trip covers all three wrappers.
        Identity identity = new Identity(CommunicationInterface.NETWORK, CameraType.GENERIC, "E8-123", ipSettings);

        assertEquals(identity, roundTrip(identity));
    }

    @Test
    public void identityWithoutIpSettingsComesBackWithout() {
        Identity usb = new Identity(CommunicationInterface.USB, CameraType.FLIR_ONE, "FLIR ONE", null);
        Identity read = roundTrip(usb);
        assertEquals(usb, read);
        assertNull(read.ipSettings);

        // These IP settings are built without an adapter, which checks that a missing inner
        // adapter also survives the trip.
        IpSettings noAdapter = new IpSettings.Builder().ipAddress("127.0.0.9").isValid(true).build();
        Identity network = new Identity(CommunicationInterface.NETWORK, CameraType.GENERIC, "E8-1", noAdapter);
        assertEquals(network, roundTrip(network));

        // Empty wrappers come back empty and leave what follows them in place.
        Parcel parcel = Parcel.obtain();
        // writeToParcel is called directly here, which writes no class name in front of the data.
        // Each value must therefore be read back through its CREATOR rather than through
        // readParcelable.
        new ParcelableIpSettings((IpSettings) null).writeToParcel(parcel, 0);
        new ParcelableAdapterInfo((AdapterInfo) null).writeToParcel(parcel, 0);
        // The trailing 7 acts as a marker. Reading it back after both empty wrappers shows that
        // each consumed exactly what it wrote.
        parcel.writeInt(7);
        parcel.setDataPosition(0);
        assertNull(ParcelableIpSettings.CREATOR.createFromParcel(parcel).getIpSettings());
        assertNull(ParcelableAdapterInfo.CREATOR.createFromParcel(parcel).getAdapterInfo());
        assertEquals(7, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void cameraInformationComesBackWithItsHardwareType() {
        CameraInformation info = new CameraInformation.Builder().name("E8").serialNumber("SN1").width(320).height(240)
                .firmwareRevision("2.1").hwType("E8xt").build();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new ParcelableCameraInformation(info), 0);
        parcel.setDataPosition(0);
        // The explicit type argument lets the chained getCameraInformation call compile, since
        // readParcelable cannot infer its type from the chained call.
        CameraInformation read = parcel.<ParcelableCameraInformation>readParcelable(
                ParcelableCameraInformation.class.getClassLoader()).getCameraInformation();
        parcel.recycle();
        assertEquals(info, read);
    }
}
