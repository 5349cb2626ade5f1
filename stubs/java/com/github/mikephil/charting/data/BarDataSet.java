package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarDataSet (not served): bars, stacked when an entry has several
 * values; its y range runs from the lowest to the highest end of the stacks.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public void calcMinMax() {
        super.calcMinMax();
        for (BarEntry e : mValues) {
            mYMin = Math.min(mYMin, e.getNegativeSum());
            mYMax = Math.max(mYMax, e.getPositiveSum());
        }
    }
}
