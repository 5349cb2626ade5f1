/*
 * Clamps x into [start, end]; when start exceeds end, the result is always end.
 */
package com.dranelio.pattern.util;

public class MathUtils {
    public static double betweenInclusive(double start, double end, double x) {
        return Math.min(Math.max(x, start), end);
    }

    public static int betweenInclusive(int start, int end, int x) {
        return Math.min(Math.max(x, start), end);
    }
}
