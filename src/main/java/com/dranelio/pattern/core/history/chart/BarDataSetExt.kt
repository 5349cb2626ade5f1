/*
 * Builds and styles the single chart data set for a bar series. createDataSets turns each value
 * into a stacked BarEntry, wraps all of them in one CustomBarDataSet and applies the Normal-state
 * style. applyToDataSets only touches CustomBarDataSet instances whose id matches, so it can be
 * run again later with another state's style.
 */
package com.dranelio.pattern.core.history.chart

import android.content.Context

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.dranelio.pattern.view.chart.CustomBarDataSet

import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet

internal fun HistoryChartDataSet.Bar.Style.applyToDataSets(context: Context, id: String, sets: List<IDataSet<*>>) {
    // Colors are resolved once, before the loop, and the same list is shared by every matching
    // set.
    val colorsToApply = colors.map { it.resolve(context).toInt() }

    sets.filterIsInstance<CustomBarDataSet>()
        .filter { it.id == id }
        .forEach { set ->
            set.setDrawValues(false)
            set.setColors(colorsToApply)
            // Null when the style has no colors.
            set.customOriginalColor = colorsToApply.firstOrNull()
        }
}

internal fun HistoryChartDataSet.Bar.createDataSets(context: Context): List<IDataSet<*>> {
    // Each y-value list becomes one stacked bar; the resolved label rides along as the entry's
    // data.
    val entries = values.map {
        BarEntry(
            it.x.toFloat(),
            it.yValues.map(Double::toFloat).toFloatArray(),
            it.label?.resolve(context)
        )
    }

    val sets = listOf(
        CustomBarDataSet(
            id = id,
            yVals = entries.toMutableList(),
            label = label?.resolve(context)
        )
    )

    // The only set in the list gets the series' highlight flag before styling.
    sets.first().isHighlightEnabled = highlightEnabled

    styles.getOrAny(HistoryChartDataSet.State.Normal).applyToDataSets(context, id, sets)

    return sets
}
