package com.idevicesinc.sweetblue;

import java.util.UUID;

/** Stand-in for SweetBlue's BleNotify (not served): notifications of a characteristic, and who hears them. */
public class BleNotify {
    final UUID mUuid;
    NotificationListener mListener;

    public BleNotify(UUID characteristicUuid) {
        mUuid = characteristicUuid;
    }

    public BleNotify setNotificationListener(NotificationListener listener) {
        mListener = listener;
        return this;
    }
}
