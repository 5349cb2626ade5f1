package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's CombinedChartRenderer (not served): draws bars, then lines, then
 * scatter points, each with a sub-renderer made for the chart's current data.
 */
public class CombinedChartRenderer extends DataRenderer {
    private final CombinedChart mChart;
    private List<DataRenderer> mRenderers = new ArrayList<>();

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        createRenderers();
    }

    /** Makes one sub-renderer per kind of data the chart holds, dropping any set before. */
    public void createRenderers() {
        mRenderers = new ArrayList<>();
        if (mChart.getBarData() != null) mRenderers.add(new BarChartRenderer(mChart, mAnimator, mViewPortHandler));
        if (mChart.getLineData() != null) mRenderers.add(new LineChartRenderer(mChart, mAnimator, mViewPortHandler));
        if (mChart.getScatterData() != null) mRenderers.add(new ScatterChartRenderer(mChart, mAnimator, mViewPortHandler));
    }

    public List<DataRenderer> getSubRenderers() {
        return mRenderers;
    }

    public void setSubRenderers(List<DataRenderer> renderers) {
        mRenderers = new ArrayList<>(renderers);
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers) renderer.drawData(c);
    }
}
