package com.idevicesinc.sweetblue;

import com.idevicesinc.sweetblue.utils.Interval;

/**
 * Stand-in for SweetBlue's BleManagerConfig (not served): the manager's settings. The reconnect filter
 * is the default of devices made without one; the background scan pause is kept.
 */
public class BleManagerConfig {
    public DeviceReconnectFilter reconnectFilter;
    public Interval autoScanPauseTimeWhileAppIsBackgrounded;
}
