/*
 * Collects one sensor poll as a list of Channel objects plus a DeviceInfo, filled through private
 * j-prefixed setters that address channels by slot index. jInitializeChannels must run first,
 * because channels stays null until then and every setter reads from it. The remaining setters
 * then fill each slot's enums, numeric and flag values, strings and optional integers. equals and
 * toString walk the channel list element by element.
 */
package com.zentetor.thermalsdk.meterlink.model;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Class representing the data of one sensor poll: the channels and the device info.
 */
public class SensorPoll {
    private static final String TAG = SensorPoll.class.getSimpleName();

    public List<Channel> channels;
    public DeviceInfo deviceInfo;

    private SensorPoll() {

    }

    /**
     * Keeps the existing list and its Channel objects when the size already matches; otherwise it
     * replaces the list, so going from 3 to 4 channels yields four blank channels and the earlier
     * values are lost. A count of 0 gives an empty list.
     */
    private void jInitializeChannels(int channelCount) {
        if (channels == null || channels.size() != channelCount) {
            channels = new ArrayList<>();
            for (int i = 0; i < channelCount; i++) {
                channels.add(new Channel());
            }
        }
    }

    private void jSetSensorEnumsData(int slot, SensorQuantity quantity, SensorAuxInfo auxInfo, SensorMeasureInfo measureInfo) {
        // An out-of-range slot is silently ignored here, whereas the other setters call get
        // directly and throw IndexOutOfBoundsException for it.
        if (!channels.isEmpty() && channels.size() > slot) {
            Channel ch = channels.get(slot);
            ch.quantity = quantity;
            ch.auxInfo = auxInfo;
            ch.measure = measureInfo;
        }
    }

    private void jSetPrimitiveTypesChannelData(int slot, double value, long timestamp, int millisecond, int precision, boolean isDifference, boolean isValid, boolean isActive) {
        Channel ch = channels.get(slot);
        ch.rawValue = value;
        ch.timestamp = timestamp;
        ch.timestampMillis = millisecond;
        ch.precision = precision;
        ch.isDifference = isDifference;
        ch.isValueValid = isValid;
        ch.isActive = isActive;
    }

    private void jSetStringTypesChannelData(int slot, String rawQuantity, String rawUnit) {
        Channel ch = channels.get(slot);
        ch.rawQuantity = rawQuantity;
        ch.rawUnit = rawUnit;
    }

    private void jSetIntegerTypesChannelData(int slot, @Nullable Integer index, @Nullable Integer unitPrefix) {
        Channel ch = channels.get(slot);
        ch.index = index;
        ch.unitPrefix = unitPrefix;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SensorPoll that = (SensorPoll) o;

        if (!areChannelListsEqual(channels, that.channels)) {
            return false;
        }
        return deviceInfo.equals(that.deviceInfo);
    }

    @Override
    public int hashCode() {
        int result = channels.hashCode();
        result = 31 * result + deviceInfo.hashCode();
        return result;
    }

    private boolean areChannelListsEqual(List<Channel> l, List<Channel> r) {
        if (l.size() != r.size()) {
            return false;
        }

        for (int i = 0; i < l.size(); ++i) {
            if (!l.get(i).equals(r.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Appends each channel followed by ", " and then cuts the last two characters, so two channels
     * a and b become "[a, b, " and then "[a, b]".
     */
    private String channelListToString(List<Channel> channels) {
        if (channels.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (Channel ch : channels) {
            sb.append(ch).append(", ");
        }
        return sb.substring(0, sb.length() - 2).concat("]");
    }

    @Override
    public String toString() {
        return "SensorPoll{" +
                "channels=" + channelListToString(channels) +
                ", deviceInfo=" + deviceInfo +
                '}';
    }
}
