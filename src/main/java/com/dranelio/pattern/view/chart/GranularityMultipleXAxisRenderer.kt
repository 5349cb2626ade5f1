/*
 * Computes x-axis label positions for an MPAndroidChart axis so every label falls on a whole
 * multiple of a step, and that step is itself a multiple of the axis granularity.
 * computeAxisValues fills the axis entry arrays, then hands off to the base renderer's size
 * computation.
 */
package com.dranelio.pattern.view.chart

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.nextUp

internal class GranularityMultipleXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun computeAxisValues(min: Float, max: Float) {
        val labelCount = mAxis.labelCount
        val range = abs(max - min).toDouble()

        if (labelCount == 0 || range <= 0 || java.lang.Double.isInfinite(range)) {
            mAxis.mEntries = FloatArray(0)
            mAxis.mCenteredEntries = FloatArray(0)
            mAxis.mEntryCount = 0
            return
        }

        // Grow the step in multiples of the axis granularity until the labels fit
        var granularity = mAxis.granularity
        // Example: range 10, granularity 1 and labelCount 4 try steps 1, 2 and 3; 10/3 ≈ 3.3 fits,
        // so the step becomes 3.
        while (range / granularity > labelCount) {
            granularity += mAxis.granularity
        }

        val firstLabelValue = if (granularity == 0f)
            0f
        else
            ceil(min / granularity) * granularity

        val lastLabelValue = if (granularity == 0f)
            0f
        else
            (floor(max / granularity) * granularity).nextUp()

        val labels = mutableListOf<Float>()
        var axisValue = firstLabelValue
        while (axisValue < lastLabelValue) {
            labels.add(axisValue)
            axisValue += granularity
        }

        mAxis.mEntries = labels.toFloatArray()
        mAxis.mEntryCount = labels.size
        mAxis.mDecimals = 0

        computeSize()
    }
}
