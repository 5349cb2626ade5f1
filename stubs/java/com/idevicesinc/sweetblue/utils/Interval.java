package com.idevicesinc.sweetblue.utils;

/** Stand-in for SweetBlue's Interval (not served): a length of time, or INFINITE. */
public final class Interval {
    public static final Interval INFINITE = new Interval(Long.MAX_VALUE);

    private final long mMillis;

    private Interval(long millis) {
        mMillis = millis;
    }

    public static Interval millis(long millis) {
        return new Interval(millis);
    }

    public static Interval secs(double seconds) {
        return new Interval(Math.round(seconds * 1000));
    }

    public static Interval mins(int minutes) {
        return new Interval(minutes * 60_000L);
    }

    public long millis() {
        return mMillis;
    }

    public boolean isInfinite() {
        return mMillis == Long.MAX_VALUE;
    }
}
