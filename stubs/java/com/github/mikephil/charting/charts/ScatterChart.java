package com.github.mikephil.charting.charts;

/**
 * Stand-in for MPAndroidChart's ScatterChart (not served). The app draws scatter data only inside a
 * CombinedChart and takes just the shape from here.
 */
public final class ScatterChart {
    public enum ScatterShape { CIRCLE }

    private ScatterChart() {}
}
