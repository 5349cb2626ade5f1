package com.idevicesinc.sweetblue;

import java.util.UUID;

/** Stand-in for SweetBlue's BleRead (not served): a read of a characteristic. */
public class BleRead {
    final UUID mUuid;
    ReadWriteListener mListener;

    public BleRead(UUID characteristicUuid) {
        mUuid = characteristicUuid;
    }

    public BleRead setReadWriteListener(ReadWriteListener listener) {
        mListener = listener;
        return this;
    }
}
