package com.idevicesinc.sweetblue;

import com.idevicesinc.sweetblue.utils.Interval;

/**
 * Stand-in for SweetBlue's BleDeviceConfig (not served): how a device connects, bonds and reconnects.
 * A device of this stand-in never reaches a connection (there is no radio behind it), so only the
 * reconnect filter is ever read; the rest only matters to a connected device.
 */
public class BleDeviceConfig {
    public Boolean alwaysUseAutoConnect;
    public BleDeviceState[] defaultDeviceStates;
    public Boolean autoEnableNotifiesOnReconnect;
    public DeviceReconnectFilter reconnectFilter;
    public Boolean forceBondDialog;
    public Interval serviceDiscoveryDelay;
    public Boolean useLeTransportForBonding;
    public BondFilter bondFilter;

    /** Bonds when a device connects, unless the phone is known to bond badly. */
    public static class DefaultBondFilter implements BondFilter {
        @Override
        public Please onEvent(StateChangeEvent e) {
            return phoneHasBondingIssues() ? Please.doNothing() : Please.bondIf(e.didEnter(BleDeviceState.CONNECTED));
        }

        /** This stand-in knows of no phone that bonds badly. */
        public boolean phoneHasBondingIssues() {
            return false;
        }
    }
}
