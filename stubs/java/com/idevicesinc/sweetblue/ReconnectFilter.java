package com.idevicesinc.sweetblue;

/** Stand-in for SweetBlue's ReconnectFilter (not served): the events and answers of reconnect filters. */
public interface ReconnectFilter {
    /** A connected device lost its connection. */
    class ConnectionLostEvent {
        private final BleDevice mDevice;

        public ConnectionLostEvent(BleDevice device) {
            mDevice = device;
        }

        public BleDevice device() {
            return mDevice;
        }
    }

    /** The answer to a failed connection: this stack only gives up. */
    final class ConnectFailPlease {
        private ConnectFailPlease() {}

        public static ConnectFailPlease doNotRetry() {
            return new ConnectFailPlease();
        }
    }

    /** The answer to a lost connection: this stack only gives up. */
    final class ConnectionLostPlease {
        private ConnectionLostPlease() {}

        public static ConnectionLostPlease stopRetrying() {
            return new ConnectionLostPlease();
        }
    }
}
