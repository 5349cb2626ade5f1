package com.dranelio.pattern.view.chart

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class FixedIncrementYAxisRenderer(
    private val increment: Double,
    viewPortHandler: ViewPortHandler,
    yAxis: YAxis,
    trans: Transformer
) : YAxisRenderer(viewPortHandler, yAxis, trans) {

    override fun computeAxisValues(min: Float, max: Float) {
        // Note: this method details the same algorithm the base class uses to calculate entries,
        // with the exception that entries correspond to a fixed increment instead of always matching
        // desired label count

        val labelCount = mAxis.labelCount
        val range = Math.abs(max - min).toDouble()

        // Only a zero label count is checked here; the number of entries comes from the increment.
        if (labelCount == 0 || range <= 0 || java.lang.Double.isInfinite(range)) {
            mAxis.mEntries = FloatArray(0)
            mAxis.mCenteredEntries = FloatArray(0)
            mAxis.mEntryCount = 0

            return
        }

        val entries: MutableList<Float> = ArrayList()
        // Entries start exactly at min and are not rounded to a multiple of the increment. With
        // min 3, max 10 and increment 4, the entries are 3, 7 and 10.
        var entry: Double = min.toDouble()
        val maxDouble = max.toDouble()

        // The increment must be positive; with zero or a negative value this loop never ends.
        while (entry < maxDouble) {
            entries.add(entry.toFloat())
            entry += increment
        }

        if (entry >= maxDouble) {
            entries.add(max)
        }

        mAxis.mEntries = entries.toFloatArray()
        mAxis.mEntryCount = entries.size

        // no need to compute centered values for YAxis

        // Disable decimal adjustment
        mAxis.mDecimals = 0
    }
}
