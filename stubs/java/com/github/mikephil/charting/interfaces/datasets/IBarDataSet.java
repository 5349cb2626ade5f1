package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** Stand-in for MPAndroidChart's IBarDataSet (not served): the type of the data sets a bar chart draws. */
public interface IBarDataSet extends IDataSet<BarEntry> {
}
