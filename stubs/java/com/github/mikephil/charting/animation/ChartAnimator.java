package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart's ChartAnimator (not served). The app only hands the chart's animator to
 * a renderer and starts no animation, so the charts draw every value at once and it holds no state.
 */
public class ChartAnimator {
}
