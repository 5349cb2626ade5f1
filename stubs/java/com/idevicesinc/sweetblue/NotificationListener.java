/*
 * Holds only the UUID, failure and data; SweetBlue's event also gives its device.
 */
package com.idevicesinc.sweetblue;

import java.util.UUID;

/** Stand-in for SweetBlue's NotificationListener (not served): told of a characteristic's notifications. */
public interface NotificationListener {
    void onEvent(NotificationEvent e);

    class NotificationEvent {
        private final UUID mUuid;
        private final String mFailure;
        private final byte[] mData;

        /** failure is null on success. */
        public NotificationEvent(UUID uuid, String failure, byte[] data) {
            mUuid = uuid;
            mFailure = failure;
            mData = data;
        }

        public boolean wasSuccess() {
            return mFailure == null;
        }

        public byte[] data() {
            return mData;
        }

        @Override
        public String toString() {
            return "notify " + mUuid + ": " + (mFailure == null ? "success" : mFailure);
        }
    }
}
