package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's XAxisRenderer (not served): the x axis under the content, its labels
 * turned by the axis's rotation angle, and vertical grid lines.
 */
public class XAxisRenderer extends AxisRenderer {
    protected final XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        super.computeAxisValues(min, max);
        computeSize();
    }

    /** Measures the labels of mEntries: the height their rotated boxes take under the chart. */
    protected void computeSize() {
        // Only mLabelRotatedHeight is set here; MPAndroidChart's computeSize also sets the label
        // width, height and rotated width.
        mXAxis.applyTextStyle(mAxisLabelPaint);
        float width = 0f;
        for (int i = 0; i < Math.min(mXAxis.mEntryCount, mXAxis.mEntries.length); i++) {
            width = Math.max(width, mAxisLabelPaint.measureText(mXAxis.getFormattedLabel(i)));
        }
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        mXAxis.mLabelRotatedHeight = (float) (Math.abs(width * Math.sin(angle))
                + Math.abs((fm.descent - fm.ascent) * Math.cos(angle)));
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        mXAxis.applyTextStyle(mAxisLabelPaint);
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        RectF content = mViewPortHandler.getContentRect();
        float angle = mXAxis.getLabelRotationAngle();
        // Labels always go under the content, unlike MPAndroidChart, which places them by the axis
        // position (top, bottom, both sides or inside).
        float top = content.bottom + Utils.dp(LABEL_OFFSET);
        for (int i = 0; i < Math.min(mXAxis.mEntryCount, mXAxis.mEntries.length); i++) {
            float[] pt = {mXAxis.mEntries[i], 0f};
            mTrans.pointValuesToPixel(pt);
            if (pt[0] < content.left - 1f || pt[0] > content.right + 1f) continue;
            String label = mXAxis.getFormattedLabel(i);
            if (angle == 0f) {
                mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
                c.drawText(label, pt[0], top - fm.ascent, mAxisLabelPaint);
            } else {
                // The label ends (or, turned clockwise, starts) at its value, turned about that point.
                float halfHeight = (fm.descent - fm.ascent) / 2f;
                int saved = c.save();
                c.translate(pt[0], top + (float) (halfHeight * Math.abs(Math.cos(Math.toRadians(angle)))));
                c.rotate(angle);
                mAxisLabelPaint.setTextAlign(angle < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                c.drawText(label, 0f, -(fm.ascent + fm.descent) / 2f, mAxisLabelPaint);
                c.restoreToCount(saved);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        RectF content = mViewPortHandler.getContentRect();
        for (int i = 0; i < Math.min(mXAxis.mEntryCount, mXAxis.mEntries.length); i++) {
            float[] pt = {mXAxis.mEntries[i], 0f};
            mTrans.pointValuesToPixel(pt);
            if (pt[0] >= content.left && pt[0] <= content.right) {
                c.drawLine(pt[0], content.top, pt[0], content.bottom, mGridPaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        // Only isEnabled is checked; MPAndroidChart also returns here when drawing the axis line
        // is turned off.
        if (!mXAxis.isEnabled()) return;
        RectF content = mViewPortHandler.getContentRect();
        c.drawLine(content.left, content.bottom, content.right, content.bottom, mAxisLinePaint);
    }
}
