package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarData (not served): the bar sets of a chart and the bars' width in x
 * units. Its range reaches out half a bar on each side and always holds 0, where bars start.
 */
public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
        calcMinMax(); // again, now that the bar width is set
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
        calcMinMax();
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (isEmpty()) return;
        mXMin -= mBarWidth / 2f;
        mXMax += mBarWidth / 2f;
        mYMin = Math.min(mYMin, 0f);
        mYMax = Math.max(mYMax, 0f);
    }
}
