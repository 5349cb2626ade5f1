package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's bar renderer (not served): draws each bar from 0, its values stacked
 * (positive upwards, negative downwards) in the set's colours by stack position; a bar of one value takes
 * the colour of its entry.
 */
public class BarChartRenderer extends DataRenderer {
    private final CombinedChart mChart;

    public BarChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Ignores mAnimator and maps every set through the left axis; MPAndroidChart scales bars by
     * the animation phase and uses each set's own axis.
     */
    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        Transformer trans = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        float half = data.getBarWidth() / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] values = e.getYVals();
                float positive = 0f;
                float negative = 0f;
                for (int k = 0; k < values.length; k++) {
                    float from = values[k] >= 0 ? positive : negative;
                    float to = from + values[k];
                    if (values[k] >= 0) positive = to; else negative = to;
                    float[] rect = {e.getX() - half, to, e.getX() + half, from};
                    trans.pointValuesToPixel(rect);
                    mRenderPaint.setColor(set.getColor(values.length > 1 ? k : i));
                    c.drawRect(rect[0], Math.min(rect[1], rect[3]), rect[2], Math.max(rect[1], rect[3]), mRenderPaint);
                }
            }
        }
    }
}
