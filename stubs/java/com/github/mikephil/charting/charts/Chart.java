package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's Chart (not served): a view holding chart data, its renderer, legend
 * and marker, and the selection made by tapping a value.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected DataRenderer mRenderer;
    protected boolean mTouchEnabled = true;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    /** The selected values, or null. */
    protected Highlight[] mHighlights;

    private final Legend mLegend = new Legend();
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendFormPaint = new Paint();
    private Description mDescription = new Description();
    private IMarker mMarker;
    private float mExtraBottomOffset;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() {
        return mData;
    }

    /** Replaces the data, dropping the selection. */
    public void setData(T data) {
        mData = data;
        mHighlights = null;
        notifyDataSetChanged();
        invalidate();
    }

    /** Recomputes the axes and the layout after the data changed. */
    public abstract void notifyDataSetChanged();

    /** Recomputes the space taken by axis labels and the legend around the content. */
    public abstract void calculateOffsets();

    /** The value nearest a touch point, among data sets with highlighting on, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** The pixel position of a selected value. */
    protected abstract float[] getMarkerPosition(Highlight highlight);

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    /** In dp, added under the legend. */
    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    /** Selects these values (null or empty: none) without telling the listener. */
    public void highlightValues(Highlight[] highlights) {
        mHighlights = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    /** A tap selects the nearest value, or clears the selection when it hits the selected one or none. */
    protected void selectAt(float x, float y) {
        Highlight h = mData == null ? null : getHighlightByTouchPoint(x, y);
        Entry e = h == null ? null : getEntryForHighlight(h);
        if (e == null || (mHighlights != null && h.equalTo(mHighlights[0]))) {
            mHighlights = null;
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            mHighlights = new Highlight[] {h};
            if (mSelectionListener != null) mSelectionListener.onValueSelected(e, h);
        }
        invalidate();
    }

    protected Entry getEntryForHighlight(Highlight h) {
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= sets.size()) return null;
        IDataSet<? extends Entry> set = sets.get(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
        }
        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        notifyDataSetChanged();
    }

    protected void drawMarkers(Canvas c) {
        if (mMarker == null || mHighlights == null || mData == null) return;
        for (Highlight h : mHighlights) {
            Entry e = getEntryForHighlight(h);
            if (e == null) continue;
            float[] pos = getMarkerPosition(h);
            mMarker.refreshContent(e, h);
            mMarker.draw(c, pos[0], pos[1]);
        }
    }

    /** The entries set on the legend, else one per labelled data set in its first colour. */
    private List<LegendEntry> legendEntries() {
        if (mLegend.getCustom() != null) return mLegend.getCustom();
        List<LegendEntry> entries = new ArrayList<>();
        if (mData == null) return entries;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() == null) continue;
            LegendEntry entry = new LegendEntry();
            entry.label = set.getLabel();
            entry.formColor = set.getColor(0);
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Lays the legend out from (left, top) in rows no wider than width when word wrap is on, drawing
     * it when c is not null. Returns its height in pixels, 0 when it is off or empty.
     */
    protected float layoutLegend(Canvas c, float left, float top, float width) {
        List<LegendEntry> entries = legendEntries();
        if (!mLegend.isEnabled() || entries.isEmpty()) return 0f;
        mLegend.applyTextStyle(mLegendPaint);
        Paint.FontMetrics fm = mLegendPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float form = Utils.dp(8f);
        float gap = Utils.dp(4f);
        float x = left;
        float y = top + gap;
        for (LegendEntry entry : entries) {
            String label = entry.label != null ? entry.label : "";
            float entryWidth = form + gap + mLegendPaint.measureText(label);
            if (mLegend.isWordWrapEnabled() && x > left && x + entryWidth > left + width) {
                x = left;
                y += lineHeight + gap;
            }
            if (c != null) {
                mLegendFormPaint.setColor(entry.formColor);
                float formTop = y + (lineHeight - form) / 2f;
                c.drawRect(x, formTop, x + form, formTop + form, mLegendFormPaint);
                c.drawText(label, x + form + gap, y - fm.ascent, mLegendPaint);
            }
            x += entryWidth + 3 * gap;
        }
        return y + lineHeight - top;
    }
}
