package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Stand-in for MPAndroidChart's ValueFormatter (not served): turns an axis value into its label. */
public abstract class ValueFormatter {
    public abstract String getAxisLabel(float value, AxisBase axis);
}
