/*
 * Imitates MPAndroidChart's CombinedChart on top of Chart. It sizes the left, right and x axes
 * from the data, lays out the content area and legend, and draws the data, the selection crosses,
 * the markers and the legend. Touches go through Android's gesture and scale detectors to select,
 * zoom and pan, and it differs from the library where noted below.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's CombinedChart (not served): line, bar and scatter data drawn together
 * over an x axis and a left and right y axis, with grid lines, a legend and a marker on the selected
 * value. A tap selects the nearest value; a pinch or double tap zooms (vertically too when scale Y is
 * on) and a drag pans the zoomed chart.
 */
public class CombinedChart extends Chart<CombinedData> implements LineDataProvider {
    private static final float DOUBLE_TAP_ZOOM = 1.4f;
    /** How near in dp a tap must be to a value to select it. */
    private static final float MAX_SELECTION_DISTANCE = 40f;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(AxisDependency.RIGHT);
    private final Transformer mLeftTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightTransformer = new Transformer(mViewPortHandler);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftTransformer);
    private YAxisRenderer mRendererLeftYAxis = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftTransformer);
    private final YAxisRenderer mRendererRightYAxis = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightTransformer);
    private final Paint mHighlightPaint = new Paint();
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mScaleYEnabled = true;
    private float mLegendHeight;
    private MotionEvent mLastEvent;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));
        mHighlightPaint.setStrokeWidth(Utils.dp(1f));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mGestureListener != null) mGestureListener.onChartSingleTapped(e);
                selectAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mDoubleTapToZoomEnabled) return false;
                zoom(e, DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning here has no drag-enabled switch; it only starts once the chart is
                // zoomed.
                if (mViewPortHandler.getScaleX() <= 1f && mViewPortHandler.getScaleY() <= 1f) return false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                mViewPortHandler.translate(-distanceX, -distanceY);
                if (mGestureListener != null) mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
                invalidate();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                zoom(mLastEvent, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public CombinedData getCombinedData() {
        return mData;
    }

    @Override
    public LineData getLineData() {
        return mData != null ? mData.getLineData() : null;
    }

    public BarData getBarData() {
        return mData != null ? mData.getBarData() : null;
    }

    public ScatterData getScatterData() {
        return mData != null ? mData.getScatterData() : null;
    }

    /** Also makes the sub-renderers for the new data, replacing any set before. */
    @Override
    public void setData(CombinedData data) {
        super.setData(data);
        ((CombinedChartRenderer) mRenderer).createRenderers();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    public Transformer getTransformer(AxisDependency axis) {
        return axis == AxisDependency.LEFT ? mLeftTransformer : mRightTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mRendererLeftYAxis;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        mRendererLeftYAxis = renderer;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /** Undoes all zoom and pan. */
    public void fitScreen() {
        mViewPortHandler.resetZoom();
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        boolean empty = mData == null || mData.isEmpty();
        mXAxis.calculate(empty ? 0f : mData.getXMin(), empty ? 1f : mData.getXMax());
        // Both y axes take the range of all the data here, unlike the library, which sizes each y
        // axis from the sets that depend on it.
        mAxisLeft.calculate(empty ? 0f : mData.getYMin(), empty ? 1f : mData.getYMax());
        mAxisRight.calculate(empty ? 0f : mData.getYMin(), empty ? 1f : mData.getYMax());
        prepareTransformers();
        computeAxes();
        calculateOffsets();
    }

    @Override
    public void calculateOffsets() {
        float padding = Utils.dp(4f);
        float left = padding + (mAxisLeft.isEnabled() ? mRendererLeftYAxis.getRequiredWidth() : 0f);
        float right = padding + (mAxisRight.isEnabled() ? mRendererRightYAxis.getRequiredWidth() : 0f);
        float bottom = padding + Utils.dp(getExtraBottomOffset());
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) bottom += mXAxis.mLabelRotatedHeight + padding;
        mLegendHeight = layoutLegend(null, padding, 0f, getWidth() - 2 * padding);
        bottom += mLegendHeight;
        mViewPortHandler.restrainViewPort(left, 2 * padding, right, bottom);
        prepareTransformers();
    }

    private void prepareTransformers() {
        mLeftTransformer.prepare(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mRightTransformer.prepare(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
    }

    /** Works out the axes' labels for the range in view, all of it unless zoomed. */
    private void computeAxes() {
        RectF content = mViewPortHandler.getContentRect();
        boolean zoomed = mViewPortHandler.getScaleX() > 1f || mViewPortHandler.getScaleY() > 1f;
        if (zoomed && content.width() > 0 && content.height() > 0) {
            float[] low = mLeftTransformer.pixelToValues(content.left, content.bottom);
            float[] high = mLeftTransformer.pixelToValues(content.right, content.top);
            float[] rightLow = mRightTransformer.pixelToValues(content.left, content.bottom);
            float[] rightHigh = mRightTransformer.pixelToValues(content.right, content.top);
            mXAxisRenderer.computeAxis(low[0], high[0]);
            mRendererLeftYAxis.computeAxis(low[1], high[1]);
            mRendererRightYAxis.computeAxis(rightLow[1], rightHigh[1]);
        } else {
            mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
            mRendererLeftYAxis.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
            mRendererRightYAxis.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (mData == null) return;
        prepareTransformers();
        computeAxes();
        RectF content = mViewPortHandler.getContentRect();

        mXAxisRenderer.renderGridLines(c);
        mRendererLeftYAxis.renderGridLines(c);
        mRendererRightYAxis.renderGridLines(c);

        int saved = c.save();
        c.clipRect(content);
        mRenderer.drawData(c);
        drawHighlightIndicators(c);
        c.restoreToCount(saved);

        mXAxisRenderer.renderAxisLine(c);
        mRendererLeftYAxis.renderAxisLine(c);
        mRendererRightYAxis.renderAxisLine(c);
        mXAxisRenderer.renderAxisLabels(c);
        mRendererLeftYAxis.renderAxisLabels(c);
        mRendererRightYAxis.renderAxisLabels(c);

        drawMarkers(c);
        float padding = Utils.dp(4f);
        layoutLegend(c, padding, getHeight() - Utils.dp(getExtraBottomOffset()) - padding - mLegendHeight,
                getWidth() - 2 * padding);
    }

    /** A cross through each selected value of a line or scatter set that draws indicators. */
    private void drawHighlightIndicators(Canvas c) {
        if (mHighlights == null) return;
        RectF content = mViewPortHandler.getContentRect();
        List<IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (Highlight h : mHighlights) {
            if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= sets.size()) continue;
            IDataSet<? extends Entry> set = sets.get(h.getDataSetIndex());
            boolean indicators = set instanceof LineDataSet
                    ? ((LineDataSet) set).isDrawHighlightIndicatorsEnabled()
                    : set instanceof ScatterDataSet && ((ScatterDataSet) set).isDrawHighlightIndicatorsEnabled();
            if (!indicators) continue;
            float[] pos = getMarkerPosition(h);
            // Every cross uses one fixed paint here, whereas the library draws each set's
            // highlight lines in that set's own highlight colour and line width.
            c.drawLine(pos[0], content.top, pos[0], content.bottom, mHighlightPaint);
            c.drawLine(content.left, pos[1], content.right, pos[1], mHighlightPaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        List<IDataSet<? extends Entry>> sets = mData.getDataSets();
        Highlight best = null;
        float bestDistance = Utils.dp(MAX_SELECTION_DISTANCE);
        for (int s = 0; s < sets.size(); s++) {
            IDataSet<? extends Entry> set = sets.get(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] pt = {e.getX(), e.getY()};
                // Every set is mapped through the left axis's transformer here, unlike the
                // library, which uses the transformer of the set's own axis dependency.
                mLeftTransformer.pointValuesToPixel(pt);
                float distance = (float) Math.hypot(pt[0] - x, pt[1] - y);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        float[] pt = {highlight.getX(), highlight.getY()};
        // This also always uses the left transformer, so markers for right-axis sets are placed by
        // the left axis's scale in this stub.
        mLeftTransformer.pointValuesToPixel(pt);
        return pt;
    }

    private void zoom(MotionEvent e, float factor, float focusX, float focusY) {
        // X is always scaled here; there is no scale-X switch as in the library.
        float factorY = mScaleYEnabled ? factor : 1f;
        mViewPortHandler.zoom(factor, factorY, focusX, focusY);
        if (mGestureListener != null) mGestureListener.onChartScale(e, factor, factorY);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        mLastEvent = event;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mGestureListener != null) {
            mGestureListener.onChartGestureStart(event);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onChartGestureEnd(event);
        }
        return true;
    }
}
