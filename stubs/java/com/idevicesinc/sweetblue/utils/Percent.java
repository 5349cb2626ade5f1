package com.idevicesinc.sweetblue.utils;

/** Stand-in for SweetBlue's Percent (not served): a percentage, e.g. of signal strength. */
public final class Percent {
    private final double mValue;

    public Percent(double value) {
        mValue = value;
    }

    /** 50% gives 0.5. */
    public double toFraction() {
        return mValue / 100.0;
    }
}
