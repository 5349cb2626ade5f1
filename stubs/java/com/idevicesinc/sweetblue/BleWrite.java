package com.idevicesinc.sweetblue;

import java.util.UUID;

/** Stand-in for SweetBlue's BleWrite (not served): a write of bytes to a characteristic. */
public class BleWrite {
    final UUID mUuid;
    byte[] mBytes;
    ReadWriteListener mListener;

    public BleWrite(UUID characteristicUuid) {
        mUuid = characteristicUuid;
    }

    public BleWrite setBytes(byte[] bytes) {
        mBytes = bytes;
        return this;
    }

    public BleWrite setReadWriteListener(ReadWriteListener listener) {
        mListener = listener;
        return this;
    }
}
