package com.dranelio.pattern.view.chart

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.abs

/**
 * Renders entries on a [XAxis], honoring granularity but only allowing intervals
 * that are multiples of the granularity interval.
 */
class GranularityMultipleAxisRenderer(viewPortHandler: ViewPortHandler,
                                      xAxis: XAxis, trans: Transformer) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun computeAxisValues(min: Float, max: Float) {
        val labelCount = mAxis.labelCount
        val range = abs((max - min).toDouble())

        if (labelCount == 0 || range <= 0 || java.lang.Double.isInfinite(range)) {
            mAxis.mEntries = floatArrayOf()
            mAxis.mCenteredEntries = floatArrayOf()
            mAxis.mEntryCount = 0
            return
        }

        var granularity = mAxis.granularity

        // If there is not enough space for each granular interval value, then use larger intervals:
        // Intervals must be multiples of the pre-defined granularity
        while (range / granularity > labelCount) {
            // Grows the interval by whole multiples of the granularity. For example, a range of 10
            // with granularity 1 and 4 labels goes 1 → 2 → 3 and stops, since 10/3 ≤ 4.
            granularity += mAxis.granularity
        }

        // The first multiple of the granularity at or above min.
        val first = if (granularity == 0f)
            0f
        else
            Math.ceil((min / granularity).toDouble()).toFloat() * granularity

        val last = if (granularity == 0f)
            0f
        else
            Math.nextUp(Math.floor((max / granularity).toDouble()).toFloat() * granularity)

        val entries = mutableListOf<Float>()
        var f = first
        while (f < last) {
            entries.add(f)
            f += granularity
        }

        mAxis.mEntries = entries.toFloatArray()
        mAxis.mEntryCount = entries.size
        mAxis.mDecimals = 0

        computeSize()
    }
}
