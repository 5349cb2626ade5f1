package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Stand-in for MPAndroidChart (not served): told of the touch gestures on a chart. Every method does
 * nothing unless overridden.
 */
public interface OnChartGestureListener {
    /** A touch starts. */
    default void onChartGestureStart(MotionEvent me) {}

    /** A touch ends, after any scale or translate it made. */
    default void onChartGestureEnd(MotionEvent me) {}

    default void onChartSingleTapped(MotionEvent me) {}

    /** The chart zoomed by these factors. */
    default void onChartScale(MotionEvent me, float scaleX, float scaleY) {}

    /** The chart panned by these pixels. */
    default void onChartTranslate(MotionEvent me, float dX, float dY) {}
}
