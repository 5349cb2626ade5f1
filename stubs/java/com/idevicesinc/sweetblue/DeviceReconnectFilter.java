package com.idevicesinc.sweetblue;

/** Stand-in for SweetBlue's DeviceReconnectFilter (not served): asked what to do when a connection fails or drops. */
public interface DeviceReconnectFilter {
    ReconnectFilter.ConnectFailPlease onConnectFailed(ConnectFailEvent event);

    ReconnectFilter.ConnectionLostPlease onConnectionLost(ReconnectFilter.ConnectionLostEvent event);

    /** A connection attempt failed; failureCount counts the attempts since the last success. */
    class ConnectFailEvent {
        private final BleDevice mDevice;
        private final int mFailureCount;

        public ConnectFailEvent(BleDevice device, int failureCount) {
            mDevice = device;
            mFailureCount = failureCount;
        }

        public BleDevice device() {
            return mDevice;
        }

        public int failureCount() {
            return mFailureCount;
        }
    }
}
