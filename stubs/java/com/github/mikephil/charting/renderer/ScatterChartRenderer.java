package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's scatter renderer (not served): draws each entry as its set's shape
 * (a circle) of the set's size, fetching the entry before asking for its colour.
 */
public class ScatterChartRenderer extends DataRenderer {
    private final CombinedChart mChart;

    public ScatterChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawData(Canvas c) {
        ScatterData data = mChart.getScatterData();
        if (data == null) return;
        // Always uses the left axis's transformer; MPAndroidChart takes each set's transformer
        // from that set's own axis dependency.
        Transformer trans = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        for (IScatterDataSet set : data.getDataSets()) {
            // Every set is drawn as a filled circle whatever its scatter shape, unlike
            // MPAndroidChart, which draws the set's chosen shape.
            float radius = Utils.dp(((ScatterDataSet) set).getScatterShapeSize()) / 2f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] pt = {e.getX(), e.getY()};
                trans.pointValuesToPixel(pt);
                mRenderPaint.setColor(set.getColor(i));
                c.drawCircle(pt[0], pt[1], radius, mRenderPaint);
            }
        }
    }
}
