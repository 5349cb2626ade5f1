package com.dranelio.pattern.util;

/** Utility for calculating an exponentially increasing backoff delay. */
public class ExponentialBackoff {
    private int currentDelayPower = 1;

    /**
     * Returns the next delay in the backoff chain, in milliseconds, up to a max
     * of 2 minutes
     */
    public int getNextDelay() {
        // First call gives 1500 ms, then 2250, 3375 and so on; 1.5^12 is about 129.7, so from the
        // twelfth call on every delay is 120000 ms.
        return (int) Math.min(120000.0d, Math.pow(1.5d, currentDelayPower++) * 1000.0d);
    }
}
