package com.dranelio.pattern.view.chart

import android.view.MotionEvent
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.listener.OnChartGestureListener
import java.lang.ref.WeakReference

/**
 * Zooming and panning change the axis labels in view, and with them the room the labels need. Once
 * a gesture ends, the chart's offsets are worked out again so that no label is cut off.
 */
internal class LabelFixingGestureListener(chart: Chart<*>) : OnChartGestureListener {

    // A weak reference, so the listener does not keep a discarded chart alive.
    private val chartWeakRef = WeakReference(chart)

    override fun onChartGestureEnd(me: MotionEvent?) {
        chartWeakRef.get()?.apply {
            calculateOffsets()
            invalidate()
        }
    }
}
