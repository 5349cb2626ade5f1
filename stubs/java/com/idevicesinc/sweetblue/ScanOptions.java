package com.idevicesinc.sweetblue;

import com.idevicesinc.sweetblue.utils.Interval;

/**
 * Stand-in for SweetBlue's ScanOptions (not served): how long and how often to scan, and the filter and
 * listener of the scan. Without scanFor or scanPeriodically a scan runs until stopped.
 */
public class ScanOptions {
    Interval mScanTime = Interval.INFINITE;
    Interval mPauseTime;
    boolean mHighPriority;
    ScanFilter mScanFilter;
    DiscoveryListener mDiscoveryListener;

    /** Scans for scanTime, pauses for pauseTime, and so on until stopped. */
    public ScanOptions scanPeriodically(Interval scanTime, Interval pauseTime) {
        mScanTime = scanTime;
        mPauseTime = pauseTime;
        return this;
    }

    public ScanOptions scanFor(Interval time) {
        mScanTime = time;
        mPauseTime = null;
        return this;
    }

    public ScanOptions asHighPriority(boolean highPriority) {
        mHighPriority = highPriority;
        return this;
    }

    public ScanOptions withScanFilter(ScanFilter filter) {
        mScanFilter = filter;
        return this;
    }

    public ScanOptions withDiscoveryListener(DiscoveryListener listener) {
        mDiscoveryListener = listener;
        return this;
    }
}
