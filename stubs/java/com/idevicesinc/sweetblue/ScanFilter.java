package com.idevicesinc.sweetblue;

import java.util.List;
import java.util.UUID;

/** Stand-in for SweetBlue's ScanFilter (not served): decides which advertising devices a scan reports. */
public interface ScanFilter {
    Please onEvent(ScanEvent e);

    /** What a device advertised. */
    interface ScanEvent {
        String macAddress();

        List<UUID> advertisedServices();

        int manufacturerId();

        byte[] manufacturerData();

        byte[] scanRecord();
    }

    final class Please {
        private final boolean mAcknowledged;
        private final BleDeviceConfig mConfig;

        private Please(boolean acknowledged, BleDeviceConfig config) {
            mAcknowledged = acknowledged;
            mConfig = config;
        }

        /** Report the device, made with this config. */
        public static Please acknowledge(BleDeviceConfig config) {
            return new Please(true, config);
        }

        public static Please ignore() {
            return new Please(false, null);
        }

        public static Please ignoreIf(boolean condition) {
            return new Please(!condition, null);
        }
    }
}
