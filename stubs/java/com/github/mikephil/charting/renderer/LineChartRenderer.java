package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.HashMap;

/**
 * Stand-in for MPAndroidChart's LineChartRenderer (not served): draws each line set as straight or
 * stepped segments in the colour of the entry they start at, its fill down to the chart's bottom, and
 * its circles. The circle images are made once per data set and kept in mImageCaches, so they must be
 * cleared when a set's circle colours change.
 */
public class LineChartRenderer extends DataRenderer {
    protected final LineDataProvider mChart;
    private final HashMap<IDataSet<?>, Bitmap[]> mImageCaches = new HashMap<>();
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    /**
     * Ignores mAnimator and always takes the left axis's transformer; MPAndroidChart applies the
     * animation phase and uses each set's own axis.
     */
    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        LineDataSet set = (LineDataSet) dataSet;
        Transformer trans = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        int count = set.getEntryCount();
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            pts[2 * i] = e.getX();
            pts[2 * i + 1] = e.getY();
        }
        trans.pointValuesToPixel(pts);
        boolean stepped = set.getMode() == LineDataSet.Mode.STEPPED;

        if (set.isDrawFilledEnabled() && count > 1) {
            // The fill goes down to the content area's bottom; MPAndroidChart fills to the line
            // its fill formatter gives, by default 0 when the set's values cross it.
            float bottom = mViewPortHandler.getContentRect().bottom;
            Path fill = new Path();
            fill.moveTo(pts[0], bottom);
            fill.lineTo(pts[0], pts[1]);
            for (int i = 1; i < count; i++) {
                if (stepped) fill.lineTo(pts[2 * i], pts[2 * i - 1]);
                fill.lineTo(pts[2 * i], pts[2 * i + 1]);
            }
            fill.lineTo(pts[2 * count - 2], bottom);
            fill.close();
            mFillPaint.setColor(set.getFillColor());
            mFillPaint.setAlpha(set.getFillAlpha());
            c.drawPath(fill, mFillPaint);
        }

        if (set.getLineWidth() > 0f && count > 1) {
            mRenderPaint.setStrokeWidth(Utils.dp(set.getLineWidth()));
            mRenderPaint.setPathEffect(set.getDashPathEffect());
            // Consecutive segments of one colour go into one path, so dashes run on across them.
            Path path = new Path();
            path.moveTo(pts[0], pts[1]);
            for (int i = 0; i < count - 1; i++) {
                if (stepped) path.lineTo(pts[2 * i + 2], pts[2 * i + 1]);
                path.lineTo(pts[2 * i + 2], pts[2 * i + 3]);
                if (i == count - 2 || set.getColor(i + 1) != set.getColor(i)) {
                    mRenderPaint.setColor(set.getColor(i));
                    c.drawPath(path, mRenderPaint);
                    path = new Path();
                    path.moveTo(pts[2 * i + 2], pts[2 * i + 3]);
                }
            }
        }

        if (set.isDrawCirclesEnabled() && set.getCircleRadius() > 0f) {
            Bitmap[] circles = circleImages(set);
            for (int i = 0; i < count; i++) {
                Bitmap circle = circles[i % circles.length];
                c.drawBitmap(circle, pts[2 * i] - circle.getWidth() / 2f, pts[2 * i + 1] - circle.getHeight() / 2f, null);
            }
        }
    }

    private Bitmap[] circleImages(LineDataSet set) {
        int colorCount = Math.max(1, set.getCircleColors().size());
        Bitmap[] images = mImageCaches.get(set);
        if (images != null && images.length == colorCount) return images;
        float radius = Utils.dp(set.getCircleRadius());
        int size = Math.max(1, (int) Math.ceil(radius * 2));
        images = new Bitmap[colorCount];
        for (int i = 0; i < colorCount; i++) {
            images[i] = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(images[i]);
            mCirclePaint.setColor(set.getCircleColor(i));
            canvas.drawCircle(size / 2f, size / 2f, radius, mCirclePaint);
            // The hole is fixed at white and half the radius here; MPAndroidChart uses the set's
            // circle hole colour and hole radius.
            if (set.isDrawCircleHoleEnabled()) {
                mCirclePaint.setColor(Color.WHITE);
                canvas.drawCircle(size / 2f, size / 2f, radius / 2f, mCirclePaint);
            }
        }
        mImageCaches.put(set, images);
        return images;
    }
}
