/*
 * A closed set of communication interface constants, ending with CUSTOM.
 */
package com.zentetor.thermalsdk.live;

public enum CommunicationInterface {
    USB,
    NETWORK,
    FIREWIRE,
    EMULATOR,
    BLUETOOTH,
    EBUS,
    USBHSI,
    LIGHTNING,
    INTEGRATED,
    FLIR_ONE_WIRELESS,
    CUSTOM
}
