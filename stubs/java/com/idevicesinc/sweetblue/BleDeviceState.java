package com.idevicesinc.sweetblue;

import com.idevicesinc.sweetblue.utils.State;

/** Stand-in for SweetBlue's BleDeviceState (not served): the states a device can be in, several at once. */
public enum BleDeviceState implements State {
    DISCONNECTED, CONNECTING, CONNECTED, BONDED, INITIALIZED;

    public static BleDeviceState[] VALUES() {
        return values();
    }

    @Override
    public int bit() {
        return 1 << ordinal();
    }
}
