package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's ILineDataSet (not served): the type of the data sets a line chart draws. */
public interface ILineDataSet extends IDataSet<Entry> {
}
