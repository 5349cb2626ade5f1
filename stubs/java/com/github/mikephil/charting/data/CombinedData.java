package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's CombinedData (not served): line, bar and scatter data drawn in one
 * chart. Its data sets are those of the line, bar and scatter data, in that order.
 */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;
    private ScatterData mScatterData;

    public CombinedData() {
        super(null);
    }

    /**
     * Only line, bar and scatter data are held here; MPAndroidChart's CombinedData also takes
     * candle and bubble data.
     */
    public void setData(LineData data) {
        mLineData = data;
        calcMinMax();
    }

    public void setData(BarData data) {
        mBarData = data;
        calcMinMax();
    }

    public void setData(ScatterData data) {
        mScatterData = data;
        calcMinMax();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public ScatterData getScatterData() {
        return mScatterData;
    }

    @Override
    public List<IDataSet<? extends Entry>> getDataSets() {
        List<IDataSet<? extends Entry>> sets = new ArrayList<>();
        for (ChartData<?> data : allData()) sets.addAll(data.getDataSets());
        return sets;
    }

    /**
     * One y range is kept over all sets; MPAndroidChart's CombinedData also keeps separate ranges
     * for the left and right axis.
     */
    @Override
    protected void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (ChartData<?> data : allData()) {
            data.calcMinMax();
            if (data.isEmpty()) continue;
            mXMin = Math.min(mXMin, data.getXMin());
            mXMax = Math.max(mXMax, data.getXMax());
            mYMin = Math.min(mYMin, data.getYMin());
            mYMax = Math.max(mYMax, data.getYMax());
        }
    }

    private List<ChartData<?>> allData() {
        List<ChartData<?>> all = new ArrayList<>();
        if (mLineData != null) all.add(mLineData);
        if (mBarData != null) all.add(mBarData);
        if (mScatterData != null) all.add(mScatterData);
        return all;
    }
}
