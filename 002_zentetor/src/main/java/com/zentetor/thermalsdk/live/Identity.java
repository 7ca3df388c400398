/*
 * Identifies one camera by value, so two identities built from the same values compare equal and
 * hash alike and can serve as map or set keys. equals, hashCode and toString all cover the same
 * four fields.
 */
package com.zentetor.thermalsdk.live;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * Identifies one camera: how it is reached, what kind it is, its device id and, for network
 * cameras, its IP settings. Two identities with the same values are equal.
 */
public final class Identity {
    @NotNull
    public final CommunicationInterface communicationInterface;
    @NotNull
    public final CameraType cameraType;
    @NotNull
    public final String deviceId;
    @Nullable
    public final IpSettings ipSettings;

    public Identity(@NotNull CommunicationInterface communicationInterface, @NotNull CameraType cameraType,
                    @NotNull String deviceId, @Nullable IpSettings ipSettings) {
        this.communicationInterface = communicationInterface;
        this.cameraType = cameraType;
        this.deviceId = deviceId;
        this.ipSettings = ipSettings;
    }

    /**
     * Compares the two enum fields by reference, which is exact for enum constants. It compares
     * deviceId and ipSettings through Objects.equals, so two null ipSettings count as equal, and
     * whether two non-null settings match rests on IpSettings.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Identity identity = (Identity) o;
        return communicationInterface == identity.communicationInterface &&
                cameraType == identity.cameraType &&
                Objects.equals(deviceId, identity.deviceId) &&
                Objects.equals(ipSettings, identity.ipSettings);
    }

    /**
     * Hashes the same four fields that equals compares, so equal identities always give equal
     * hashes. A null ipSettings adds zero inside Objects.hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(communicationInterface, cameraType, deviceId, ipSettings);
    }

    @Override
    public String toString() {
        return "Identity{" +
                "communicationInterface=" + communicationInterface +
                ", cameraType=" + cameraType +
                ", deviceId='" + deviceId + '\'' +
                ", ipSettings=" + ipSettings +
                '}';
    }
}
