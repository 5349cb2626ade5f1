package com.dranelio.pattern.view.chart

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.ScatterDataSet

class CustomScatterDataSet(
    override val id: String,
    yVals: MutableList<out Entry>,
    label: String?
) : ScatterDataSet(yVals, label), CustomIdentifiableDataSet, CustomHighlightableDataSet {
    override var customOriginalColor: Int? = null

    override var customHighlightColor: Int? = null

    /**
     * Holds the last index given to getEntryForIndex, starting at 0. getColor depends on the entry
     * being fetched before its color is asked for.
     */
    private var correctIndex: Int = 0

    override fun getEntryForIndex(index: Int): Entry {
        correctIndex = index
        return super.getEntryForIndex(index)
    }

    override fun getColor(index: Int): Int {
        // The color is looked up by the index last passed to getEntryForIndex instead of the
        // given index, so that custom highlight colors are applied to the entry being drawn.
        return super.getColor(correctIndex)
    }
}
