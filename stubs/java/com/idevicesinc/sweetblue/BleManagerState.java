package com.idevicesinc.sweetblue;

/** Stand-in for SweetBlue's BleManagerState (not served): what the manager is doing. */
public enum BleManagerState {
    SCANNING
}
