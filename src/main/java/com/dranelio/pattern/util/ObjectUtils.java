package com.dranelio.pattern.util;

public class ObjectUtils {
    @SafeVarargs
    public static <T> T firstNonNull(T... ts) {
        for (T t : ts) {
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @SafeVarargs
    public static <T> T firstGuaranteedNonNull(T guaranteedNonNull, T... ts) {
        for (T t : ts) {
            if (t != null) {
                return t;
            }
        }
        return guaranteedNonNull;
    }

    /**
     * @param a the elements
     * @return the maximum of the elements (based on compareTo)
     */
    @SafeVarargs
    public static <T extends Comparable<? super T>> T max(T... a) {
        // An empty call throws ArrayIndexOutOfBoundsException, and a null element throws on
        // compareTo. Ties keep the earliest element because the test is strict.
        T max = a[0];

        for (T next : a) {
            if (next.compareTo(max) > 0) {
                max = next;
            }
        }

        return max;
    }

    /**
     * @param a the elements
     * @return the minimum of the elements (based on compareTo)
     */
    @SafeVarargs
    public static <T extends Comparable<? super T>> T min(T... a) {
        // Same rules as max: no empty call, no null elements, and the earliest of equal minimums
        // wins.
        T min = a[0];

        for (T next : a) {
            if (next.compareTo(min) < 0) {
                min = next;
            }
        }

        return min;
    }

    /**
     * Returns {@code true} when the first argument is between {@code a} and {@code b} (inclusive)
     * @param a lower bound
     * @param b upper bound
     * @param x value to compare
     * @return {@code true} if x is between a and b or equal to either
     */
    public static <T extends Comparable<? super T>> boolean isBetween(T x, T a, T b) {
        return isBetween(x, a, b, true, true);
    }

    /**
     * Returns {@code true} when the first argument is between {@code a} and {@code b}.
     * inclusivity is specified by the fourth and fifth arguments
     * @param a lower bound
     * @param b upper bound
     * @param x value to compare
     * @param includeA boolean whether the lower bound is inclusive
     * @param includeB boolean whether the upper bound is inclusive
     * @return {@code true} if x is between a and b or equal to either (inclusivity dependant on
     * includeA and includeB parameters)
     */
    public static <T extends Comparable<? super T>>  boolean isBetween(T x, T a, T b,
                                                                boolean includeA, boolean includeB) {
        // Nothing checks that a <= b; when a > b the result is always false.
        boolean afterA = includeA ? x.compareTo(a) >= 0 : x.compareTo(a) > 0;
        boolean beforeB = includeB ? x.compareTo(b) <= 0 : x.compareTo(b) < 0;
        return afterA && beforeB;
    }
}
