package com.idevicesinc.sweetblue;

import com.idevicesinc.sweetblue.utils.State;

/** Stand-in for SweetBlue's BondFilter (not served): asked on a device's state changes whether to bond. */
public interface BondFilter {
    Please onEvent(StateChangeEvent e);

    class StateChangeEvent extends State.ChangeEvent<BleDeviceState> {
        public StateChangeEvent(int oldStateBits, int newStateBits) {
            super(oldStateBits, newStateBits);
        }
    }

    final class Please {
        private final boolean mBond;

        private Please(boolean bond) {
            mBond = bond;
        }

        public static Please doNothing() {
            return new Please(false);
        }

        public static Please bondIf(boolean condition) {
            return new Please(condition);
        }
    }
}
