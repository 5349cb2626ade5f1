package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/** Stand-in for MPAndroidChart (not served): the unit conversion its stand-in classes share. */
public final class Utils {
    private Utils() {}

    /** Sizes given to the chart (text, line widths, radii, offsets) are in dp; the canvas takes pixels. */
    public static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }
}
