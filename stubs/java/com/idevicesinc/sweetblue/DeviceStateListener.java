package com.idevicesinc.sweetblue;

import com.idevicesinc.sweetblue.utils.State;

/** Stand-in for SweetBlue's DeviceStateListener (not served): told each time a device's states change. */
public interface DeviceStateListener {
    void onEvent(StateEvent e);

    class StateEvent extends State.ChangeEvent<BleDeviceState> {
        private final BleDevice mDevice;

        public StateEvent(BleDevice device, int oldStateBits, int newStateBits) {
            super(oldStateBits, newStateBits);
            mDevice = device;
        }

        public BleDevice device() {
            return mDevice;
        }
    }
}
