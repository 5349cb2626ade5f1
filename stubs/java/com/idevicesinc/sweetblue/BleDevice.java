package com.idevicesinc.sweetblue;

import android.os.Handler;
import android.os.Looper;

import com.idevicesinc.sweetblue.utils.Percent;

import java.util.UUID;

/**
 * Stand-in for SweetBlue's BleDevice (not served): a device known by its MAC address. There is no radio
 * behind this stand-in, so a device is never reached: connect() goes to CONNECTING and, on the next turn
 * of the main loop, fails (the reconnect filter is asked) back to DISCONNECTED; reads, writes and
 * notifications report that the device is not connected. State changes go to the state listener.
 */
public class BleDevice {
    private static final String NOT_CONNECTED = "not connected";

    private final BleManager mManager;
    private final String mMacAddress;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mConnectFailure = this::onConnectFailed;
    private int mStateBits = BleDeviceState.DISCONNECTED.bit();
    private int mConnectFailures;
    private DeviceStateListener mStateListener;
    private DeviceReconnectFilter mReconnectFilter;

    BleDevice(BleManager manager, String macAddress, BleDeviceConfig config, DeviceReconnectFilter defaultReconnectFilter) {
        mManager = manager;
        mMacAddress = macAddress;
        mReconnectFilter = config.reconnectFilter != null ? config.reconnectFilter : defaultReconnectFilter;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    /** The name the device advertised; null, as nothing was heard from it. */
    public String getName_native() {
        return null;
    }

    /** What the device advertised: nothing was heard from it. */
    public UUID[] getAdvertisedServices() {
        return new UUID[0];
    }

    public int getManufacturerId() {
        return 0;
    }

    public byte[] getManufacturerData() {
        return new byte[0];
    }

    public byte[] getScanRecord() {
        return new byte[0];
    }

    /** The signal strength last heard: none. */
    public Percent getRssiPercent() {
        return new Percent(0);
    }

    public boolean is(BleDeviceState state) {
        return state.overlaps(mStateBits);
    }

    public boolean isAll(BleDeviceState... states) {
        for (BleDeviceState state : states) {
            if (!is(state)) return false;
        }
        return true;
    }

    public void setListener_State(DeviceStateListener listener) {
        mStateListener = listener;
    }

    public void setListener_Reconnect(DeviceReconnectFilter filter) {
        mReconnectFilter = filter;
    }

    public void connect() {
        if (is(BleDeviceState.CONNECTING) || is(BleDeviceState.CONNECTED)) return;
        setStates(BleDeviceState.CONNECTING.bit() | (mStateBits & BleDeviceState.BONDED.bit()));
        mHandler.post(mConnectFailure);
    }

    private void onConnectFailed() {
        mConnectFailures++;
        if (mReconnectFilter != null) {
            // The only answer a filter can give here is not to retry.
            mReconnectFilter.onConnectFailed(new DeviceReconnectFilter.ConnectFailEvent(this, mConnectFailures));
        }
        setStates(BleDeviceState.DISCONNECTED.bit() | (mStateBits & BleDeviceState.BONDED.bit()));
    }

    public void disconnect() {
        mHandler.removeCallbacks(mConnectFailure);
        if (!is(BleDeviceState.DISCONNECTED)) {
            setStates(BleDeviceState.DISCONNECTED.bit() | (mStateBits & BleDeviceState.BONDED.bit()));
        }
    }

    public void unbond() {
        if (is(BleDeviceState.BONDED)) setStates(mStateBits & ~BleDeviceState.BONDED.bit());
    }

    /** The manager forgets the device; newDevice then makes a fresh one. */
    public void undiscover() {
        mManager.forget(this);
    }

    /** This stack stores nothing about a device beyond the object, which undiscover drops. */
    public void clearAllData() {
    }

    public void read(BleRead read) {
        if (read.mListener == null) return;
        mHandler.post(() -> read.mListener.onEvent(new ReadWriteListener.ReadWriteEvent(read.mUuid, true, NOT_CONNECTED, null)));
    }

    public void write(BleWrite write) {
        if (write.mListener == null) return;
        mHandler.post(() -> write.mListener.onEvent(new ReadWriteListener.ReadWriteEvent(write.mUuid, false, NOT_CONNECTED, null)));
    }

    public void enableNotify(BleNotify notify) {
        if (notify.mListener == null) return;
        mHandler.post(() -> notify.mListener.onEvent(new NotificationListener.NotificationEvent(notify.mUuid, NOT_CONNECTED, null)));
    }

    /** No notification can have been enabled on a device that never connected. */
    public void disableNotify(BleNotify notify) {
    }

    private void setStates(int newBits) {
        int oldBits = mStateBits;
        mStateBits = newBits;
        if (oldBits != newBits && mStateListener != null) {
            mStateListener.onEvent(new DeviceStateListener.StateEvent(this, oldBits, newBits));
        }
    }
}
