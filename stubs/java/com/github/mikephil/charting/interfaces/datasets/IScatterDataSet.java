package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's IScatterDataSet (not served): the type of the data sets a scatter chart draws. */
public interface IScatterDataSet extends IDataSet<Entry> {
}
