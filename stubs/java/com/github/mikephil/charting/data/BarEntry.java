package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's BarEntry (not served): a bar of stacked values; its y is their sum. */
public class BarEntry extends Entry {
    private final float[] mYVals;

    public BarEntry(float x, float[] yVals, Object data) {
        super(x, sum(yVals), data);
        mYVals = yVals != null ? yVals : new float[0];
    }

    public float[] getYVals() {
        return mYVals;
    }

    /** The lowest and highest point of the stack, counting up from 0 for positive and down for negative values. */
    public float getNegativeSum() {
        float sum = 0f;
        for (float v : mYVals) if (v < 0) sum += v;
        return sum;
    }

    public float getPositiveSum() {
        float sum = 0f;
        for (float v : mYVals) if (v > 0) sum += v;
        return sum;
    }

    private static float sum(float[] values) {
        float sum = 0f;
        if (values != null) for (float v : values) sum += v;
        return sum;
    }
}
