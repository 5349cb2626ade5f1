package com.idevicesinc.sweetblue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for SweetBlue's BleManager (not served): the one manager of the app's Bluetooth devices.
 * Scans run for the time their options give (on and off when periodic) while Bluetooth is on and may be
 * used, but there is no radio behind this stand-in, so a scan finds no device and its listener is never
 * called. Devices are made by MAC address and kept until undiscovered.
 */
public class BleManager {
    private static BleManager sInstance;

    private Context mContext;
    private BleManagerConfig mConfig;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BleDevice> mDevices = new HashMap<>();
    private final Runnable mScanPhaseEnd = this::endScanPhase;
    private final Runnable mScanPhaseStart = this::startScanPhase;
    private ScanOptions mScan;
    private boolean mScanning;

    private BleManager() {}

    /** The one manager, now working in this context's application with this config. */
    public static synchronized BleManager get(Context context, BleManagerConfig config) {
        if (sInstance == null) sInstance = new BleManager();
        sInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInstance.mConfig = config;
        return sInstance;
    }

    /** Bluetooth is on and the app holds the permissions to scan. */
    public boolean isScanningReady() {
        BluetoothManager manager = mContext.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || !adapter.isEnabled()) return false;
        for (String permission : requiredPermissions()) {
            if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** The runtime permissions scanning and connecting need on this Android version. */
    public static String[] requiredPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[] {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[] {Manifest.permission.ACCESS_FINE_LOCATION};
    }

    /** Replaces any running scan; false when scanning is not ready. */
    public boolean startScan(ScanOptions options) {
        stopScan();
        if (!isScanningReady()) return false;
        mScan = options;
        startScanPhase();
        return true;
    }

    private void startScanPhase() {
        mScanning = true;
        if (!mScan.mScanTime.isInfinite()) mHandler.postDelayed(mScanPhaseEnd, mScan.mScanTime.millis());
    }

    private void endScanPhase() {
        mScanning = false;
        if (mScan != null && mScan.mPauseTime != null && !mScan.mPauseTime.isInfinite()) {
            mHandler.postDelayed(mScanPhaseStart, mScan.mPauseTime.millis());
        } else {
            mScan = null;
        }
    }

    public boolean isScanning() {
        return mScanning;
    }

    public boolean is(BleManagerState state) {
        return state == BleManagerState.SCANNING && mScanning;
    }

    /** Stops the scan that uses this filter, if it runs. */
    public void stopScan(ScanFilter filter) {
        if (mScan != null && mScan.mScanFilter == filter) stopScan();
    }

    public void stopScan() {
        mHandler.removeCallbacks(mScanPhaseEnd);
        mHandler.removeCallbacks(mScanPhaseStart);
        mScan = null;
        mScanning = false;
    }

    /** The device with this address, made with the config if the manager does not know it yet. */
    public BleDevice newDevice(String macAddress, BleDeviceConfig config) {
        BleDevice device = mDevices.get(macAddress);
        if (device == null) {
            device = new BleDevice(this, macAddress, config, mConfig.reconnectFilter);
            mDevices.put(macAddress, device);
        }
        return device;
    }

    void forget(BleDevice device) {
        mDevices.remove(device.getMacAddress());
    }
}
