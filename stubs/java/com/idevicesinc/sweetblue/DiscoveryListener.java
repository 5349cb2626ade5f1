package com.idevicesinc.sweetblue;

/** Stand-in for SweetBlue's DiscoveryListener (not served): told of devices a scan finds. */
public interface DiscoveryListener {
    void onEvent(DiscoveryEvent e);

    enum LifeCycle { DISCOVERED, REDISCOVERED }

    interface DiscoveryEvent {
        boolean was(LifeCycle lifeCycle);

        BleDevice device();

        String macAddress();
    }
}
