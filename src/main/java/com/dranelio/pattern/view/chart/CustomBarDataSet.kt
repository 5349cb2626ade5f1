/*
 * Bar chart data set that carries a string id and stored original and highlight colors, so chart
 * code can find a point's source set and dim or restore it.
 */
package com.dranelio.pattern.view.chart

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry

class CustomBarDataSet(
    override val id: String,
    yVals: MutableList<out BarEntry>,
    label: String?
) : BarDataSet(yVals, label), CustomIdentifiableDataSet, CustomHighlightableDataSet {
    override var customOriginalColor: Int? = null

    override var customHighlightColor: Int? = null

    override fun getEntryIndex(e: BarEntry?): Int {
        // The cast sends the lookup to the base class's Entry-typed overload.
        return super.getEntryIndex(e as Entry?)
    }
}
