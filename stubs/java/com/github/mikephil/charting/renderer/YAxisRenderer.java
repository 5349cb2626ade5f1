package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's YAxisRenderer (not served): a y axis beside the content on its side,
 * its labels level with their values, and horizontal grid lines.
 */
public class YAxisRenderer extends AxisRenderer {
    protected final YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    /** The width in pixels the labels need beside the content. */
    public float getRequiredWidth() {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return 0f;
        mYAxis.applyTextStyle(mAxisLabelPaint);
        float width = 0f;
        for (int i = 0; i < Math.min(mYAxis.mEntryCount, mYAxis.mEntries.length); i++) {
            width = Math.max(width, mAxisLabelPaint.measureText(mYAxis.getFormattedLabel(i)));
        }
        return width + 2 * Utils.dp(LABEL_OFFSET);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return;
        mYAxis.applyTextStyle(mAxisLabelPaint);
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        RectF content = mViewPortHandler.getContentRect();
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mAxisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // Labels always sit outside the content, unlike MPAndroidChart, which can also draw them
        // inside it by the axis's label position.
        float x = left ? content.left - Utils.dp(LABEL_OFFSET) : content.right + Utils.dp(LABEL_OFFSET);
        for (int i = 0; i < Math.min(mYAxis.mEntryCount, mYAxis.mEntries.length); i++) {
            float[] pt = {0f, mYAxis.mEntries[i]};
            mTrans.pointValuesToPixel(pt);
            if (pt[1] < content.top - 1f || pt[1] > content.bottom + 1f) continue;
            c.drawText(mYAxis.getFormattedLabel(i), x, pt[1] - (fm.ascent + fm.descent) / 2f, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) return;
        RectF content = mViewPortHandler.getContentRect();
        for (int i = 0; i < Math.min(mYAxis.mEntryCount, mYAxis.mEntries.length); i++) {
            float[] pt = {0f, mYAxis.mEntries[i]};
            mTrans.pointValuesToPixel(pt);
            if (pt[1] >= content.top && pt[1] <= content.bottom) {
                c.drawLine(content.left, pt[1], content.right, pt[1], mGridPaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        // Only isEnabled is checked; MPAndroidChart also returns here when drawing the axis line
        // is turned off.
        if (!mYAxis.isEnabled()) return;
        RectF content = mViewPortHandler.getContentRect();
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT ? content.left : content.right;
        c.drawLine(x, content.top, x, content.bottom, mAxisLinePaint);
    }
}
