package com.idevicesinc.sweetblue;

import java.util.UUID;

/** Stand-in for SweetBlue's ReadWriteListener (not served): told how a read or write of a characteristic ended. */
public interface ReadWriteListener {
    void onEvent(ReadWriteEvent e);

    class ReadWriteEvent {
        private final UUID mUuid;
        private final boolean mRead;
        private final String mFailure;
        private final byte[] mData;

        /** failure is null on success. */
        public ReadWriteEvent(UUID uuid, boolean read, String failure, byte[] data) {
            mUuid = uuid;
            mRead = read;
            mFailure = failure;
            mData = data;
        }

        public boolean wasSuccess() {
            return mFailure == null;
        }

        public boolean isRead() {
            return mRead;
        }

        public boolean isWrite() {
            return !mRead;
        }

        public byte[] data() {
            return mData;
        }

        @Override
        public String toString() {
            return (mRead ? "read " : "write ") + mUuid + ": " + (mFailure == null ? "success" : mFailure);
        }
    }
}
